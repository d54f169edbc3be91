package com.jaltevio.lcc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.jaltevio.lcc.AppConfig;

public class APPUtil {

    /**
     * Starts from the top activity, or from the application with a new task when there is none.
     */
    public static void startAcivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    /**
     * Whether the link is a page of the app's own H5 host (AppConfig.H5_BASE_URL); only such pages
     * are handed the user's token.
     */
    public static boolean isH5Link(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(AppConfig.H5_BASE_URL).getHost());
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    //安装APK
    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
