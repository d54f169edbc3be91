/*
 * Both methods work on the current on-screen layout of a scrolling list. onScrollPlayVideo looks
 * through the visible children for the player view with the given id and starts the first one that
 * is fully on screen. onScrollReleaseAllVideos releases Jzvd.CURRENT_JZVD once its visible share
 * drops below percent. Both measure visibility with getViewVisiblePercent.
 */
package com.jaltevio.lcc.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.jz.Jzvd;

/**
 * Starts the fully visible video of a list when scrolling stops, and releases the playing one
 * once it is mostly scrolled out.
 */
public class AutoPlayUtils {

    public static void onScrollPlayVideo(RecyclerView recyclerView, int jzvdId, int firstVisiblePosition, int lastVisiblePosition) {
        // Child index i corresponds to adapter position firstVisiblePosition + i; the position
        // range gives the number of children to check.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View view = recyclerView.getChildAt(i).findViewById(jzvdId);
            if (view instanceof Jzvd) {
                Jzvd player = (Jzvd) view;
                // Only a player whose whole area is shown counts, and the loop stops at the first
                // such player, whether it was already playing or not.
                if (getViewVisiblePercent(player) == 1f) {
                    // state 4 is playing
                    if (player.state != Jzvd.STATE_PLAYING) {
                        player.startButton.performClick();
                    }
                    break;
                }
            }
        }
    }

    public static void onScrollReleaseAllVideos(int firstVisiblePosition, int lastVisiblePosition, float percent) {
        if (Jzvd.CURRENT_JZVD == null) {
            return;
        }
        // percent is a share from 0 to 1; for example, 0.2 releases the player once less than a
        // fifth of it is on screen.
        if (getViewVisiblePercent(Jzvd.CURRENT_JZVD) < percent) {
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * The part of the view's area that is on screen, from 0 to 1 (lists here scroll either way).
     */
    public static float getViewVisiblePercent(View view) {
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen, which gives 0.
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        // Visible area over full area; for example, 1080×300 visible of a 1080×600 view gives 0.5.
        return rect.width() * rect.height() / ((float) view.getWidth() * view.getHeight());
    }
}
