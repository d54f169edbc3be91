/*
 * Builds its whole layout in code: a full-screen ViewPager, a back label at top start and a
 * CheckView at top end. The selection is restored from saved state when there is one, otherwise
 * from the bundle the picker passed in. The album's media are loaded through MediaLoader without a
 * capture row. Each toggle changes this screen's own SelectedItemCollection and then posts the
 * event, so the two screens hold separate copies that the event keeps in step. updateCheckView
 * alone shows the current page's selection state; it runs after the load, on each page change and
 * after each toggle.
 */
package com.jaltevio.lcc.matisse.internal.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;
import com.jaltevio.lcc.matisse.internal.loader.MediaLoader;
import com.jaltevio.lcc.matisse.internal.model.SelectedItemCollection;
import com.jaltevio.lcc.matisse.internal.ui.widget.CheckView;
import com.jaltevio.lcc.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the media of "extra_album", starting at "extra_item", with the selection given in
 * "extra_default_bundle". Checking or unchecking an item posts MessageEvent type 1000 with it, so
 * the picker behind toggles the same item. A video page opens the video in a player app.
 */
public class AlbumPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_ALBUM = "extra_album";
    public static final String EXTRA_ITEM = "extra_item";
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";

    /**
     * Created with this activity as context in a field initializer; its onCreate must run before
     * any use, since that creates the item set.
     */
    private final SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    private final List<Item> mItems = new ArrayList<>();
    private final SelectionSpec mSpec = SelectionSpec.getInstance();
    private ViewPager mPager;
    private CheckView mCheckView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is set only when the spec asks for one, so by default the system
        // decides.
        if (mSpec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(mSpec.orientation);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 16 dp to pixels; at density 2 that is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> finish());
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mCheckView = new CheckView(this);
        mCheckView.setCountable(mSpec.countable);
        mCheckView.setOnClickListener(v -> toggleCurrent());
        root.addView(mCheckView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Saved state comes before the intent bundle, so after recreation the changes made on this
        // screen are kept instead of the picker's original selection.
        mSelectedCollection.onCreate(savedInstanceState != null ? savedInstanceState
                : getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));

        mPager.setAdapter(new PreviewPagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheckView();
            }
        });

        Album album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        Item startItem = getIntent().getParcelableExtra(EXTRA_ITEM);
        MediaLoader.loadItems(this, album, false, cursor -> {
            // A result that arrives after the activity is gone closes the cursor and touches no
            // views.
            if (isDestroyed()) {
                cursor.close();
                return;
            }
            while (cursor.moveToNext()) {
                mItems.add(Item.valueOf(cursor));
            }
            cursor.close();
            mPager.getAdapter().notifyDataSetChanged();
            // The start item is found with Item.equals, so id and uri must both match; if it is
            // absent, indexOf gives -1 and the pager opens at the first page.
            mPager.setCurrentItem(Math.max(mItems.indexOf(startItem), 0), false);
            // Called directly so the check view matches the first shown page even when no
            // page-change callback fires.
            updateCheckView();
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mSelectedCollection.onSaveInstanceState(outState);
    }

    private Item currentItem() {
        // Returns null until the load finishes, which makes toggles and check-view updates do
        // nothing before then.
        return mItems.isEmpty() ? null : mItems.get(mPager.getCurrentItem());
    }

    private void toggleCurrent() {
        Item item = currentItem();
        if (item == null) {
            return;
        }
        // Unchecking is always allowed; checking goes through isAcceptable, and a refused item
        // shows its message and posts no event.
        if (mSelectedCollection.isSelected(item)) {
            mSelectedCollection.remove(item);
        } else {
            String cause = mSelectedCollection.isAcceptable(item);
            if (cause != null) {
                ToastUtil.showToastCenter(cause);
                return;
            }
            mSelectedCollection.add(item);
        }
        updateCheckView();
        // Posted after both checks and unchecks, carrying the item so the receiver can toggle the
        // same one.
        MessageEvent event = new MessageEvent();
        event.setType(1000);
        event.setItem(item);
        EventBus.getDefault().post(event);
    }

    private void updateCheckView() {
        Item item = currentItem();
        if (item == null) {
            return;
        }
        boolean selected = mSelectedCollection.isSelected(item);
        // Once the limit is reached, only already selected items stay clickable, so the user can
        // still uncheck.
        mCheckView.setEnabled(selected || !mSelectedCollection.maxSelectableReached());
        if (mSpec.countable) {
            // In counting mode the view shows the 1-based place, or CheckView.UNCHECKED, instead
            // of a checked state.
            mCheckView.setCheckedNum(mSelectedCollection.checkedNumOf(item));
        } else {
            mCheckView.setChecked(selected);
        }
    }

    private void playVideo(Item item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(item.getContentUri(), "video/*");
        // The read grant lets the player app open a content uri it would otherwise have no access
        // to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToastCenter("没有可以播放视频的应用");
        }
    }

    private class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Item item = mItems.get(position);
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView image = new ImageView(container.getContext());
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSpec.imageEngine.loadImage(container.getContext(), image, item.getContentUri());
            if (item.isVideo()) {
                TextView play = new TextView(container.getContext());
                play.setText("▶");
                play.setTextColor(Color.WHITE);
                play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Only video pages get the play glyph and a click handler; image pages do not
                // respond to clicks.
                page.setOnClickListener(v -> playVideo(item));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page created by instantiateItem, since that page is the object key.
            container.removeView((View) object);
        }
    }
}
