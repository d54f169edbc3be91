/*
 * A picker filter that rejects GIF items below a minimum width or height or above a byte limit,
 * and passes everything else. filter first asks the base class whether this item is of a
 * constrained type, then reads only the image header through the content resolver to learn its
 * size. Returning null allows the item; an IncapableCause carries the message shown to the user.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.jaltevio.lcc.matisse.MimeType;
import com.jaltevio.lcc.matisse.filter.Filter;
import com.jaltevio.lcc.matisse.internal.entity.IncapableCause;
import com.jaltevio.lcc.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * Refuses GIFs that are smaller than the given size or bigger than the given number of bytes.
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A stream that cannot be opened or read lets the item through rather than rejecting
            // it.
            return null;
        }
        // If the header cannot be decoded, outWidth and outHeight stay -1, so any positive minimum
        // rejects the item.
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // The limit is shown in whole megabytes by integer division, e.g. 5242880 bytes shows
            // as 5.
            return new IncapableCause(String.format("GIF图片宽高需不小于%dx%d，大小不超过%dM",
                    mMinWidth, mMinHeight, mMaxSize / 1024 / 1024));
        }
        return null;
    }
}
