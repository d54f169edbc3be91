/*
 * Static conversions for display and sharing: a request tag built from a type and the current
 * time, readable byte sizes, two date formats, and a lookup of a picture's or video's path,
 * height, width and modification time. getInfoFromUri takes one of two paths: file uris are read
 * straight from disk, and any other uri is queried through the context's content resolver.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class ConvertHelper {

    //微信请求的唯一标识
    public static String buildTransaction(String type) {
        // Appends the current time in milliseconds, so two calls with the same type give the same
        // string only when they fall in the same millisecond.
        return type + System.currentTimeMillis();
    }

    public static String byte2FitMemorySize(long byteSize) {
        return ConvertUtils.byte2FitMemorySize(byteSize);
    }

    /**
     * 每日汇总的日期
     */
    public static String convertData(long millis) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // callers.
        return new SimpleDateFormat("yyyy年MM月dd日").format(millis);
    }

    /**
     * 每条分享的日期
     */
    public static String convertData2(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd").format(millis);
    }

    /**
     * Reads a media store entry: [0] file path, [1] height, [2] width, [3] modification time in
     * milliseconds. Values that cannot be read are "".
     *
     * @param isVideo 1为视频，0为图片
     */
    public static String[] getInfoFromUri(Context context, Uri uri, int isVideo) {
        // Every slot starts empty, so callers always get four strings even when the query returns
        // no cursor or no row.
        String[] info = {"", "", "", ""};
        if ("file".equals(uri.getScheme())) {
            // a file not in the media store (a camera capture): read from the file itself
            File file = new File(uri.getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // With inJustDecodeBounds only the header is read; when it cannot be decoded the sizes
            // are not positive and those slots stay empty, while lastModified is already in
            // milliseconds.
            return new String[]{file.getPath(), options.outHeight > 0 ? String.valueOf(options.outHeight) : "",
                    options.outWidth > 0 ? String.valueOf(options.outWidth) : "", String.valueOf(file.lastModified())};
        }
        // Columns are requested in the order the result array uses, so cursor column i fills
        // info[i].
        String[] projection = isVideo == 1
                ? new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.DATE_MODIFIED}
                : new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor returns the all-empty array.
        if (cursor == null) {
            return info;
        }
        try {
            if (cursor.moveToFirst()) {
                // Only the first three columns are copied as strings; the fourth needs the
                // seconds-to-milliseconds scaling below, e.g. 5 becomes "5000".
                for (int i = 0; i < 3; i++) {
                    String value = cursor.getString(i);
                    info[i] = value == null ? "" : value;
                }
                // DATE_MODIFIED is in seconds
                if (!cursor.isNull(3)) {
                    info[3] = String.valueOf(cursor.getLong(3) * 1000);
                }
            }
        } finally {
            cursor.close();
        }
        return info;
    }
}
