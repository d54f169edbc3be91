// Stand-in for SmartRefreshLayout 1.x: the refresh layout type handed to the listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * Only the two finish methods here; the library's interface has many more.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
