/*
 * Lets the user pick the photos and videos for a print order from two tabs, the phone's albums and
 * the user's circles, within the product's image and video limits. Local picks live in
 * mSelectedCollection and circle picks in selectedRes. convertItem merges both into the shared
 * "data_selected_print" list, and onResume rebuilds both from it, so this screen, the preview and
 * the submit screen all edit the same list. Album loading runs through AlbumCollection callbacks:
 * onAlbumLoad builds the album popup and selects the saved album, and onAlbumSelected puts that
 * album's grid into the container.
 */
package com.jaltevio.lcc.activity.choose_media_print;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.print_submit.PrintSubmitActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.fragment.media_cloud.MediaChooseCloudFragment;
import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;
import com.jaltevio.lcc.matisse.internal.model.AlbumCollection;
import com.jaltevio.lcc.matisse.internal.model.SelectedItemCollection;
import com.jaltevio.lcc.matisse.internal.ui.MediaSelectionFragment;
import com.jaltevio.lcc.matisse.internal.ui.adapter.AlbumMediaAdapter;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupAlbumList;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Picks the photos and videos of a print order, from the phone's albums (Matisse grid, configured
 * by MediaSelectorHelper.choosePrintMedia) or from the user's circles (MediaChooseCloudFragment).
 * The limits come from the product bean in DataHolder "data_product_bean". The selection is shared
 * through "data_selected_print" as PreviewBeans: type 0 for a local Item, type 1 for a circle
 * Resource. PrintSubmitActivity comes next and closes this screen when the order is submitted.
 */
public class ChoosePrintMediaActivity extends AgentVMActivity<BaseViewModel> implements AlbumCollection.AlbumCallbacks, MediaSelectionFragment.SelectionProvider, AlbumMediaAdapter.CheckStateListener, PopupAlbumList.OnItemClick {

    /**
     * Anchor for the album popup, which opens below this bar.
     */
    @BindView(R.id.topView)
    RelativeLayout topView;
    @BindView(R.id.tvAlbumName)
    TextView tvAlbumName;
    @BindView(R.id.tvLocal)
    TextView tvLocal;
    @BindView(R.id.tvCloud)
    TextView tvCloud;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.cloudContainer)
    FrameLayout cloudContainer;
    @BindView(R.id.tvImageCount)
    TextView tvImageCount;
    @BindView(R.id.tvVideoCount)
    TextView tvVideoCount;
    @BindView(R.id.tvNext)
    TextView tvNext;

    /**
     * Holds the local Items checked in the album grid; the grid reaches it through
     * provideSelectedItemCollection.
     */
    private SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    private final AlbumCollection mAlbumCollection = new AlbumCollection();
    // Circle resources picked in the cloud tab, keyed by resourceId, in the order they were picked.
    private HashMap<String, Resource> selectedRes = new LinkedHashMap<>();
    /**
     * Shared SelectionSpec singleton; this screen writes defaultItem into it and clears its
     * listeners on destroy.
     */
    private SelectionSpec mSpec;
    private ProductIntentBean productIntentBean;
    private PopupAlbumList popupAlbumList;
    private Fragment mFragment;
    private Album mAlbum;
    private MediaChooseCloudFragment cloudFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_print_media;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the current album and the selection are saved so they can be restored after the
        // activity is recreated.
        mSelectedCollection.onSaveInstanceState(outState);
        mAlbumCollection.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The product bean must be in DataHolder before this screen opens, because the limits and
        // the video count line read it right away.
        productIntentBean = (ProductIntentBean) DataHolder.getInstance().getData("data_product_bean");
        mSpec = SelectionSpec.getInstance();
        // Restores any saved selection, although onResume overwrites it from the shared list
        // afterwards.
        mSelectedCollection.onCreate(savedInstanceState);

        // The callbacks are registered, the saved album index restored and then albums are loaded,
        // so onAlbumLoad can select the restored album.
        mAlbumCollection.onCreate(this, this);
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();

        // The video counter is hidden when the product allows no videos.
        tvVideoCount.setVisibility(productIntentBean.getVideoCount() > 0 ? View.VISIBLE : View.GONE);
        // Opens on the phone albums tab.
        showTab(true);
    }

    /**
     * The selection is rebuilt from "data_selected_print" each time the screen shows, because the
     * cloud preview and the submit screen change that list directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is null until the first convertItem, and then both selections start empty.
        List<PreviewBean> list = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_print");
        ArrayList<Item> items = new ArrayList<>();
        selectedRes.clear();
        if (list != null) {
            for (PreviewBean bean : list) {
                // Type 0 is a local Item; any other type is read as a circle Resource.
                if (bean.getType() == 0) {
                    items.add(bean.getItem());
                } else {
                    // Keying by resourceId keeps each circle resource once even if the list holds
                    // it twice.
                    selectedRes.put(bean.getResource().getResourceId(), bean.getResource());
                }
            }
        }
        // The shared spec also gets the local items so that other parts of the picker see the same
        // selection.
        mSpec.defaultItem = items;
        // Replaces the whole local selection with the list's items rather than merging with what
        // was checked before.
        mSelectedCollection.overwrite(items, mSpec.collectionType);

        // The grid is found by the tag given in onAlbumSelected, and it redraws so its check marks
        // follow the rebuilt selection.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
        if (fragment instanceof MediaSelectionFragment)
            ((MediaSelectionFragment) fragment).refreshMediaGrid();
        if (cloudFragment != null)
            cloudFragment.refreshSelection();
        updateBottomToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAlbumCollection.onDestroy();
        // The spec is a singleton that outlives this activity, so its listeners are cleared to
        // stop them pointing at a destroyed screen.
        mSpec.onCheckedListener = null;
        mSpec.onSelectedListener = null;
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @OnClick({R.id.btnCancel, R.id.tvAlbumName, R.id.tvLocal, R.id.tvCloud, R.id.tvNext})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Leaves without writing the selection, so the shared list keeps whatever the last
                // convertItem stored.
                finish();
                break;
            case R.id.tvAlbumName:
                // The album list exists once the albums have loaded.
                if (popupAlbumList != null) {
                    new XPopup.Builder(this).atView(topView).popupPosition(PopupPosition.Bottom).asCustom(popupAlbumList).show();
                }
                break;
            case R.id.tvLocal:
                showTab(true);
                break;
            case R.id.tvCloud:
                showTab(false);
                break;
            case R.id.tvNext:
                // Writes the current selection first so the submit screen reads it from the shared
                // list.
                convertItem();
                APPUtil.startAcivity(new Intent(this, PrintSubmitActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the phone albums and the circle albums. The circle page is created the first
     * time it is shown; the album name picker belongs to the phone albums only.
     */
    private void showTab(boolean local) {
        // Only one container is visible at a time; the album name stays INVISIBLE rather than
        // GONE, so the top bar keeps its layout.
        tvLocal.setSelected(local);
        tvCloud.setSelected(!local);
        container.setVisibility(local ? View.VISIBLE : View.GONE);
        cloudContainer.setVisibility(local ? View.GONE : View.VISIBLE);
        tvAlbumName.setVisibility(local ? View.VISIBLE : View.INVISIBLE);
        // The circle fragment is made once and kept, so switching tabs back and forth keeps its
        // state; it is titled with the tab's text.
        if (!local && cloudFragment == null) {
            cloudFragment = MediaChooseCloudFragment.newInstance(tvCloud.getText().toString());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cloudContainer, cloudFragment)
                    .commitAllowingStateLoss();
        }
    }

    public ProductIntentBean getProductIntentBean() {
        return productIntentBean;
    }

    public HashMap<String, Resource> getSelectedRes() {
        // Returns the live map itself, and the cloud fragment changes it before calling
        // selectMedia.
        return selectedRes;
    }

    /**
     * Called after a cloud resource was added (1) or removed (-1); the caller has already changed
     * the map. The shared list and the counts follow.
     */
    public void selectMedia(int change, Item item, Resource resource) {
        // Everything is recomputed from the map and the local collection, so only the current
        // contents count.
        convertItem();
        updateBottomToolbar();
    }

    public boolean canAddImage() {
        // Strictly less: with a maximum of 9 and 9 images already chosen, no more can be added.
        return imageCount() < productIntentBean.getImageCountMax();
    }

    public boolean canAddVideo() {
        // With a video count of 0 this is always false, so no video can be added.
        return videoCount() < productIntentBean.getVideoCount();
    }

    // Local items count by isImage/isVideo; a resource of type 0 is an image, any other a video.
    private int imageCount() {
        int count = 0;
        // Counts local and circle picks together, so both tabs share one limit per kind.
        for (Item item : mSelectedCollection.asList()) {
            if (item.isImage()) count++;
        }
        for (Resource resource : selectedRes.values()) {
            // Example: two local images and one circle resource of type 0 count as 3 images.
            if (resource.getType() == 0) count++;
        }
        return count;
    }

    private int videoCount() {
        int count = 0;
        for (Item item : mSelectedCollection.asList()) {
            if (item.isVideo()) count++;
        }
        for (Resource resource : selectedRes.values()) {
            if (resource.getType() != 0) count++;
        }
        return count;
    }

    /**
     * Writes the selection to "data_selected_print": the local items (type 0), then the circle
     * resources (type 1). The list is never null, so the preview and submit screens can add to it.
     */
    public void convertItem() {
        // A new list each time, with local items first and circle resources after, each in its
        // collection's order.
        List<PreviewBean> dataList = new ArrayList<>();
        for (Item item : mSelectedCollection.asList()) {
            PreviewBean bean = new PreviewBean();
            bean.setItem(item);
            bean.setType(0);
            dataList.add(bean);
        }
        for (Resource resource : selectedRes.values()) {
            PreviewBean bean = new PreviewBean();
            bean.setResource(resource);
            bean.setType(1);
            dataList.add(bean);
        }
        // Replaces the shared list, so edits made to the old list object elsewhere are not carried
        // into this one.
        DataHolder.getInstance().setData("data_selected_print", dataList);
    }

    private void updateBottomToolbar() {
        int images = imageCount();
        int videos = videoCount();
        // With 3 images chosen and a maximum of 9, this reads "照片 3/9".
        tvImageCount.setText(String.format(Locale.getDefault(), "照片 %d/%d", images, productIntentBean.getImageCountMax()));
        tvVideoCount.setText(String.format(Locale.getDefault(), "视频 %d/%d", videos, productIntentBean.getVideoCount()));
        int total = images + videos;
        // Next stays disabled until something is chosen; with 4 picks in total its text becomes
        // "下一步(4)".
        tvNext.setEnabled(total > 0);
        tvNext.setText(total > 0 ? String.format(Locale.getDefault(), "下一步(%d)", total) : "下一步");
    }

    /**
     * A phone item was checked or unchecked. An item that takes its kind over the product's limit is
     * taken back out, as the cloud side refuses it.
     */
    @Override
    public void onUpdate() {
        List<Item> items = mSelectedCollection.asList();
        // Unchecking the last item leaves the list empty, so there is no newly added item to test.
        if (!items.isEmpty()) {
            // The most recently checked item is taken to be last in the collection's list.
            Item last = items.get(items.size() - 1);
            boolean over = false;
            // The count already includes the new item, so exceeding the maximum (for example 10
            // against 9) means this pick went over.
            if (last.isImage() && imageCount() > productIntentBean.getImageCountMax()) {
                over = true;
                ToastUtil.showToastCenter("图片已达上限");
            } else if (last.isVideo() && videoCount() > productIntentBean.getVideoCount()) {
                over = true;
                ToastUtil.showToastCenter("视频已达上限");
            }
            if (over) {
                // Removing the item and redrawing the grid drops its check mark again.
                mSelectedCollection.remove(last);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
                if (fragment instanceof MediaSelectionFragment)
                    ((MediaSelectionFragment) fragment).refreshMediaGrid();
            }
        }
        // Runs on both checks and unchecks, so the shared list and counts always follow the
        // collection.
        convertItem();
        updateBottomToolbar();
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return mSelectedCollection;
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // A new popup is built on every album load, using the new cursor.
        popupAlbumList = new PopupAlbumList(this);
        popupAlbumList.swapCursor(cursor);
        popupAlbumList.setOnItemClick(this);
        // Posted so the fragment replace runs after this callback returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Moves to the saved album index, 0 on the first load, before reading that row as an
            // Album.
            cursor.moveToPosition(mAlbumCollection.getCurrentSelection());
            onAlbumSelected(Album.valueOf(cursor));
        });
    }

    @Override
    public void onAlbumReset() {
    }

    @Override
    public void click(Cursor cursor, int position) {
        // Remembering the position lets onSaveInstanceState keep the chosen album across
        // recreation.
        mAlbumCollection.setStateCurrentSelection(position);
        onAlbumSelected(Album.valueOf(cursor));
    }

    private void onAlbumSelected(Album album) {
        tvAlbumName.setText(album.getDisplayName(this));
        // False only for the "all" album when it is empty, so an empty phone shows no grid.
        if (!album.isAll() || !album.isEmpty()) {
            // The existing grid fragment is reused when the same album is chosen again, and a new
            // one is made for any other album.
            if (mFragment == null || mAlbum == null || !mAlbum.getId().equals(album.getId())) {
                mFragment = MediaSelectionFragment.newInstance(album);
            }
            mAlbum = album;
            // The tag set here is what onResume and onUpdate use to find the grid.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mFragment, MediaSelectionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
