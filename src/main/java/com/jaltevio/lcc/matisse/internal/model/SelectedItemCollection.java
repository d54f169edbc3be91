/*
 * Keeps the chosen items in a LinkedHashSet, so the order of choice is kept and an item equal to
 * one already chosen is not added twice. A collection type bit set (image 1, video 2, mixed 3) is
 * updated on add, remove and overwrite. Together with the shared SelectionSpec, that type picks
 * the limit used by isAcceptable and maxSelectableReached. onCreate must run before any other
 * method, since it creates the set. The state written by onSaveInstanceState or getDataWithBundle
 * is what onCreate reads back.
 */
package com.jaltevio.lcc.matisse.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.jaltevio.lcc.matisse.filter.Filter;
import com.jaltevio.lcc.matisse.internal.entity.IncapableCause;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;
import com.jaltevio.lcc.matisse.internal.ui.widget.CheckView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items chosen in the picker, in the order they were chosen, and the kind of selection they
 * make (images, videos or mixed), which decides the limit that applies.
 */
public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";

    public static final int COLLECTION_UNDEFINED = 0x00;
    public static final int COLLECTION_IMAGE = 0x01;
    public static final int COLLECTION_VIDEO = 0x01 << 1;
    public static final int COLLECTION_MIXED = COLLECTION_IMAGE | COLLECTION_VIDEO;

    private final Context mContext;
    private Set<Item> mItems;
    private int mCollectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new LinkedHashSet<>();
        } else {
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            mItems = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
            mCollectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
        outState.putInt(STATE_COLLECTION_TYPE, mCollectionType);
    }

    /**
     * Uses the same keys as saved state, so the bundle can be passed to another screen's onCreate
     * to start with this selection.
     */
    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        return bundle;
    }

    public boolean add(Item item) {
        boolean added = mItems.add(item);
        if (added) {
            // The first added item sets the type; an item that is neither image nor video leaves
            // it undefined.
            if (mCollectionType == COLLECTION_UNDEFINED) {
                if (item.isImage()) {
                    mCollectionType = COLLECTION_IMAGE;
                } else if (item.isVideo()) {
                    mCollectionType = COLLECTION_VIDEO;
                }
            } else if ((mCollectionType == COLLECTION_IMAGE && item.isVideo())
                    || (mCollectionType == COLLECTION_VIDEO && item.isImage())) {
                // Adding a video to an image selection, or the reverse, makes it mixed;
                // typeConflict stops this earlier only when mediaTypeExclusive is on.
                mCollectionType = COLLECTION_MIXED;
            }
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = mItems.remove(item);
        // The type resets only when the set empties, so removing the sole video from a mixed
        // selection leaves it mixed.
        if (removed && mItems.isEmpty()) {
            mCollectionType = COLLECTION_UNDEFINED;
        }
        return removed;
    }

    /**
     * Replaces the whole selection; an empty list leaves the kind undefined.
     */
    public void overwrite(ArrayList<Item> items, int collectionType) {
        mCollectionType = items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
        mItems.clear();
        mItems.addAll(items);
    }

    public List<Item> asList() {
        return new ArrayList<>(mItems);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : mItems) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : mItems) {
            paths.add(item.path);
        }
        return paths;
    }

    public boolean isSelected(Item item) {
        return mItems.contains(item);
    }

    public int count() {
        return mItems.size();
    }

    /**
     * @return why the item cannot join the selection (shown to the user), or null when it can
     */
    public String isAcceptable(Item item) {
        // Checks run in a fixed order: limit, then type conflict, then each SelectionSpec filter
        // in list order; the first failing check supplies the message, and the limit message
        // carries the current limit as its number.
        if (maxSelectableReached()) {
            return String.format("最多只能选择%d个文件", currentMaxSelectable());
        }
        if (typeConflict(item)) {
            return "不能同时选择图片和视频";
        }
        List<Filter> filters = SelectionSpec.getInstance().filters;
        if (filters != null) {
            for (Filter filter : filters) {
                IncapableCause cause = filter.filter(mContext, item);
                if (cause != null) {
                    return cause.getMessage();
                }
            }
        }
        return null;
    }

    public boolean maxSelectableReached() {
        // Compares the count with the current limit by equality; with the default maxSelectable of
        // 1, one chosen item reaches it.
        return mItems.size() == currentMaxSelectable();
    }

    private int currentMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        // A positive total limit overrides the per-type ones. Example: maxSelectable 0,
        // maxImageSelectable 9 and an image selection give 9; mixed or undefined selections fall
        // back to maxSelectable.
        if (spec.maxSelectable > 0) {
            return spec.maxSelectable;
        } else if (mCollectionType == COLLECTION_IMAGE) {
            return spec.maxImageSelectable;
        } else if (mCollectionType == COLLECTION_VIDEO) {
            return spec.maxVideoSelectable;
        }
        return spec.maxSelectable;
    }

    private boolean typeConflict(Item item) {
        return SelectionSpec.getInstance().mediaTypeExclusive
                && ((item.isImage() && (mCollectionType == COLLECTION_VIDEO || mCollectionType == COLLECTION_MIXED))
                || (item.isVideo() && (mCollectionType == COLLECTION_IMAGE || mCollectionType == COLLECTION_MIXED)));
    }

    /**
     * 1-based place of the item in the selection, or CheckView.UNCHECKED.
     */
    public int checkedNumOf(Item item) {
        // Copies the set into a list on every call to find the position; with A, B, C chosen, B
        // gives 2.
        int index = new ArrayList<>(mItems).indexOf(item);
        return index == -1 ? CheckView.UNCHECKED : index + 1;
    }
}
