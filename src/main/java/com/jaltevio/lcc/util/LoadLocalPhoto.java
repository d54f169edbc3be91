/*
 * Turns a list of file paths into picker items by asking the media store, in one query, for the
 * rows whose DATA column matches one of the paths. The work runs when the callback is set,
 * synchronously on the caller's thread. The callback gets the items in the order the provider
 * returns them, not the order of paths, and paths with no row are left out.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jaltevio.lcc.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Looks up local files in the media store and hands them back as picker items.
 */
public class LoadLocalPhoto {

    private Context context;
    private List<String> paths;

    public LoadLocalPhoto(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Runs the lookup; files the media store does not know yet are left out.
     */
    public void setLoadFinishCallback(LoadFinishCallback callback) {
        ArrayList<Item> items = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATA};
        // One placeholder per path, e.g. three paths give "_data IN (?,?,?)", with the paths bound
        // as the selection arguments.
        String selection = MediaStore.MediaColumns.DATA + " IN (" + TextUtils.join(",", Collections.nCopies(paths.size(), "?")) + ")";
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, selection, paths.toArray(new String[0]), null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Columns are read by index, so their order must match projection: id, mime
                    // type, size, duration, path.
                    items.add(new Item(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getString(4)));
                }
            } finally {
                cursor.close();
            }
        }
        // Called even when the cursor is null, then with an empty list.
        callback.finish(items);
    }

    public interface LoadFinishCallback {
        void finish(ArrayList<Item> items);
    }
}
