/*
 * Reads two preferences from PfUtil, which must already be initialised, and sets a single RTC
 * wake-up alarm. The fixed request code 0 and FLAG_UPDATE_CURRENT give every call the same
 * PendingIntent, so each call replaces the alarm set before it rather than adding another.
 */
package com.ixrolor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixrolor.AlarmReceiver;

/**
 * 停车到期提醒: 在停车时长结束前 "alarm.duration" 分钟发出 "com.ego.alarm" 广播 (由 AlarmReceiver 处理)
 */
public class EgoAlarmManager {

    public static void addAlarm(Context context, int minutes) {
        PfUtil pf = PfUtil.getInstance();
        if (!pf.getBoolean("stop.alarm", true)) {
            return;
        }
        // 提前提醒的分钟数 (提醒设置: 10/20/30)
        int before = pf.getInt("alarm.duration", 10);
        // Example: 60 minutes with a 10-minute lead fires in 50 minutes; when the period is
        // shorter than the lead, the alarm fires at once.
        long at = System.currentTimeMillis() + Math.max(0, minutes - before) * 60 * 1000L;

        Intent intent = new Intent(AlarmReceiver.ACTION_SEND);
        intent.setClass(context, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at, operation);
    }
}
