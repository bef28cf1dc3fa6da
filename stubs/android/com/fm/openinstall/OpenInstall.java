// Stand-in for the OpenInstall SDK (install attribution service, not rebuilt).
package com.fm.openinstall;

import android.content.Context;

public class OpenInstall {
    public static void init(Context context) {
    }
}
