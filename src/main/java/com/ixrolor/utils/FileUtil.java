/*
 * Creates a directory and its missing parents when the path does not exist yet.
 */
package com.ixrolor.utils;

import java.io.File;

public class FileUtil {
    public static void createDirIfMissed(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
