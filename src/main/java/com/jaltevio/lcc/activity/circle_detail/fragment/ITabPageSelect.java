/*
 * Actions a tab page implements: filtering from a tab view, select mode, select-all, deleting and
 * saving resources, and following the header's scroll.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.view.View;

public interface ITabPageSelect {

    void startFilter(int filterType, View tabItemView);

    void startSelectMode(boolean startSelect);

    void selectAll(boolean selectAll);

    void delResource();

    void saveResource();

    void onHeaderScroll(int scrollY);
}
