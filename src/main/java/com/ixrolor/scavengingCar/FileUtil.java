/*
 * Saves downloaded streams as files on external storage under one root folder, split into topic,
 * file and nick subfolders, and deletes them by the same name. Each public call builds its path
 * through getFile or getNickFile, which go through dir to create the folders. For a save, write
 * then copies the stream into that file. The delete methods rebuild the same path, so a
 * half-written file can be removed after a failed download.
 */
package com.ixrolor.scavengingCar;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件的存储: 帖子图片、聊天文件和头像分目录存放在存储卡上
 */
public class FileUtil {
    private static final String ROOT = "coolqi";

    public static boolean sdCardIsExsit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 帖子图片 (isTopic) 或聊天文件 */
    public static File wrt2SdByInptFile(String filename, InputStream in, boolean isTopic) throws IOException {
        return write(getFile(filename, isTopic), in);
    }

    public static File wrt2SdByInptNick(String filename, InputStream in) throws IOException {
        return write(getNickFile(filename), in);
    }

    public static void deletFileWhenErro(String filename, boolean isTopic) {
        getFile(filename, isTopic).delete();
    }

    public static void deletFileWhenNack(String filename) {
        getNickFile(filename).delete();
    }

    private static File getFile(String filename, boolean isTopic) {
        return new File(dir(isTopic ? "topic" : "file"), filename);
    }

    private static File getNickFile(String filename) {
        return new File(dir("nick"), filename);
    }

    private static File dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
        // mkdirs runs on every path lookup, deletes included, and its result is ignored; if the
        // folder cannot be made, the failure shows up later when FileOutputStream cannot open the
        // file.
        dir.mkdirs();
        return dir;
    }

    private static File write(File file, InputStream in) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at end of stream; the input stream is left open for the
            // caller to close.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        return file;
    }
}
