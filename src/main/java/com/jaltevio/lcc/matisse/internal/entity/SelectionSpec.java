/*
 * Keeps the picker settings in one process-wide object, created lazily through a holder class, so
 * every caller of getInstance shares the same fields. getCleanInstance resets that same object in
 * place, so every screen sees the reset. The checks singleSelectionModeEnabled, onlyShowImages and
 * onlyShowVideos read the fields at call time, and MediaLoader and SelectedItemCollection depend
 * on them.
 */
package com.jaltevio.lcc.matisse.internal.entity;

import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.jaltevio.lcc.matisse.MimeType;
import com.jaltevio.lcc.matisse.engine.GlideEngineX;
import com.jaltevio.lcc.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The picker settings, filled by SelectionCreator and read by the picker screens. One shared
 * instance.
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public List<Filter> filters;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    public float thumbnailScale;
    public GlideEngineX imageEngine;
    public boolean originalable;
    public int originalMaxSize;
    // SelectedItemCollection.COLLECTION_*: the kind of selection the picker starts with
    public int collectionType;
    // items shown as selected when the picker opens
    public ArrayList<Item> defaultItem;
    public OnCheckedListener onCheckedListener;
    public OnSelectedListener onSelectedListener;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec selectionSpec = getInstance();
        selectionSpec.reset();
        return selectionSpec;
    }

    private void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        countable = false;
        // With maxSelectable 1 and counting off, a fresh spec is in single selection mode; the
        // per-type limits of 0 only matter once maxSelectable is set to 0 or less.
        maxSelectable = 1;
        maxImageSelectable = 0;
        maxVideoSelectable = 0;
        filters = null;
        capture = false;
        captureStrategy = null;
        spanCount = 3;
        thumbnailScale = 0.5f;
        imageEngine = new GlideEngineX();
        originalable = false;
        originalMaxSize = Integer.MAX_VALUE;
        collectionType = 0;
        defaultItem = null;
        onCheckedListener = null;
        onSelectedListener = null;
    }

    public boolean singleSelectionModeEnabled() {
        // Single mode needs counting off and either a total limit of 1, or, for example,
        // maxSelectable 0 with maxImageSelectable 1 and maxVideoSelectable 1.
        return !countable && (maxSelectable == 1 || (maxImageSelectable == 1 && maxVideoSelectable == 1));
    }

    public boolean onlyShowImages() {
        // containsAll is true for an empty set, so an empty mimeTypeSet with showSingleMediaType
        // makes both this and onlyShowVideos true; MediaLoader tests images first.
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofImage().containsAll(mimeTypeSet);
    }

    public boolean onlyShowVideos() {
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofVideo().containsAll(mimeTypeSet);
    }

    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();

        static {
            // The static block runs once, when the holder class is first loaded, so the instance
            // already holds the defaults on the first getInstance call.
            INSTANCE.reset();
        }
    }

    public interface OnSelectedListener {
        void onSelected(List<Uri> uriList, List<String> pathList);
    }

    public interface OnCheckedListener {
        void onCheck(boolean isChecked);
    }
}
