/*
 * Queries the media store for images and videos of nonzero size, newest first, filtered by the
 * shared SelectionSpec and optionally by one album bucket. loadAlbums folds those rows into one
 * summary row per bucket behind a leading "all" row. loadItems returns the rows themselves,
 * optionally behind a capture row. Both pass their work to run, which starts a new thread per call
 * and posts the cursor to the main thread. Nothing cancels a load, so callers check their own
 * state in the callback and must close the cursor.
 */
package com.jaltevio.lcc.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads albums and their media from the media store on a worker thread and hands the cursor back
 * on the main thread. Which media are read follows SelectionSpec (images, videos or both).
 */
public final class MediaLoader {

    public interface Callback {
        void onLoaded(Cursor cursor);
    }

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            Album.COLUMN_ID,
            Album.COLUMN_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.DATA};
    // _id is the cover item's id; list adapters need the column
    private static final String[] ALBUM_COLUMNS = {MediaStore.Files.FileColumns._ID, Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER, Album.COLUMN_COUNT};
    /**
     * Sorting by modification time descending makes the first row seen for each bucket its newest
     * item, which loadAlbums uses as the cover; the first row overall becomes the "all" cover.
     */
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private MediaLoader() {
    }

    /**
     * One row per bucket, newest first, after an "all" row counting every item; a bucket's cover is
     * its newest item.
     */
    public static void loadAlbums(Context context, Callback callback) {
        final Context appContext = context.getApplicationContext();
        run(callback, () -> {
            MatrixCursor albums = new MatrixCursor(ALBUM_COLUMNS);
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            String allCover = "";
            long total = 0;
            Cursor cursor = query(appContext, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String bucketId = cursor.getString(cursor.getColumnIndex(Album.COLUMN_ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    if (total == 0) {
                        allCover = path;
                    }
                    total++;
                    Object[] row = buckets.get(bucketId);
                    if (row == null) {
                        // Columns follow ALBUM_COLUMNS: cover item id, bucket id, bucket name,
                        // cover path and a count starting at 0. The LinkedHashMap keeps buckets in
                        // first-seen order, so the bucket holding the newest item comes first. For
                        // rows in buckets A, B, A the result is all with 3, A with 2, B with 1.
                        row = new Object[]{id, bucketId, cursor.getString(cursor.getColumnIndex(Album.COLUMN_NAME)), path, 0L};
                        buckets.put(bucketId, row);
                    }
                    row[4] = (Long) row[4] + 1;
                }
                cursor.close();
            }
            // Added even when the query fails or finds nothing, which gives a single "all" row
            // with count 0 and an empty cover path.
            albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, total});
            for (Object[] row : buckets.values()) {
                albums.addRow(row);
            }
            return albums;
        });
    }

    /**
     * The album's media, newest first; with capture on, the "all" album starts with a capture row
     * (Item.isCapture).
     */
    public static void loadItems(Context context, Album album, boolean capture, Callback callback) {
        final Context appContext = context.getApplicationContext();
        run(callback, () -> {
            Cursor cursor = query(appContext, album.isAll() ? null : album.getId());
            if (cursor == null) {
                // An empty cursor replaces a failed query, so the callback never receives null.
                cursor = new MatrixCursor(PROJECTION);
            }
            if (!capture || !album.isAll()) {
                return cursor;
            }
            MatrixCursor captureRow = new MatrixCursor(PROJECTION);
            // Values follow PROJECTION: the capture id, no bucket id or name, the display name
            // placed in the MIME type column, zero size and duration, and an empty path.
            captureRow.addRow(new Object[]{Item.ITEM_ID_CAPTURE, null, null, Item.ITEM_DISPLAY_NAME_CAPTURE, 0, 0, ""});
            // MergeCursor puts the capture row before all media rows, so it is position 0 of the
            // album.
            return new MergeCursor(new Cursor[]{captureRow, cursor});
        });
    }

    private static Cursor query(Context context, String bucketId) {
        SelectionSpec spec = SelectionSpec.getInstance();
        // Every selection starts with the size filter and then appends conditions; each ? gets one
        // entry in args, in the same order. For both media types and a bucket, args are the image
        // type, the video type, then the bucket id.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND ");
        List<String> args = new ArrayList<>();
        if (spec.onlyShowImages()) {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (spec.onlyShowVideos()) {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selection.append("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (bucketId != null) {
            selection.append(" AND " + Album.COLUMN_ID + "=?");
            args.add(bucketId);
        }
        return context.getContentResolver().query(QUERY_URI, PROJECTION, selection.toString(),
                args.toArray(new String[0]), ORDER_BY);
    }

    private interface Query {
        Cursor run();
    }

    private static void run(Callback callback, Query query) {
        // The handler is bound to the main looper, so onLoaded runs on the main thread whichever
        // thread called run.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Cursor cursor = query.run();
            main.post(() -> callback.onLoaded(cursor));
        }, "matisse-loader").start();
    }
}
