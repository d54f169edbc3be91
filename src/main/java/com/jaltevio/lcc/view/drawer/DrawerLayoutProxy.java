/*
 * Wraps a DrawerLayout whose start drawer slides the content view sideways instead of dimming it,
 * and which starts locked closed so gestures cannot open it. attachOwner connects a
 * DrawerLayoutOwnerProxy to this drawer. Data launched through the owner goes to a
 * DrawerProxyListener and then unlocks gestures, while open and close requests go straight to the
 * start drawer.
 */
package com.jaltevio.lcc.view.drawer;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

public class DrawerLayoutProxy {

    private DrawerLayout drawerLayout;


    public DrawerLayoutProxy(Activity activity, DrawerLayout drawerLayout, View contentView) {
        this.drawerLayout = drawerLayout;
        // 去除蒙层颜色
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Locking happens here, so the drawer ignores swipes until enableDrawer runs, which
        // attachOwner does after each launchData.
        disableDrawer();
        // The toggle serves only as a drawer listener here; the two string ids are its open and
        // close accessibility descriptions.
        this.drawerLayout.setDrawerListener(new ActionBarDrawerToggle(activity, this.drawerLayout, android.R.string.yes, android.R.string.cancel) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 when closed to 1 when fully open, so the content follows
                // the drawer's visible edge: a 300 px drawer half open moves the content 150 px.
                float moveFactor = drawerView.getWidth() * slideOffset;
                contentView.setTranslationX(moveFactor);
            }
        });
    }


     /**
     * 设置抽屉左边滑动距离
     *
     * @param activity
     * @param layout
     * @param percentage
     */
    private static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout layout, float percentage) {
        if (activity == null || layout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = layout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(layout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // 设置新的边缘大小
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displayMetrics.widthPixels * percentage)));
        } catch (Exception e) {
        }
    }

    /**
     * 禁止DrawerLayout的手势拖动事件
     */
    public void disableDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * DrawerLayout可以进行手势拖动的事件
     */
    public void enableDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    /**
     * Targets the start drawer, which is on the left in left-to-right layouts, and returns early
     * if it is already open.
     */
    public void openDrawer() {
        if (drawerLayout == null) {
            return;
        }

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            return;
        }

        drawerLayout.openDrawer(GravityCompat.START);
    }


    /**
     * Replaces any listener already set on ownerProxy with one bound to this drawer. launchData
     * hands the data to drawerProxyListener first and only then unlocks gestures, so the drawer
     * can be swiped once content has been delivered.
     */
    public <T, K> void attachOwner(DrawerLayoutOwnerProxy<T, K> ownerProxy, DrawerProxyListener<T, K> drawerProxyListener) {
        ownerProxy.setOwnerProxyListener(new DrawerLayoutOwnerProxy.OwnerProxyListener<T, K>() {
            @Override
            public void launchData(T data, K type) {
                drawerProxyListener.launchData(data, type);
                enableDrawer();
            }

            @Override
            public void openDrawer() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    return;
                }
                drawerLayout.openDrawer(GravityCompat.START);
            }

            @Override
            public void closeDrawer() {
                // A close request while the start drawer is already closed is ignored, mirroring
                // openDrawer.
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    return;
                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }


    /**
     * Receives the data that owners launch through DrawerLayoutOwnerProxy.
     */
    public interface DrawerProxyListener<T, K> {
        void launchData(T data, K type);
    }
}
