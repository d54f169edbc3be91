/*
 * Collects picker options into a SelectionSpec and launches the picker. The constructor takes the
 * spec from getCleanInstance and writes the mime set. Each method then writes one field and
 * returns this for chaining, and forResult ends the chain by starting ChooseWebMediaActivity. The
 * intent carries no extras, so the options set here live only in that SelectionSpec.
 */
package com.jaltevio.lcc.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltevio.lcc.activity.choose_media_forweb.ChooseWebMediaActivity;
import com.jaltevio.lcc.matisse.engine.GlideEngineX;
import com.jaltevio.lcc.matisse.filter.Filter;
import com.jaltevio.lcc.matisse.internal.entity.CaptureStrategy;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.Set;

/**
 * Fluent setter of the shared SelectionSpec; Matisse.choose() starts from a clean spec.
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        // Every creator writes to the instance getCleanInstance returns, not to a copy of its own;
        // Matisse.choose(Set) makes mediaTypeExclusive true.
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
        mSelectionSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSelectionSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator collectionType(int collectionType) {
        mSelectionSpec.collectionType = collectionType;
        return this;
    }

    public SelectionCreator mediaTypeExclusive(boolean mediaTypeExclusive) {
        mSelectionSpec.mediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mSelectionSpec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mSelectionSpec.maxSelectable = maxSelectable;
        // -1 turns the per-type limits off so only the overall limit applies; whichever of this
        // and maxSelectablePerMediaType is called last wins.
        mSelectionSpec.maxImageSelectable = -1;
        mSelectionSpec.maxVideoSelectable = -1;
        return this;
    }

    /**
     * Separate limits for images and videos; the overall limit is then off.
     */
    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        mSelectionSpec.maxSelectable = -1;
        mSelectionSpec.maxImageSelectable = maxImageSelectable;
        mSelectionSpec.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        // The list is created on first use; each call appends, so a filter added twice appears
        // twice.
        if (mSelectionSpec.filters == null) {
            mSelectionSpec.filters = new ArrayList<>();
        }
        mSelectionSpec.filters.add(filter);
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        mSelectionSpec.spanCount = spanCount;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSelectionSpec.orientation = orientation;
        return this;
    }

    /**
     * Thumbnails are decoded at this fraction of the grid cell size.
     */
    public SelectionCreator thumbnailScale(float scale) {
        mSelectionSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngineX imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mSelectionSpec.originalable = enable;
        return this;
    }

    /**
     * @param size in MB
     */
    public SelectionCreator maxOriginalSize(int size) {
        mSelectionSpec.originalMaxSize = size;
        return this;
    }

    /**
     * Opens the picker; the result reaches onActivityResult of the fragment or activity given to
     * Matisse.from, read with Matisse.obtainResult.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        // If the caller has already been collected through the weak reference, the chain ends
        // silently and the options stay in the spec.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChooseWebMediaActivity.class);
        Fragment fragment = mMatisse.getFragment();
        // A fragment is present only when Matisse.from(Fragment) was used, and it then takes
        // precedence over its activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
