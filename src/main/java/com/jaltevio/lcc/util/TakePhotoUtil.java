/*
 * Builds image file Uris in a "Devote" subfolder of the public Pictures directory, starts the
 * system crop activity so it writes its result to such a Uri, and looks up images by name in the
 * MediaStore or in Pictures. getFileUri keeps the generated name in static state, so getFileName
 * reports the name from the latest getFileUri call, including the one made inside cropRawPhoto.
 * Both Uri builders return null when the folder is missing and can't be created. Names come from a
 * timestamp with one-second resolution, so two calls in the same second produce the same path.
 */
package com.jaltevio.lcc.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 照片操作工具类
 */
public class TakePhotoUtil {

    private static final String DIR_NAME = "Devote";
    /**
     * Name of the last file getFileUri produced; empty until the first call and overwritten by
     * each later one.
     */
    private static String fileName = "";

    /* Create a file Uri for saving an image */
    public static Uri getMediaFileUri(Context context) {
        File mediaStorageDir;
        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_NAME);
        if (!mediaStorageDir.exists()) {
            // When mkdirs fails there is no folder to write into, so the caller gets null instead
            // of a Uri.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Only a path is reserved here and no file is created; the camera or cropper that receives
        // the Uri writes the image.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        //从android7.0起，必须使用ContentProvider获取Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            return MineFileProvider.getUriForFile(context,
                    "com.devote.mine.fileprovider",
                    mediaFile);
        }
        // Below API 24 a plain file Uri can still be handed to other apps.
        return Uri.fromFile(mediaFile);
    }





    /* Create a file Uri for saving an image */
    public static Uri getFileUri() {
        File mediaStorageDir;
        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is stored before the path is built so getFileName can report it after the Uri
        // has gone to the cropper.
        fileName = "IMG_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName);
        return Uri.fromFile(mediaFile);
    }

    /**
     * Read this before any further getFileUri or cropRawPhoto call, because each one replaces the
     * stored name.
     */
    public static String getFileName() {
        return fileName;
    }

    /**
     * 默认裁剪框比例为1:1
     *
     * @param uri 需要裁剪的图片uri地址
     * @param outputX 输出宽度
     * @return
     */
    public static Uri cropRawPhoto(Activity context, Uri uri, int outputX, int requestCode) {
        // A 1:1 box means outputY comes out equal to outputX.
        return cropRawPhoto(context, uri, 1, 1, outputX, requestCode);
    }

    /**
     * 裁剪框比例，高根据所给比例计算而出的值
     *
     * @param uri              需要裁剪的图片uri地址
     * @param aspectXProportion 裁剪框宽比例
     * @param aspectYProportion 裁剪框高比例
     * @param outputX 输出宽度
     * @return
     */
    public static Uri cropRawPhoto(Activity context, Uri uri, int aspectXProportion, int aspectYProportion, int outputX, int requestCode) {
        // Ratios below 1 return null, which also keeps the outputY division from dividing by zero.
        if (aspectXProportion < 1 || aspectYProportion < 1)
            return null;

        // This is an implicit intent; if no installed app handles the action,
        // startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectXProportion);
        intent.putExtra("aspectY", aspectYProportion);
        intent.putExtra("outputX", outputX);
        // Height follows the ratio in integer math with the multiplication first: ratio 4:3 and
        // outputX 400 give 3*400/4 = 300.
        intent.putExtra("outputY", aspectYProportion * outputX / aspectXProportion);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of putting a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // This is where the cropped image lands once the result for requestCode arrives; if the
        // folder can't be made it is null and is returned as such.
        Uri mediaFileUri = getFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaFileUri);
        context.startActivityForResult(intent, requestCode);
        return mediaFileUri;
    }

    public static Uri getMediaUriFromPath(Context context, String path) {
        // DISPLAY_NAME is matched against the text after the last '/', so /sdcard/x/a.jpg is
        // looked up as a.jpg; when several rows share that name, the first row decides.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)},
                null);

        // A null cursor means the query could not run; a query with no matching row also ends in
        // null below.
        if (cursor == null) {
            return null;
        }
        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        }
        cursor.close();
        return uri;
    }

    /**
     * 在外部路径下加载图片
     *
     * @param fileName 图片名称
     * @return 图片Uri，文件不存在时为null
     */
    public static Uri getImageStreamFromExternal(String fileName) {
        //外存sd卡存放路径
        File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Looks directly in Pictures, not in the Devote subfolder used above, so fileName must
        // include any subfolder itself.
        File file = new File(file1, fileName);
        if (file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }

}
