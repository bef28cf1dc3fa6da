// Stand-in for AllenVersionChecker's DownloadBuilder (see AllenVersionChecker.java): executeMission downloads
// the file on a background thread into the app's files, under AllenVersionPath/, unless the file there is
// already of the newest version code. It always downloads directly and shows no notification or dialog.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData mUiData;
    private int mNewestVersionCode;

    public DownloadBuilder(UIData uiData) {
        mUiData = uiData;
    }

    /**
     * The argument is ignored here: the stub always downloads without asking, while the library
     * shows its update dialog first when direct download is off.
     */
    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    /**
     * The argument is ignored: this stub never shows a download notification, unlike the library,
     * which shows one when this is set.
     */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setNewestVersionCode(int newestVersionCode) {
        mNewestVersionCode = newestVersionCode;
        return this;
    }

    public void executeMission(Context context) {
        final File dir = new File(context.getApplicationContext().getFilesDir(), "AllenVersionPath");
        final File file = new File(dir, Uri.parse(mUiData.downloadUrl).getLastPathSegment());
        PackageInfo info = file.exists() ? context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) : null;
        if (info != null && info.versionCode >= mNewestVersionCode) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(dir, file);
            }
        }).start();
    }

    private void download(File dir, File file) {
        File part = new File(dir, file.getName() + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(mUiData.downloadUrl).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            connection.disconnect();
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            Log.e("AllenVersionChecker", "download failed: " + e);
        }
    }
}
