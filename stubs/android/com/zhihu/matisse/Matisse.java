// Stand-in for the Matisse image picker (its own picker screens are not rebuilt): from(Activity).choose(...)
// then forResult(code) lets the user pick an image with the system's picker; obtainPathResult turns the
// picked Uri into the image file's path.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static Context sContext;
    final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The file paths of the picked images. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<String>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return paths;
        }
        if (!"content".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return paths;
        }
        Cursor cursor = sContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }
}
