// Stand-in for GuideView (binioter): the guide overlay handle. The app never builds or shows one, so there is nothing to remove.
package com.binioter.guideview;

public class Guide {
    public void dismiss() {
    }
}
