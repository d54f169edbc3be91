/*
 * Base for selection rules: a subclass names its media types in constraintTypes and explains a
 * rejection through the IncapableCause that filter returns.
 */
package com.jaltevio.lcc.matisse.filter;

import android.content.Context;

import com.jaltevio.lcc.matisse.MimeType;
import com.jaltevio.lcc.matisse.internal.entity.IncapableCause;
import com.jaltevio.lcc.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule the items of some media types must pass before they can be selected.
 */
public abstract class Filter {

    /**
     * The media types this filter looks at.
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * @return why the item cannot be selected, or null when it can
     */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            // Exact match against each type's MIME string; an item whose mimeType is null or
            // unlisted is not filtered. The context is not used here.
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
