/*
 * Passes spacing twice to GridSpacingItemDecoration, so both of its spacing arguments get the same
 * value.
 */
package com.jaltevio.lcc.matisse.internal.ui.widget;

import com.jaltevio.lcc.view.GridSpacingItemDecoration;

/**
 * Even spacing between the cells of a grid with spanCount columns; includeEdge also spaces the
 * outer edges.
 */
public class MediaGridInset extends GridSpacingItemDecoration {

    public MediaGridInset(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, spacing, includeEdge);
    }
}
