/*
 * Formats a distance in meters for display.
 */
package com.ixrolor.utils;

public class Utils {
    /** 距离显示: 不足 1 公里显示米, 否则显示公里 */
    public static String distanceFormatter(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        // Example: 1500 gives 1.5km, while 999 stays 999m.
        return String.format(java.util.Locale.CHINA, "%.1fkm", meters / 1000f);
    }
}
