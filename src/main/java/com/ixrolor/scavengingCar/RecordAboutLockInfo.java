/*
 * Records how long each stage of a lock-opening run takes and formats the results as readable
 * text. Timings are kept as one JSON object under the key "aboutLockLogInfo" in a private
 * SharedPreferences file, and the last step's timestamp is kept separately under "preLockLogTs". A
 * run must begin with tag "startScanQrTs", which stores the start time and clears the
 * previous-step timestamp. Later tags store the milliseconds since the previous step, or since the
 * start for "totalOpenLockTime". getAboutLockLogInfo then reads the stored values back in a fixed
 * order.
 */
package com.ixrolor.scavengingCar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试连接耗时记录
 */

public class RecordAboutLockInfo {

    private static String preTag;

    public static void saveAboutLockLogInfo(String tag, Context context){
        try {
            // Starts from the stored object, or an empty one if nothing is saved, so each call
            // adds one key to the results already recorded.
            JSONObject resultJo=new JSONObject(getSharePf(context).getString("aboutLockLogInfo",new JSONObject().toString()));
            switch (tag){
                case "totalOpenLockTime":
                    //当前时间 - "startScanQrTs"相差的时间
                    resultJo.put(tag,System.currentTimeMillis()-getAboutLockLogStartTs(context));
                    break;
                case "startScanQrTs":
                    preTag=null;
                    // Removing the previous-step timestamp makes the first later step measure from
                    // the new start time rather than from an older run.
                    getSharePf(context).edit().remove("preLockLogTs").apply();
                    resultJo.put(tag,System.currentTimeMillis());
                    getSharePf(context).edit().putString("aboutLockLogInfo",resultJo.toString()).apply();
                    return;
                default://其余任务显示与上一个任务相差的时间
                    long currTime=System.currentTimeMillis();

                    // For example, with a start at 1000 and getLockInfo at 1300, the stored value
                    // is 300; a later scanFindDevice at 1500 stores 200.
                    resultJo.put(tag,currTime-getAboutLockLogPreTs(context));

                    // Saving this timestamp makes the next default tag measure only its own stage.
                    getSharePf(context).edit().putLong("preLockLogTs",currTime).apply();
                    break;
            }

            getSharePf(context).edit().putString("aboutLockLogInfo",resultJo.toString()).apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        preTag=tag;
    }

    /**
     * 扫码的时间, 也是起始时间
     */
    private static long getAboutLockLogStartTs(Context context){
        long time=0;
        try {
            JSONObject jsonObject=new JSONObject(getSharePf(context).getString("aboutLockLogInfo",new JSONObject().toString()));
            time=jsonObject.optLong("startScanQrTs",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 上一个任务的时间
     */
    private static long getAboutLockLogPreTs(Context context){

        long time=getSharePf(context).getLong("preLockLogTs",0);
        // A stored 0 is treated as unset, so the first step after a start falls back to the start
        // time.
        if(time==0) {
            time = getAboutLockLogStartTs(context);
        }else {
            time=getSharePf(context).getLong("preLockLogTs",0);
        }

        return time;
    }

    public static void clearAboutLockLogInfo(Context context){
        getSharePf(context).edit().remove("aboutLockLogInfo").apply();
    }

    /**
     * Produces one line per recorded stage. A JSONException is thrown if stored data can't be
     * parsed or a needed key is missing.
     */
    static String getAboutLockLogInfo(Context context) throws JSONException {
        List<String[]> titleList=new ArrayList<>();
        titleList.add(new String[]{"scanQrTs","扫码返回成功,耗时 "});
        titleList.add(new String[]{"getLockInfo","向服务器获取所信息,耗时: "});
        titleList.add(new String[]{"scanFindDevice","扫描锁mac地址,耗时: "});
        titleList.add(new String[]{"connectSuccess","和锁建立连接,耗时: "});
        titleList.add(new String[]{"getLockStatus","获取锁状态,耗时: "});
        titleList.add(new String[]{"getLockPower","获取锁电量,耗时: "});
        titleList.add(new String[]{"unLock","开锁,耗时: "});
        titleList.add(new String[]{"totalOpenLockTime","整体过程,耗时: "});
        String finalMsg="";

        String resultStr=getSharePf(context).getString("aboutLockLogInfo",new JSONObject().toString());
        JSONObject resultJO=new JSONObject(resultStr);
        int size=resultJO.length();
        StringBuilder sb=new StringBuilder();
        // Prints the first size-1 titles in list order. Each of their keys must be stored, or
        // getString throws. An empty object prints nothing.
        for(int i=0;i<size-1;i++){//不计起始时间"startScanQrTs"
        String[] strings=titleList.get(i);
        sb.append(strings[1]+( resultJO.getString(strings[0]))+"ms\n");
        }

        finalMsg=sb.toString();

        return finalMsg;
    }

    static SharedPreferences getSharePf(Context context){
        return context.getSharedPreferences("coolqiLockQrTest",Context.MODE_PRIVATE);
    }

}
