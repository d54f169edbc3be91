/*
 * Helpers around shared storage and the media scanner: a fresh output uri for a cropped picture,
 * and two ways to have the media store index a file. notifySystemToScan fires and forgets with the
 * application context, while notifyUriInAlbum reports the outcome back through
 * OnMediaScannerListener.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.jaltevio.lcc.base.BaseApplication;

import java.io.File;

public class FileUtil {

    /**
     * A new file in the app's mhi folder for UCrop to write the cropped picture to.
     */
    public static Uri cropFileUri() {
        File dir = new File(Environment.getExternalStorageDirectory(), "mhi");
        // Makes the mhi folder on every call; an existing folder is left as it is.
        dir.mkdirs();
        // The millisecond timestamp gives each crop its own file name.
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    //通知相册扫描新文件
    public static void notifySystemToScan(File file) {
        MediaScannerConnection.scanFile(BaseApplication.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Adds the file behind a file uri to the media store. The listener gets the media store's
     * content uri, on the scanner's thread.
     */
    public static void notifyUriInAlbum(Context context, Uri uri, OnMediaScannerListener listener) {
        // uri.getPath() is a disk path only for file-scheme uris; a null contentUri in the
        // callback means the scanner did not add the file.
        MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, null, (path, contentUri) -> {
            if (contentUri != null) {
                listener.onScanSuccess(contentUri);
            } else {
                listener.onScanFail();
            }
        });
    }

    public interface OnMediaScannerListener {
        void onScanSuccess(Uri uri);

        void onScanFail();
    }
}
