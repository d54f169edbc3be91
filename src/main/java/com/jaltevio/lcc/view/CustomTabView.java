/*
 * Builds a horizontal bottom tab bar in which every tab is inflated from one layout with an icon
 * and a title, and the selected tab plays a Lottie animation and takes its selected color. addTab
 * keeps each tab view and its Tab model in two parallel lists and tags the view with its index.
 * User clicks and setCurrentItem both go through onClick, which notifies the listener and then
 * calls updateState to restyle every tab. On attach, each tab is given an equal share of the
 * screen width.
 */
package com.jaltevio.lcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomTabView extends LinearLayout implements View.OnClickListener {

    // 资源id集合
    public static final int[] mTabRes = new int[]{
            R.drawable.ic_tab_home_normal,
            R.drawable.ic_tab_msg_normal,
            R.drawable.ic_tab_mine_normal,
    };
    public static final String[] mTabLottieJson = new String[]{
            "home.json",
            "message.json",
            "mine.json",
    };
    // 标题集合
    public static final String[] mTabTitle = new String[]{
            "首页",
            "消息",
            "我的",
    };
    private List<View> mTabViews;
    private List<Tab> mTabs;
    // 上一次点击的时间，用于判断快速点击
    private static long lastClickTime = 0L;

    public List<View> getmTabViews() {
        return mTabViews;
    }

    /**
     * position is the index stored in the tab's tag, which also indexes mTabs.
     */
    public interface OnTabCheckListener {

        void onTabSelected(View selectedView, boolean isLongClick, int position);

    }

    private OnTabCheckListener mOnTabCheckListener;

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        this.mOnTabCheckListener = listener;
    }

    public CustomTabView(Context context) {
        super(context);
        init();
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called by every constructor, so both lists exist before any addTab call.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTabViews = new ArrayList<>();
        mTabs = new ArrayList<>();
    }

    public void addTab(Tab tab, boolean initHide) {
        // Inflating with a null root drops the layout's own root layout params, so the view gets
        // defaults from addView until onAttachedToWindow sets its width.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_tab, null);
        TextView textView = tabView.findViewById(R.id.tvBottom);
        LottieAnimationView imageView = tabView.findViewById(R.id.imgBottom);
        imageView.setImageResource(tab.mIconNormalResId);
        textView.setText(tab.mText);
        textView.setTextColor(tab.mNormalColor);
        // 当只显示图标时调整布局
        if (initHide) {
            // 图片调整
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = ConvertUtils.dp2px(46);
            params.width = ConvertUtils.dp2px(46);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            textView.setVisibility(View.GONE);
        }
        // The size before adding is the new tab's index (0, 1, 2 …), matching its slot in both
        // lists; onClick reads this tag back as the position.
        tabView.setTag(mTabViews.size());
        tabView.setOnClickListener(this);
        mTabViews.add(tabView);
        mTabs.add(tab);
        addView(tabView);
    }

    /**
     * An out-of-range index falls back to tab 0; performClick runs onClick, so the listener is
     * notified and the fast-click rule applies here too.
     */
    public void setCurrentItem(int position) {
        if (position >= mTabs.size() || position < 0) {
            position = 0;
        }
        mTabViews.get(position).performClick();
        updateState(position);
    }

    /**
     * Walks every tab so that exactly one, the one at position, shows its animation and selected
     * color, and all others return to their normal drawable and color.
     */
    private void updateState(int position) {
        for (int i = 0; i < mTabViews.size(); i++) {
            View tabView = mTabViews.get(i);
            TextView textView = tabView.findViewById(R.id.tvBottom);
            LottieAnimationView imgBottom = tabView.findViewById(R.id.imgBottom);
            if (i == position) {
                // The animation name comes from Tab.setLottieJson; for tabs built by initTabs
                // these are the names in mTabLottieJson.
                imgBottom.setAnimation(mTabs.get(i).getLottieJson());
                textView.setTextColor(mTabs.get(i).mSelectColor);
                imgBottom.playAnimation();
            } else {
                imgBottom.setImageResource(mTabs.get(i).mIconNormalResId);
                textView.setTextColor(mTabs.get(i).mNormalColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in addTab.
        int position = (int) v.getTag();
        if (mOnTabCheckListener != null) {
            long currentClickTime = System.currentTimeMillis();
            // A second click within 500 ms is reported with isLongClick true and resets the timer
            // to 0. For example, clicks at t, t+300 and t+400 ms are reported as false, true and
            // false. Without a listener the timer is never updated.
            if (currentClickTime - lastClickTime < 500) {
                // 快速点击逻辑
                mOnTabCheckListener.onTabSelected(v, true, position);
                lastClickTime = 0L;
                updateState(position);
                return;
            }
            mOnTabCheckListener.onTabSelected(v, false, position);
            lastClickTime = currentClickTime;
        }
        updateState(position);
    }


    /**
     * Swaps the normal icon of tab 1, the message tab in initTabs order, between the plain and
     * new-message drawables, then restyles all tabs. If position is 1, that tab shows its
     * animation instead of the new icon. Needs at least two tabs.
     */
    public void updateNewsTab(boolean isNormal, int position) {
        if (mTabs != null) {
            Tab newsTab = mTabs.get(1);
            if (isNormal) {
                newsTab.setNormalIcon(R.drawable.ic_tab_msg_normal);
                newsTab.setPressedIcon(R.drawable.ic_tab_msg);
            } else {
                newsTab.setNormalIcon(R.drawable.ic_tab_has_msg_normal);
                newsTab.setPressedIcon(R.drawable.ic_tab_msg);
            }
            mTabs.set(1, newsTab);
        }
        updateState(position);
    }

    /**
     * Same pattern as updateNewsTab for the tab at index 4, swapping between two other drawable
     * pairs, so at least five tabs must be present.
     */
    public void updateMyNewsTab(boolean isNormal, int position) {
        if (mTabs != null) {
            Tab moreTab = mTabs.get(4);
            if (isNormal) {
                moreTab.setNormalIcon(R.drawable.icon013);
                moreTab.setPressedIcon(R.drawable.icon013a);
            } else {
                moreTab.setNormalIcon(R.drawable.icon026b);
                moreTab.setPressedIcon(R.drawable.icon026c);
            }
            mTabs.set(4, moreTab);
        }
        updateState(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the bar holds no tabs, views included, until addTab or initTabs runs again.
        if (this.mTabViews != null) mTabViews.clear();
        if (this.mTabs != null) mTabs.clear();
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 按屏幕宽度平分每个tab的宽度
        for (int i = 0; i < mTabViews.size(); ++i) {
            View view = mTabViews.get(i);
            int width = getResources().getDisplayMetrics().widthPixels;
            int size = width / mTabs.size();
            LayoutParams params = new LayoutParams(size, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
    }

    /**
     * Adds one tab per title with shared colors and a visible label; it calls addTab on top of any
     * tabs already present.
     */
    public void initTabs() {
        for (int i = 0; i < mTabTitle.length; i++) {
            addTab(new Tab()
                            .setText(mTabTitle[i])
                            .setColor(getResources().getColor(R.color.radio_unselect))
                            .setCheckedColor(getResources().getColor(R.color.radio_select))
                            .setNormalIcon(mTabRes[i])
                            .setLottieJson(mTabLottieJson[i]),
                    false);
        }

    }


    /**
     * Chainable model for one tab: each setter returns this, which lets initTabs build a tab in
     * one expression.
     */
    public static class Tab {

        private int mIconNormalResId;
        private int mIconPressedResId;
        private int mNormalColor;
        private int mSelectColor;
        private String mText;

        private String lottieJson;

        public String getLottieJson() {
            return lottieJson;
        }

        public Tab setLottieJson(String lottieJson) {
            this.lottieJson = lottieJson;
            return this;
        }

        public Tab setText(String text) {
            this.mText = text;
            return this;
        }

        public Tab setNormalIcon(int normalIconResId) {
            this.mIconNormalResId = normalIconResId;
            return this;
        }

        public Tab setPressedIcon(int pressedIconResId) {
            this.mIconPressedResId = pressedIconResId;
            return this;
        }

        /**
         * 未选中颜色
         */
        public Tab setColor(int normalColor) {
            this.mNormalColor = normalColor;
            return this;
        }

        /**
         * 选中颜色
         */
        public Tab setCheckedColor(int selectColor) {
            this.mSelectColor = selectColor;
            return this;
        }

    }
}
