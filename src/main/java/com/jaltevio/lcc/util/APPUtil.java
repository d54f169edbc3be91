/*
 * Thin wrappers for starting activities and the system package installer.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;

public class APPUtil {

    /**
     * Starts from the top activity, or from the application with a new task when there is none.
     */
    public static void startAcivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    //安装APK
    public static void installApk(Context context, Uri uri) {
        // Opens the APK URI with the installer MIME type. FLAG_ACTIVITY_NEW_TASK allows a
        // non-activity context, and the read grant lets the installer open a content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
