/*
 * Holds one album row read from a media-store cursor and carries it between components as a
 * Parcelable. valueOf builds it from the cursor's current row. The parcel constructor and
 * writeToParcel mirror each other field by field. The "all" album is recognised by its id, not by
 * its name.
 */
package com.jaltevio.lcc.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media-store bucket (folder), or the "all" album holding every item. Rows come from
 * MediaLoader's album cursor.
 */
public class Album implements Parcelable {

    /**
     * The id "-1" marks the all album; isAll tests against it, and getDisplayName through isAll.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "全部";

    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COVER = "_data";
    public static final String COLUMN_COUNT = "count";

    private final String mId;
    private final String mCoverPath;
    private final String mDisplayName;
    /**
     * Not final because addCaptureCount raises it.
     */
    private long mCount;

    public Album(String id, String coverPath, String displayName, long count) {
        mId = id;
        mCoverPath = coverPath;
        mDisplayName = displayName;
        mCount = count;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other would mix
     * the fields up.
     */
    private Album(Parcel source) {
        mId = source.readString();
        mCoverPath = source.readString();
        mDisplayName = source.readString();
        mCount = source.readLong();
    }

    /**
     * Reads the album at the cursor's current row.
     */
    public static Album valueOf(Cursor cursor) {
        // The cursor must already sit on a row and must carry all four columns.
        return new Album(
                cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_COVER)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public String getId() {
        return mId;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public long getCount() {
        return mCount;
    }

    /**
     * The capture cell counts as one more item of the "all" album.
     */
    public void addCaptureCount() {
        // Example: an all album with 0 items becomes 1, so isEmpty turns false.
        mCount++;
    }

    public String getDisplayName(Context context) {
        // The all album always shows ALBUM_NAME_ALL whatever the cursor named it; the context is
        // not used.
        if (isAll()) {
            return ALBUM_NAME_ALL;
        }
        return mDisplayName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCoverPath);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
