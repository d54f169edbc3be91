/*
 * Groups standalone static helpers: a click debouncer, a camera-folder check, MediaStore lookups,
 * SharedPreferences reads and writes (upload date, first-time share count, sort type, page index),
 * number and time formatting, and bitmap merging. Most methods stand alone; getMediaUri feeds
 * isMediaExists, and todayHasUpload compares getDateString with the saved upload date. The only
 * in-memory state shared between calls is lastClickTime.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 轻易别往里面加新方法
 */
public class Utils {

    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        // The method returns true when less than 500 ms passed since the previous call, e.g. calls
        // at 1000 and 1300 ms give true. The time is stored on every call, so steady rapid taps
        // keep returning true until a 500 ms gap occurs. The first call compares against 0 and
        // returns false.
        long currentTime = System.currentTimeMillis();
        boolean isFast = currentTime - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = currentTime;
        return isFast;
    }

    public static boolean isFromCameraDir(String path) {
        // Only path strings are compared, ignoring case, so the file does not have to exist.
        if (path != null) {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File cameraDir = new File(dcimDir, "Camera");
            File file = new File(path);
            String cameraPath = cameraDir.getAbsolutePath();
            String parentPath = file.getParentFile().getAbsolutePath();
            if (cameraPath != null) {
                return cameraPath.equalsIgnoreCase(parentPath);
            }
        }
        return false;
    }

    private static boolean todayHasUpload(Context context) {
        // A missing saved value is null, which never equals today's yyyy-MM-dd string.
        return getDateString().equals(getSavedUploadDateString(context));
    }

    private static String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String getSavedUploadDateString(Context context) {
        if (context != null) {
            return context.getSharedPreferences("UploadDateString", Context.MODE_PRIVATE).getString("UploadDateString", null);
        }
        return null;
    }

    private static void saveUploadDateString(Context context, String dateString) {
        if (context != null) {
            // commit writes synchronously, so the value is on disk when the method returns.
            context.getSharedPreferences("UploadDateString", Context.MODE_PRIVATE).edit().putString("UploadDateString", dateString).commit();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failing close is logged under AppDebug instead of being thrown; a null
                // argument is skipped.
                closeable.close();
            } catch (IOException e) {
                Log.e("AppDebug", Log.getStackTraceString(e));
            }
        }
    }

    public static void printError(Exception e) {
        Log.e("AppDebug", Log.getStackTraceString(e));
    }

    /**
     * 分转元，保留两位小数
     */
    public static String getYuan(float cents) {
        // Example: 1234 cents gives 12.34 and 5 gives 0.05; String.format uses the default locale,
        // so some locales print a comma.
        return String.format("%.2f", cents / 100.0F);
    }

    public static int string2Int(String value, int defaultValue) {
        try {
            // Any failure, such as null, "12a" or " 5" (parseInt does not trim), returns
            // defaultValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 首次调用返回3，之后返回9
     */
    public static int getShareMorePicCount(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstLogin", Context.MODE_PRIVATE);
            // The flag starts false, so the first call with a context stores true and returns 3;
            // later calls, and any call with a null context, return 9.
            if (!sharedPreferences.getBoolean("mIsFirstLogin", false)) {
                sharedPreferences.edit().putBoolean("mIsFirstLogin", true).commit();
                return 3;
            }
        }
        return 9;
    }

    public static String formatTime(SimpleDateFormat format, String time, String defaultValue) {
        try {
            // time is epoch milliseconds as text and is formatted in the formatter's own time
            // zone; non-numeric text is logged and defaultValue returned.
            return format.format(Long.parseLong(time));
        } catch (Exception e) {
            Log.e("AppDebug", "formatTime ERROR:" + time);
            return defaultValue;
        }
    }

    public static void saveSortType(Context context, int sortType) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("sortType", sortType).commit();
    }

    public static void savePageIndex(Context context, int pageIndex) {
        if (context != null) {
            context.getSharedPreferences("page_index", Context.MODE_PRIVATE).edit().putInt("page_index", pageIndex).commit();
        }
    }

    public static int getPageIndex(Context context) {
        if (context != null) {
            // The index lives in its own preferences file; 0 comes back when nothing was saved or
            // the context is null.
            return context.getSharedPreferences("page_index", Context.MODE_PRIVATE).getInt("page_index", 0);
        }
        return 0;
    }

    /**
     * @param mediaType 1为图片，3为视频
     */
    public static Uri getMediaUri(int mediaType, long id) {
        // Only codes 1 and 3 map to a collection; any other code gives null, which isMediaExists
        // treats as absent.
        if (mediaType == 1) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }
        if (mediaType == 3) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        }
        return null;
    }

    public static boolean isActivityNotDestroy(Activity activity) {
        // True only while the activity exists, is not finishing and is not destroyed; check it
        // before touching views from an async callback.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 将背景图居中裁剪为5:4，再把前景图画在中央
     */
    private static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        int width;
        int height;
        Bitmap result;
        // 0.8 is the 5:4 ratio as height over width. A 1000x1000 background keeps its width and is
        // cut to 1000x800 from y 100; a 2000x800 one keeps its height and is cut to 1000x800 from
        // x 500.
        if (background.getHeight() >= background.getWidth() * 0.8F) {
            width = background.getWidth();
            height = (int) (width * 0.8F);
            result = Bitmap.createBitmap(background, 0, (int) ((background.getHeight() - height) / 2.0F), width, height, null, false);
        } else {
            height = background.getHeight();
            width = (int) (height / 0.8F);
            result = Bitmap.createBitmap(background, (int) ((background.getWidth() - width) / 2.0F), 0, width, height, null, false);
        }
        // Centering uses integer division; a foreground larger than the crop gets negative offsets
        // and is clipped at the edges.
        new Canvas(result).drawBitmap(foreground, (width - foreground.getWidth()) / 2, (height - foreground.getHeight()) / 2, null);
        // Both inputs are recycled, so callers must not draw or read them after this call.
        background.recycle();
        foreground.recycle();
        return result;
    }

    public static void startServiceCompat(Context context, Intent intent) {
        // Nothing happens when either argument is null; startService is called the same way on
        // every API level.
        if (context != null && intent != null) {
            context.startService(intent);
        }
    }

    public static boolean isMediaExists(Context context, int mediaType, long id) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // A null context throws, an unknown mediaType or a null cursor gives false, and otherwise
        // the row count decides, with the cursor closed in finally.
        Uri mediaUri = getMediaUri(mediaType, id);
        if (mediaUri == null) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(mediaUri, new String[]{"_id"}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 去掉小数末尾多余的0和小数点
     */
    public static String subZeroAndDot(String value) {
        // Only values with a '.' after the first character are trimmed: 12.500 becomes 12.5 and
        // 3.0 becomes 3, while 100 stays unchanged because its zeros are significant. The $ anchor
        // makes the lazy 0+? take every trailing zero.
        return value.indexOf(".") > 0 ? value.replaceAll("0+?$", "").replaceAll("[.]$", "") : value;
    }

    public interface OnUrl2BitmapCallback {
        void onGetBitmap(Bitmap tempBitmap);
    }
}
