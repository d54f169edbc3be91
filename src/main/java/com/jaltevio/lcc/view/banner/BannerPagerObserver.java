/*
 * Callback carrying a new page count; BannerPagerIndicator implements it to re-measure itself.
 */
package com.jaltevio.lcc.view.banner;

public interface BannerPagerObserver {
    void onDataSetChanged(int count);
}
