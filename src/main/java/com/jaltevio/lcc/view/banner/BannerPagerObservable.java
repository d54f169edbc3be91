/*
 * Adapter-side hook that registers an observer, such as BannerPagerIndicator, for count updates.
 */
package com.jaltevio.lcc.view.banner;

public interface BannerPagerObservable {
    void addObserver(BannerPagerObserver observer);
}
