/*
 * Represents a media-store row or a file as an immutable, parcelable value. Media-store rows enter
 * through valueOf(Cursor), which builds a content uri from the row id; files and uri-only images
 * use the public constructor and valueOfImage. The uri is stored as a string and parsed again by
 * getContentUri. Identity is the pair of id and uri string, and selection sets and index lookups
 * depend on it. The parcel format writes the six fields in one fixed order, and the Parcel
 * constructor reads them back in that order.
 */
package com.jaltevio.lcc.matisse.internal.entity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.jaltevio.lcc.matisse.MimeType;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * One local photo or video. The uri is kept as a string so the item also survives a Gson round
 * trip (PreviewBean lists travel as JSON).
 */
public class Item implements Parcelable {

    /**
     * Id given to the synthetic capture row that MediaLoader puts first in the "all" album;
     * isCapture tests for it.
     */
    public static final long ITEM_ID_CAPTURE = -1;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";

    public final long id;
    public final String mimeType;
    private final String uri;
    public final long size;
    // milliseconds
    public final long duration;
    // file path on the device
    public final String path;

    private Item(long id, String mimeType, Uri uri, long size, long duration, String path) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri.toString();
        this.size = size;
        this.duration = duration;
        this.path = path;
    }

    /**
     * An item made from a file that is not (yet) in the media store, e.g. a camera capture; its
     * uri is the file uri.
     */
    public Item(long id, String mimeType, long size, long duration, String path) {
        this(id, mimeType, Uri.fromFile(new File(path)), size, duration, path);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other corrupts every field after the change.
     */
    private Item(Parcel source) {
        id = source.readLong();
        mimeType = source.readString();
        uri = source.readString();
        size = source.readLong();
        duration = source.readLong();
        path = source.readString();
    }

    public static Item valueOf(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri contentUri;
        // The base uri follows the MIME type, so an image with id 42 gets
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI with 42 appended; a type that is neither
        // image nor video falls back to the generic external files uri.
        if (MimeType.isImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeType.isVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return new Item(id, mimeType, ContentUris.withAppendedId(contentUri, id),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndex("duration")),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }

    /**
     * An image given only by its uri (e.g. a crop result); the path is the file the uri points at.
     */
    public static Item valueOfImage(Context context, Uri uri) {
        File file = UriUtils.uri2File(uri);
        String mimeType = context.getContentResolver().getType(uri);
        // When the resolver reports no type, the item is labelled JPEG; size comes from the file
        // length and duration is 0.
        return new Item(0, mimeType == null ? MimeType.JPEG.toString() : mimeType, uri, file.length(), 0,
                file.getAbsolutePath());
    }

    /**
     * Parses the stored string on each call, so callers get a new Uri object each time.
     */
    public Uri getContentUri() {
        return Uri.parse(uri);
    }

    public String getId() {
        return String.valueOf(id);
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        // Two items are equal only when both id and uri string match, so the same id under an
        // image uri and a files uri counts as two items; hashCode uses the same two fields to stay
        // consistent.
        return id == other.id && uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return 31 * Long.valueOf(id).hashCode() + uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeString(uri);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(path);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
