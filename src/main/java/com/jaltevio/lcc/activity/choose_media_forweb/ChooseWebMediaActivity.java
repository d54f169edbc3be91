/*
 * Lets the user browse device albums, pick media and return the chosen items' content URI strings
 * to the caller. The selection lives in a SelectedItemCollection and is mirrored as a PreviewBean
 * list under the DataHolder key "data_selected_upload". convertItem writes that list after
 * selection changes, and onResume rebuilds the selection from it, so changes other screens store
 * under that key show up here. Albums load asynchronously through AlbumCollection. onAlbumLoad
 * builds the album popup and then shows the current album by swapping in a MediaSelectionFragment.
 * Event bus messages of type 1000 toggle one item's selection.
 */
package com.jaltevio.lcc.activity.choose_media_forweb;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.matisse.internal.entity.Album;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.entity.SelectionSpec;
import com.jaltevio.lcc.matisse.internal.model.AlbumCollection;
import com.jaltevio.lcc.matisse.internal.model.SelectedItemCollection;
import com.jaltevio.lcc.matisse.internal.ui.AlbumPreviewActivity;
import com.jaltevio.lcc.matisse.internal.ui.MediaSelectionFragment;
import com.jaltevio.lcc.matisse.internal.ui.adapter.AlbumMediaAdapter;
import com.jaltevio.lcc.matisse.internal.utils.MediaStoreCompat;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.popup.PopupAlbumList;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseWebMediaActivity extends AgentVMActivity<BaseViewModel> implements
        AlbumCollection.AlbumCallbacks,
        MediaSelectionFragment.SelectionProvider,
        AlbumMediaAdapter.CheckStateListener,
        AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture, PopupAlbumList.OnItemClick {


    /**
     * Shared with the media grid through provideSelectedItemCollection; restored in initViews and
     * saved in onSaveInstanceState.
     */
    private SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);

    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.tvAlbumName)
    TextView tvAlbumName;
    @BindView(R.id.topView)
    RelativeLayout topView;
    @BindView(R.id.btnPreview)
    TextView btnPreview;
    @BindView(R.id.tvNext)
    TextView tvNext;
    /**
     * Stays null until the first album cursor arrives in onAlbumLoad, so tapping the album name
     * does nothing before then.
     */
    private PopupAlbumList popupAlbumList;


    private MediaStoreCompat mMediaStoreCompat;
    private SelectionSpec mSpec;
    /**
     * Never changed here; it is only passed to the album preview as its original-enable extra.
     */
    private boolean mOriginalEnable = true;
    private final AlbumCollection mAlbumCollection = new AlbumCollection();
    /**
     * Results for this code reach onActivityResult, but only the capture code is acted on there.
     */
    private static final int REQUEST_CODE_PREVIEW = 23;
    private static final int REQUEST_CODE_CAPTURE = 24;
    /**
     * Latest album cursor from AlbumCollection; onAlbumReset sets it back to null.
     */
    private Cursor cursor;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both collections lets initViews restore the selection and the current album index
        // after the activity is recreated.
        mSelectedCollection.onSaveInstanceState(outState);
        mAlbumCollection.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mSpec = SelectionSpec.getInstance();
        mSelectedCollection.onCreate(savedInstanceState);
        // Callbacks are set and saved state restored before loadAlbums, so onAlbumLoad moves to
        // the restored album index rather than the default one.
        mAlbumCollection.onCreate(this, this);
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("拍照回调", "页面回来");
        // A missing list leaves the items list empty, and the overwrite below then clears the
        // selection.
        List<PreviewBean> previewBeans = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        ArrayList<Item> items = new ArrayList<>();
        if (previewBeans != null) {
            for (int i = 0; i < previewBeans.size(); i++) {
                Item item = previewBeans.get(i).getItem();
                // Beans without an item are skipped.
                if (ObjectUtils.isNotEmpty(item)) {
                    items.add(item);
                }
            }
        }
        mSpec.defaultItem = items;
        // overwrite replaces the whole selection rather than merging into it.
        mSelectedCollection.overwrite(mSpec.defaultItem, mSpec.collectionType);


        // The capture helper is rebuilt on every resume; while capture is off it stays null and
        // capture() does nothing.
        if (mSpec.capture) {
            mMediaStoreCompat = new MediaStoreCompat(this);
            if (mSpec.captureStrategy == null) {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
            mMediaStoreCompat.setCaptureStrategy(mSpec.captureStrategy);
        }


        // The grid refreshes only if the fragment already exists, so its check marks match the
        // selection just rebuilt.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
        if (fragment instanceof MediaSelectionFragment) {
            ((MediaSelectionFragment) fragment).refreshMediaGrid();

        }

        updateBottomToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; onMessageEvent only receives events between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAlbumCollection.onDestroy();
        // SelectionSpec comes from getInstance, so its listeners outlive this activity unless they
        // are cleared here.
        mSpec.onCheckedListener = null;
        mSpec.onSelectedListener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: 3 selected enables both buttons and shows "确认(3)". One item in single-selection
     * mode drops the count, and 0 disables both buttons.
     */
    private void updateBottomToolbar() {

        int selectedCount = mSelectedCollection.count();
        if (selectedCount == 0) {
            btnPreview.setEnabled(false);
            tvNext.setEnabled(false);
            tvNext.setText("确认");
        } else if (selectedCount == 1) {
            if (mSpec.singleSelectionModeEnabled()) {
                btnPreview.setEnabled(true);
                tvNext.setEnabled(true);
                tvNext.setText("确认");
            } else {
                btnPreview.setEnabled(true);
                tvNext.setEnabled(true);
                tvNext.setText(String.format("确认(%s)", selectedCount));
            }
        } else {
            btnPreview.setEnabled(true);
            tvNext.setEnabled(true);

            tvNext.setText(String.format("确认(%s)", selectedCount));
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_upload_media;
    }

    @OnClick({R.id.btnCancel, R.id.tvAlbumName, R.id.btnPreview, R.id.tvNext})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.tvAlbumName:
                // The popup exists only after albums have loaded.
                if (popupAlbumList != null) {
                    new XPopup.Builder(this).atView(topView).popupPosition(PopupPosition.Bottom).asCustom(popupAlbumList).show();
                }
                break;

            case R.id.btnPreview:
                // convertItem runs first so the shared list matches the current selection before
                // the preview screen opens.
                convertItem();
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("intent_preview_type", 1);
                startActivity(intent);
                break;
            case R.id.tvNext:
                convertItem();
                // The result holds each selected item's content URI as a string under "list", in
                // selection order.
                List<Item> items1 = mSelectedCollection.asList();
                Intent intent1 = new Intent();
                ArrayList<String> picUrls = new ArrayList<>();
                for (Item item : items1) {
                    picUrls.add(item.getContentUri().toString());
                }
                intent1.putStringArrayListExtra("list", picUrls);
                setResult(RESULT_OK, intent1);
                // Clearing the shared list means the next onResume that reads it finds null and
                // starts with an empty selection.
                DataHolder.getInstance().setData("data_selected_upload", null);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps each selected item in a type-0 PreviewBean, in selection order, and replaces the
     * shared list; an empty selection stores an empty list, not null.
     */
    private void convertItem() {
        List<PreviewBean> previewBeans = new ArrayList<>();
        List<Item> items = mSelectedCollection.asList();
        for (int i = 0; i < items.size(); i++) {
            PreviewBean previewBean = new PreviewBean();
            previewBean.setItem(items.get(i));
            previewBean.setType(0);
            previewBeans.add(previewBean);
        }

        DataHolder.getInstance().setData("data_selected_upload", previewBeans);

    }

    /**
     * The popup is rebuilt for every new cursor. The album choice is posted to the main looper,
     * which moves the cursor to the saved index and, for the all-media album with capture on, adds
     * one to its count for the capture cell.
     */
    @Override
    public void onAlbumLoad(final Cursor cursor) {
        this.cursor = cursor;

        popupAlbumList = new PopupAlbumList(this);
        popupAlbumList.swapCursor(this.cursor);
        popupAlbumList.setOnItemClick(this);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cursor.moveToPosition(mAlbumCollection.getCurrentSelection());
                Album album = Album.valueOf(cursor);
                if (album.isAll() && SelectionSpec.getInstance().capture) {
                    album.addCaptureCount();
                }
                onAlbumSelected(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        cursor = null;
    }

    /**
     * Only successful captures are handled: a media-scan broadcast makes the new file visible, and
     * below Lollipop the URI grant is revoked. The captured item is not added to the selection
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE) {
            Uri contentUri = mMediaStoreCompat.getCurrentPhotoUri();
            String path = mMediaStoreCompat.getCurrentPhotoPath();
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(scanIntent);


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                revokeUriPermission(contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }

        }

    }

    private void onAlbumSelected(Album album) {
        tvAlbumName.setText(album.getDisplayName(this));
        // The fragment is replaced unless the album is the all-media album and empty; in that case
        // only the name changes. commitAllowingStateLoss lets the posted call commit even after
        // state has been saved, where commit would throw.
        if (!album.isAll() || !album.isEmpty()) {
            Fragment selectionFragment = MediaSelectionFragment.newInstance(album);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, selectionFragment, MediaSelectionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();

        }
    }

    /**
     * Runs when the grid's check state changes: it syncs the shared list and toolbar, then passes
     * URIs and strings to the optional listener.
     */
    @Override
    public void onUpdate() {
        convertItem();
        updateBottomToolbar();

        if (mSpec.onSelectedListener != null) {
            mSpec.onSelectedListener.onSelected(mSelectedCollection.asListOfUri(), mSelectedCollection.asListOfString());
        }
    }

    /**
     * The current selection travels as a bundle, and the preview answers with
     * REQUEST_CODE_PREVIEW.
     */
    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        convertItem();
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putExtra("extra_album", album);
        intent.putExtra("extra_item", item);
        intent.putExtra("extra_default_bundle", mSelectedCollection.getDataWithBundle());
        intent.putExtra("extra_result_original_enable", mOriginalEnable);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return mSelectedCollection;
    }

    /**
     * Called from the popup with the cursor already on the tapped row; storing pos lets saved
     * state restore this album.
     */
    @Override
    public void click(Cursor cursor, int pos) {
        mAlbumCollection.setStateCurrentSelection(pos);
        Album album1 = Album.valueOf(cursor);
        if (album1.isAll() && SelectionSpec.getInstance().capture) {
            album1.addCaptureCount();
        }
        onAlbumSelected(album1);
    }

    @Override
    public void capture() {
        if (mMediaStoreCompat != null) {
            mMediaStoreCompat.dispatchCaptureIntent(this, REQUEST_CODE_CAPTURE);
        }
    }

    /**
     * Other event types are ignored. The toolbar is not updated here, but convertItem keeps the
     * shared list in step, so the next onResume, which rebuilds the selection from it, keeps this
     * toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType().intValue() == 1000) {
            Item item = event.getItem();
            if (mSelectedCollection.isSelected(item)) {
                mSelectedCollection.remove(item);

            } else {
                mSelectedCollection.add(item);
            }
            convertItem();
        }
    }
}
