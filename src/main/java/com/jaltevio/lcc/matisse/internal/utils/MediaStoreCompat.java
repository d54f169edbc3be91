/*
 * Set a CaptureStrategy first, then call dispatchCaptureIntent. It builds a time-based JPEG file
 * in the Pictures directory the strategy selects, turns that file into a FileProvider content URI
 * under the strategy's authority, and asks the camera to write there. The path and URI are kept so
 * the caller can read them through the getters once the activity result arrives. The activity is
 * held weakly, so this helper does not keep it alive.
 */
package com.jaltevio.lcc.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jaltevio.lcc.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the system camera into a new file that CaptureStrategy places and shares.
 */
public class MediaStoreCompat {

    private final WeakReference<Activity> mContext;
    private CaptureStrategy mCaptureStrategy;
    /**
     * Set only when an intent was prepared; an early return in dispatchCaptureIntent leaves the
     * previous value.
     */
    private Uri mCurrentPhotoUri;
    private String mCurrentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    /**
     * Does nothing when no camera app can take the photo or the file cannot be made.
     */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, this returns before any file is chosen.
        if (captureIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile(context);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        // mCaptureStrategy must already be set. Its authority has to match a FileProvider the app
        // declares, or getUriForFile throws.
        mCurrentPhotoUri = FileProvider.getUriForFile(context, mCaptureStrategy.authority, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoUri);
        // Lets the camera app write to the content URI.
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Activity activity = mContext.get();
        // If the activity has been collected, nothing is started, but the path and URI above are
        // already updated.
        if (activity != null) {
            activity.startActivityForResult(captureIntent, requestCode);
        }
    }

    private File createImageFile(Context context) throws IOException {
        // The name is built from the current local time down to the second, as
        // JPEG_yyyyMMdd_HHmmss.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = String.format("JPEG_%s.jpg", timeStamp);
        // isPublic picks the shared Pictures directory; otherwise the app's own external Pictures
        // directory is used.
        File storageDir = mCaptureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A missing directory is created. If that fails, the IOException is caught by
        // dispatchCaptureIntent, which then returns.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        // Only a File object is returned; the file itself is written later by the camera app.
        return new File(storageDir, imageFileName);
    }

    public Uri getCurrentPhotoUri() {
        return mCurrentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
