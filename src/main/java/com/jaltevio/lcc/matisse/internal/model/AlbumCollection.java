/*
 * Ties one screen to MediaLoader.loadAlbums. onCreate stores the context and callbacks and must
 * run before loadAlbums, and each load result replaces and closes the cursor held before it. The
 * chosen album position is a plain int kept across recreation through the instance-state Bundle.
 * onDestroy tells the callbacks to drop the cursor, detaches them and closes it.
 */
package com.jaltevio.lcc.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.jaltevio.lcc.matisse.internal.loader.MediaLoader;

/**
 * Loads the album list for a screen and remembers which album is chosen.
 */
public class AlbumCollection {

    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    private Context mContext;
    private AlbumCallbacks mCallbacks;
    private Cursor mCursor;
    private int mCurrentSelection;

    public void onCreate(Context context, AlbumCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A fresh start keeps the default position 0.
        if (savedInstanceState == null) {
            return;
        }
        mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    public void onDestroy() {
        if (mCallbacks != null) {
            mCallbacks.onAlbumReset();
        }
        mCallbacks = null;
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /**
     * The result arrives through AlbumCallbacks.onAlbumLoad on the main thread; nothing arrives
     * after onDestroy.
     */
    public void loadAlbums() {
        MediaLoader.loadAlbums(mContext, cursor -> {
            // A load that finishes after onDestroy closes its own cursor, since nothing else will.
            if (mCallbacks == null) {
                cursor.close();
                return;
            }
            if (mCursor != null) {
                // The old cursor is closed before the new one is handed over, so callbacks must
                // stop using a cursor from an earlier load.
                mCursor.close();
            }
            mCursor = cursor;
            mCallbacks.onAlbumLoad(cursor);
        });
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }
}
