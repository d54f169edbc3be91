// Stand-in for SmartRefreshLayout 1.x: the state of a refresh layout; isFooter marks a load-more in progress.
package com.scwang.smartrefresh.layout.constant;

/**
 * Three states here; the library's enum also has pulling, releasing and finishing states, and more
 * flags than isFooter.
 */
public enum RefreshState {
    None(false),
    Refreshing(false),
    Loading(true);

    public final boolean isFooter;

    RefreshState(boolean isFooter) {
        this.isFooter = isFooter;
    }
}
