package com.ixrolor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ixrolor.GlobalApplication;

import java.io.ByteArrayOutputStream;

/**
 * 图片文件: 读取为 Bitmap, 转为 base64 上传
 */
public class FileUtils {

    /**
     * 读取本地图片
     * @param path 图片路径
     * @param compress 是否按屏幕宽度缩小
     * @return 图片，读取失败时为 null
     */
    public static Bitmap getBitmapFromUrl(String path, boolean compress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (compress) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, options.outWidth / GlobalApplication.WINDOWS_WIDTH_PX);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 图片转为 JPEG 的 base64 字符串，图片为 null 时返回 null
     */
    public static String imgToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
