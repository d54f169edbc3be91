/*
 * Lets the user pick photos and videos from the device's albums, or take a new one with the
 * camera, and passes the picks to a publish screen through the shared DataHolder list under
 * "data_selected_upload". AlbumCollection loads the albums. onAlbumLoad builds the popup album
 * list and shows the chosen album in a MediaSelectionFragment, which reads and changes the
 * selection through the SelectedItemCollection this activity provides. After a selection change,
 * convertItem rebuilds the shared list from the current selection, and onResume reads that list
 * back so edits made on other screens appear here. EventBus messages can toggle one item or close
 * the screen.
 */
package com.jaltevio.lcc.activity.choose_media_upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.publish.NewPublishActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.camera.CameraActivity;
import com.jaltevio.lcc.camera.CameraImageEngine;
import com.jaltevio.lcc.camera.SimpleCameraX;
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
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.LoadLocalPhoto;
import com.jaltevio.lcc.view.popup.PopupAlbumList;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseUploadMediaActivity extends AgentVMActivity<BaseViewModel> implements AlbumCollection.AlbumCallbacks, MediaSelectionFragment.SelectionProvider, AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture, PopupAlbumList.OnItemClick {

    /**
     * onActivityResult acts only on REQUEST_CODE_CAPTURE, so results that come back under this
     * code change nothing here.
     */
    private final static int REQUEST_CODE_PREVIEW = 23;
    /**
     * When a RESULT_OK arrives with this code, onActivityResult takes the photo path and URI from
     * mMediaStoreCompat.
     */
    private final static int REQUEST_CODE_CAPTURE = 24;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.tvAlbumName)
    TextView tvAlbumName;
    @BindView(R.id.btnPreview)
    TextView btnPreview;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.topView)
    RelativeLayout topView;
    private String subjectId;
    /**
     * Selection state is restored in initViews through onCreate(savedInstanceState), and each
     * onResume replaces it with the Items found in the shared list.
     */
    private SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    private SelectionSpec mSpec;
    private MediaStoreCompat mMediaStoreCompat;
    private Album mAlbum;

    /**
     * Read from the intent, with true as the default; it chooses NewOriginPublishActivity over
     * NewPublishActivity when this screen moves on.
     */
    boolean isOriginPublish = true;

    //弹出窗口
    private PopupAlbumList popupAlbumList;
    /**
     * Holds the album cursor from the latest onAlbumLoad; onAlbumReset sets it back to null.
     */
    private Cursor cursor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_upload_media;
    }

    /**
     * Sent to AlbumPreviewActivity as extra_result_original_enable; nothing in this class changes
     * it from true.
     */
    private boolean mOriginalEnable = true;
    private final AlbumCollection mAlbumCollection = new AlbumCollection();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both collections save their state so that initViews can restore the selection and the
        // current album position after the activity is recreated.
        mSelectedCollection.onSaveInstanceState(outState);
        mAlbumCollection.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        Intent intent = getIntent();
        subjectId = intent.getStringExtra("subjectId");
        isOriginPublish = intent.getBooleanExtra("isOriginPublish", true);

        // onResume overwrites this spec's defaultItem, and onDestroy clears its two listeners.
        mSpec = SelectionSpec.getInstance();

        mSelectedCollection.onCreate(savedInstanceState);

        // Callbacks are registered first and the saved album position is restored before
        // loadAlbums, so onAlbumLoad opens the restored album.
        mAlbumCollection.onCreate(this, this);
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("拍照回调","页面回来");

        //刷新列表页面
        List<PreviewBean> dataList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        ArrayList<Item> newList = new ArrayList<>();
        if(dataList!=null) {
            for (int i = 0; i < dataList.size(); i++) {
                Item item = dataList.get(i).getItem();
                if(ObjectUtils.isNotEmpty(item)) {
                    newList.add(item);
                }
            }
        }

        mSpec.defaultItem = newList;
        // The selection is replaced, not merged, so an item removed on another screen is also
        // unselected here.
        mSelectedCollection.overwrite(mSpec.defaultItem, mSpec.collectionType);


        // MediaStoreCompat is built again on each resume while capture is on; a missing capture
        // strategy throws and stops the resume.
        if (mSpec.capture) {
            mMediaStoreCompat = new MediaStoreCompat(this);

            if (mSpec.captureStrategy == null)
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            else {
                mMediaStoreCompat.setCaptureStrategy(mSpec.captureStrategy);
            }
        }

        // The fragment is found by the same tag that onAlbumSelected commits it under. Before the
        // first album loads there is none, and the grid refresh is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
        if (fragment instanceof MediaSelectionFragment)
            ((MediaSelectionFragment)fragment).refreshMediaGrid();
        updateBottomToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAlbumCollection.onDestroy();

        mSpec.onCheckedListener = null;
        mSpec.onSelectedListener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three cases. With none selected, Preview and Next are disabled. With one item in
     * single-selection mode, the label has no count. Otherwise the count is added, so 3 items show
     * "下一步(3)".
     */
    private void updateBottomToolbar() {
        int selectedCount = mSelectedCollection.count();
        if (selectedCount == 0) {
            btnPreview.setEnabled(false);
            tvNext.setEnabled(false);
            tvNext.setText("下一步" );
        } else if (selectedCount==1 && mSpec.singleSelectionModeEnabled()) {
            btnPreview.setEnabled(true);
            tvNext.setEnabled(true);
            tvNext.setText("下一步" );

        } else {
            btnPreview.setEnabled(true);
            tvNext.setEnabled(true);
            tvNext.setText(String.format("下一步(%s)", selectedCount) );
        }

    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @OnClick({R.id.btnCancel,R.id.tvAlbumName,R.id.btnPreview,R.id.tvNext})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                // Writing the shared list first lets the next screen read the current selection.
                convertItem();
                // Opened from a publish screen (it passes its edit flag): back to it, its grid is
                // rebuilt from the shared list on resume.
                if (getIntent().hasExtra("selected_file_edit_mode")) {
                    finish();
                    break;
                }
                // subjectId and CIRCLE_PUBLISH_MODE (default false) go on to the publish screen.
                Bundle bundle = new Bundle();
                bundle.putString("subjectId", subjectId);
                if(getIntent()!=null) {
                    bundle.putBoolean("CIRCLE_PUBLISH_MODE",getIntent().getBooleanExtra("CIRCLE_PUBLISH_MODE",false));
                }
                if (isOriginPublish){
                    APPUtil.startAcivity(new Intent(this, NewOriginPublishActivity.class).putExtras(bundle));
                } else {
                    APPUtil.startAcivity(new Intent(this, NewPublishActivity.class).putExtras(bundle));
                }
                finish();
                break;
            case R.id.btnPreview: {
                // PreviewActivity gets only intent_preview_type; it receives the selection through
                // the shared list that convertItem has just written.
                convertItem();
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("intent_preview_type", 1);
                startActivity(intent);
                break;
            }
            case R.id.tvAlbumName:
                // popupAlbumList exists only after the first onAlbumLoad, so a tap before that
                // does nothing.
                if (popupAlbumList != null) {
                    new XPopup.Builder(this).atView(this.topView).popupPosition(PopupPosition.Bottom).asCustom(popupAlbumList).show();
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Type-1 beans from the old list are kept in their order, then one type-0 bean is added for
     * each selected Item, in selection order. For example, old [img(1), x(0)] with selection [p,
     * q] becomes [img(1), p(0), q(0)]. Old type-0 beans are always dropped, so an unselected item
     * leaves the list. A null or empty old list gives just the selection.
     */
    private void convertItem() {
        List<PreviewBean> dataList = new ArrayList<>();
        List<PreviewBean> selectedList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
        if(ObjectUtils.isNotEmpty(selectedList)) {
            for (int j = 0; j < selectedList.size(); j++) {
                PreviewBean bean = selectedList.get(j);
                if (bean.getType() == 1) {
                    dataList.add(bean);
                }
            }
        }
        List<Item> newList = mSelectedCollection.asList();
        for (int i = 0; i < newList.size(); i++) {
            PreviewBean bean1 = new PreviewBean();
            bean1.setItem(newList.get(i));
            bean1.setType(0);
            dataList.add(bean1);
        }
        DataHolder.getInstance().setData("data_selected_upload", dataList);
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        this.cursor = cursor;
        popupAlbumList = new PopupAlbumList(this);
        popupAlbumList.swapCursor(cursor);
        popupAlbumList.setOnItemClick(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cursor.moveToPosition(mAlbumCollection.getCurrentSelection());
                Album album = Album.valueOf(cursor);
                // The "all" album gets addCaptureCount while capture is on; click() does the same
                // so both paths build the album alike.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mMediaStoreCompat is set only in onResume while capture is on, and this branch reads the
        // current photo from it.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_CAPTURE){
                Uri contentUri = mMediaStoreCompat.getCurrentPhotoUri();
                String path = mMediaStoreCompat.getCurrentPhotoPath();
                // This broadcast asks the media scanner to index the new file.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");

                Uri localUri = Uri.fromFile(new File(path));//传自己的图片的path
                localIntent.setData(localUri);

                this.sendBroadcast(localIntent);

                // Below API 21, the read and write grants on the photo's content URI are revoked
                // here.
                if (Build.VERSION.SDK_INT < 21) {
                    revokeUriPermission(contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延时1秒读取照片等待拍照回调

                        List<String> array = new ArrayList<>();
                        array.add(path);
                        // LoadLocalPhoto turns the path into Items. Each one is added to the
                        // selection, then the grid, toolbar and shared list are refreshed, and the
                        // flow goes straight to the publish screen and closes this one.
                        new LoadLocalPhoto(ChooseUploadMediaActivity.this, array).setLoadFinishCallback(new LoadLocalPhoto.LoadFinishCallback() {
                            @Override
                            public void finish(ArrayList<Item> items) {
                                Log.e("拍照回调","添加，回调照片数量"+items.size());
                                for (Item item : items) {
                                    mSelectedCollection.add(item);
                                }
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
                                if (fragment instanceof MediaSelectionFragment)
                                    ((MediaSelectionFragment)fragment).refreshMediaGrid();
                                updateBottomToolbar();

                                //拍照回调后刷新列表
                                convertItem();
                                Bundle bundle = new Bundle();
                                if(getIntent()!=null) {
                                    // Only CIRCLE_PUBLISH_MODE is put in this bundle.
                                    bundle.putBoolean("CIRCLE_PUBLISH_MODE",getIntent().getBooleanExtra("CIRCLE_PUBLISH_MODE",false));
                                }
                                if (isOriginPublish){
                                    ActivityUtils.startActivity(bundle, NewOriginPublishActivity.class);
                                } else {
                                    ActivityUtils.startActivity(bundle, NewPublishActivity.class);
                                }
                                ChooseUploadMediaActivity.this.finish();
                            }
                        });

                    }
                }, 1000);

            }
        }
    }

    /**
     * The album name always updates. The fragment is replaced in every case except an empty "all"
     * album.
     */
    private void onAlbumSelected(Album album) {
        tvAlbumName.setText(album.getDisplayName(this));
        if (!album.isAll() || !album.isEmpty()) {
            // A new fragment is made only when none exists or the album id differs, so choosing
            // the same album again reuses the fragment.
            if (mFragment == null || mAlbum == null || !mAlbum.getId().equals(album.getId())) {
                mFragment = MediaSelectionFragment.newInstance(album);
            }
            mAlbum = album;
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mFragment, MediaSelectionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onUpdate() {
        convertItem();
        // update bottom toolbar ui
        updateBottomToolbar();

        if (mSpec.onSelectedListener != null) {
            mSpec.onSelectedListener.onSelected(
                    mSelectedCollection.asListOfUri(), mSelectedCollection.asListOfString());
        }
    }

    /**
     * Reused across album picks that have the same id; see onAlbumSelected.
     */
    private Fragment mFragment;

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

    @Override
    public void click(Cursor cursor, int position) {
        // Storing the tapped position in mAlbumCollection lets it survive onSaveInstanceState.
        mAlbumCollection.setStateCurrentSelection(position);
        Album album = Album.valueOf(cursor);
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        onAlbumSelected(album);
    }

    @Override
    public void capture() {
        Intent intent1 = new Intent(this, CameraActivity.class);
        List<PreviewBean> dataListImg = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");

        VibrateUtils.vibrate(100);
        SimpleCameraX camera = SimpleCameraX.of();
        camera.isAutoRotation(true);
        camera.setCameraMode(0);
        camera.setVideoFrameRate(25);
        camera.setImageEngine(new CameraImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }
        });
        // 3 * 1024 * 1024 = 3,145,728.
        camera.setVideoBitRate(3 * 1024 * 1024);
        camera.isDisplayRecordChangeTime(true);
        camera.isManualFocusCameraPreview(false);
        camera.isZoomCameraPreview(false);
        camera.setOutputPathDir(PathUtils.getExternalPicturesPath());
        camera.setPermissionDeniedListener(null);
        camera.setPermissionDescriptionListener(null);

        if (ObjectUtils.isNotEmpty(dataListImg)) {
            camera.getIntent(this).putExtra("selected_file_list_tag", new Gson().toJson(dataListImg));
        }
        if(getIntent()!=null) {
            camera.getIntent(this).putExtra("selected_file_edit_mode",getIntent().getBooleanExtra("selected_file_edit_mode",false));
            camera.getIntent(this).putExtra("SELECT_CIRCLE_ID", getIntent().getStringExtra("SELECT_CIRCLE_ID"));
            camera.getIntent(this).putExtra("SELECT_SUBJECT_ID", getIntent().getStringExtra("SELECT_SUBJECT_ID"));
            camera.getIntent(this).putExtra("DYNAMIC_CONTENT", getIntent().getStringExtra("DYNAMIC_CONTENT"));
            camera.getIntent(this).putExtra("CIRCLE_PUBLISH_MODE", getIntent().getBooleanExtra("CIRCLE_PUBLISH_MODE",false));
        }
        camera.setImageEngine(new CameraImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }
        });
        camera.start(this, 100000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent)  {
        if (messageEvent.getType() == 1000) {
            Item item = messageEvent.getItem();
            //切换选中状态
            if(mSelectedCollection.isSelected(item)) {
                mSelectedCollection.remove(item);
            }else {
                mSelectedCollection.add(item);
            }
            convertItem();
        }
        // Type 892222 closes this screen.
        if (messageEvent.getType() == 892222) {
            finish();
        }
    }
}
