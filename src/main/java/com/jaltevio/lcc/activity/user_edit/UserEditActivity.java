/*
 * Lets the stored user change their nickname and avatar on one screen. For the avatar, it asks for
 * storage permissions, opens the system image picker, asks again, crops the image to a square, has
 * it media-scanned, uploads it, then passes the uploaded resource id to the view model. For the
 * nickname, it swaps the field list for an editor, whose confirm button calls the view model.
 * Results come back through the view model's nameEditStatus and avatarEditStatus live data,
 * observed in subscribe. After each success, curUser is re-read from SpDataManager. The
 * NAME_EDIT_MODE extra opens the editor at once and makes back leave the screen.
 */
package com.jaltevio.lcc.activity.user_edit;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.uploadManager.UploadCallBack;
import com.jaltevio.lcc.uploadManager.UploadResourceManager;
import com.jaltevio.lcc.uploadManager.Uploader;
import com.jaltevio.lcc.util.FileUtil;
import com.jaltevio.lcc.util.ImageLoader;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

public class UserEditActivity extends AgentVMActivity<UserVm> {
    /**
     * Request code for the image picker; onActivityResult only acts on it together with RESULT_OK.
     */
    public static final int CHOOSE_PHOTO = 10001;
    /**
     * Key of a boolean Intent extra. When true, initViews opens the name editor straight away, and
     * both back paths close the activity instead of returning to the field list.
     */
    public static final String NAME_EDIT_MODE = "name_edit_mode";//判断是否为直接修改昵称模式
    @BindView(R.id.ll_fields_container)
    LinearLayout llFieldsContainer;
    @BindView(R.id.ll_avatar)
    LinearLayout llAvatar;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_name_edit)
    LinearLayout llEditName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Snapshot of the stored user, used to prefill the editor and to detect an unchanged nickname.
     * It is replaced after each successful edit.
     */
    private User curUser;
    private boolean nameEditMode = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK) {
            // A picker result with no URI shows the centered failure toast instead of cropping.
            if (data != null && data.getData() != null) {
                final Uri uri = data.getData();
                //裁剪图片
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                // Cropping only starts if both storage permissions are granted. If either is
                // denied, a toast is shown and the picked image is dropped.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(permissions).subscribe(o -> {
                    if (o) {
                        startCrop(uri);
                    } else {
                        ToastUtil.showToast("您拒绝了SD卡读写权限申请，无法裁剪图片！");
                    }
                });
            } else {
                // Failure toasts here reuse one layout with its status icon hidden and only the
                // text set; success toasts keep the icon.
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
                ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_desc)).setText("头像修改失败");
                ToastUtils.showCustomShort(view);
            }
        }
        //裁剪
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (data != null && UCrop.getOutput(data) != null) {
                final Uri resultUri = UCrop.getOutput(data);
                // The loading state spans the media scan, and both scan callbacks clear it. They
                // post back with runOnUiThread because LiveData.setValue must run on the main
                // thread.
                vm.getLoading().setValue(true);
                FileUtil.notifyUriInAlbum(this, resultUri, new FileUtil.OnMediaScannerListener() {
                    @Override
                    public void onScanFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vm.getLoading().setValue(false);
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                View view = LayoutInflater.from(UserEditActivity.this).inflate(R.layout.layout_delete_success_toast, null);
                                ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                                ((TextView) view.findViewById(R.id.tv_desc)).setText("头像修改失败");
                                ToastUtils.showCustomShort(view);
                            }
                        });
                    }

                    @Override
                    public void onScanSuccess(Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vm.getLoading().setValue(false);
                                // The upload uses the URI reported by the scan rather than the
                                // crop output URI.
                                startUpload(uri);
                            }
                        });
                    }
                });
            } else {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
                ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_desc)).setText("头像修改失败");
                ToastUtils.showCustomShort(view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.ll_name, R.id.img_clear, R.id.ll_avatar, R.id.tv_confirm})
    public void btnClick(View view) {
        // The ids are distinct, so at most one branch runs per click.
        int viewId = view.getId();
        if (viewId == R.id.ll_avatar) {
            handleAvatarEdit();
        }
        if (viewId == R.id.ll_name) {
            handleNameEdit();
        }
        if (viewId == R.id.img_clear) {
            etName.setText("");
        }
        if (viewId == R.id.tv_confirm) {
            // This repeats the guard in afterTextChanged. Blank text (for example "  ", which
            // trims to empty) or text equal to the current nickname returns without a request. The
            // untrimmed text is what gets sent.
            String name = etName.getText() == null ? null : etName.getText().toString();
            boolean isEmpty = name == null || TextUtils.isEmpty(name.trim());
            if (isEmpty) return;//保持按钮无法点的状态
            if (name.equals(curUser.getNickName())) return;//当且仅当昵称改变时才可以编辑
            vm.editName(name, curUser.getUserId());
        }
    }

    /**
     * Asks for both storage permissions before opening the picker; a denial shows a toast and
     * nothing opens.
     */
    private void handleAvatarEdit() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissions).subscribe(o -> {
            if (o) {
                startChoosePic();
            } else {
                ToastUtil.showToast("您拒绝了SD卡读写权限申请，无法选择图片！");
            }
        });
    }

    private void startChoosePic() {
        // ACTION_PICK over external-storage images; the chosen image comes back to
        // onActivityResult under CHOOSE_PHOTO.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * Hides the field list and shows the editor. The watcher added here keeps confirm enabled only
     * for non-blank text that differs from the nickname, and shows the clear icon only for
     * non-blank text.
     */
    private void handleNameEdit() {
        llFieldsContainer.setVisibility(View.GONE);
        llEditName.setVisibility(View.VISIBLE);
        //初始化昵称编辑界面
        if (TextUtils.isEmpty(curUser.getNickName())) imgClear.setVisibility(View.GONE);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s == null ? null : s.toString();
                boolean isEmpty = name == null || TextUtils.isEmpty(name.trim());
                tvConfirm.setEnabled(!isEmpty);
                // For example, with nickname "Ann", typing "Ann" disables confirm and "Anna"
                // enables it.
                if (!isEmpty && name.equals(curUser.getNickName()))
                    tvConfirm.setEnabled(false);
                if (imgClear != null)
                    imgClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        });
        // Prefilling after the listener is registered makes the watcher run on the initial text,
        // so confirm starts disabled: the text is either blank or equal to the nickname.
        etName.setText(curUser.getNickName());
    }

    @Override
    public void onBackPressed() {
        if(nameEditMode){
            super.onBackPressed();
            return;
        }
        if (llFieldsContainer.getVisibility() == View.VISIBLE)
            super.onBackPressed();
        if (llEditName.getVisibility() == View.VISIBLE) {
            llFieldsContainer.setVisibility(View.VISIBLE);
            llEditName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        //用户昵称编辑结果
        vm.nameEditStatus.observe(this, aBoolean -> {
            // On failure, a toast is shown and the editor stays open with the typed text.
            if (!aBoolean) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
                ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_desc)).setText("昵称修改失败");
                ToastUtils.showCustomShort(view);
                return;
            }
            // On success, onBackPressed closes the editor, or the whole activity in name-edit
            // mode, before the toast. The screen then refreshes from the user stored in
            // SpDataManager.
            onBackPressed();
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
            ((TextView) view.findViewById(R.id.tv_desc)).setText("昵称修改成功");
            ToastUtils.showCustomShort(view);
            curUser = SpDataManager.getUser();
            tvName.setText(curUser.getNickName());
            ImageLoader.loadImageView(this, curUser.getAvatar(), imgAvatar, 1);
        });
        //用户头像编辑结果
        vm.avatarEditStatus.observe(this, aBoolean -> {
            if (!aBoolean) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
                ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_desc)).setText("头像修改失败");
                ToastUtils.showCustomShort(view);
                return;
            }
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
            ((TextView) view.findViewById(R.id.tv_desc)).setText("头像修改成功");
            ToastUtils.showCustomShort(view);
            // The avatar result triggers the same refresh from the stored user as the name result.
            curUser = SpDataManager.getUser();
            tvName.setText(curUser.getNickName());
            ImageLoader.loadImageView(this, curUser.getAvatar(), imgAvatar, 1);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The mode is read before super.initViews and before the user check, so it is set
        // whichever way initViews ends.
        nameEditMode = getIntent().getBooleanExtra(NAME_EDIT_MODE,false);
        super.initViews(savedInstanceState);
        curUser = SpDataManager.getUser();
        // Without a stored user the activity finishes at once, with no title, fields or listeners
        // set.
        if (curUser == null) {
            finish();
            return;
        }
        setTvTitle("修改个人资料");
        tvName.setText(curUser.getNickName());
        ImageLoader.loadImageView(this, curUser.getAvatar(), imgAvatar, 1);
        // The title-bar back button matches onBackPressed in name-edit mode and when the editor is
        // open. When the editor is hidden, it calls finish directly.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nameEditMode){
                    UserEditActivity.this.onBackPressed();
                    return;
                }
                if (llEditName.getVisibility() == View.VISIBLE) {
                    llFieldsContainer.setVisibility(View.VISIBLE);
                    llEditName.setVisibility(View.GONE);
                    return;
                }
                if (llEditName.getVisibility() == View.GONE) {
                    UserEditActivity.this.finish();
                }
            }
        });
        if(nameEditMode){
            // performClick goes through the bound click listener to btnClick and then
            // handleNameEdit, so the editor is set up exactly as on a user tap.
            llName.performClick();
        }
    }

    /**
     * 裁剪图片
     */
    private void startCrop(Uri uri) {
        // The crop is written to FileUtil.cropFileUri(), fixed at a 1:1 ratio with the bottom
        // controls hidden. Its result returns to onActivityResult under UCrop.REQUEST_CROP.
        UCrop uCrop = UCrop.of(uri, FileUtil.cropFileUri());
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        uCrop.withAspectRatio(1,1)
                .withOptions(options)
                .start(this);
    }

    /**
     * 开始上传资源
     */
    private void startUpload(Uri uri) {
        // Loading is cleared on the main thread by onSuccess or onFail, or by loadingHide in the
        // catch block.
        vm.getLoading().setValue(true);
        try {
            // The picked image is wrapped as an Item and converted to the PreviewBean that the
            // uploader takes along with the file name and path.
            Item item = Item.valueOfImage(this, uri);
            PreviewBean previewBean = UploadResourceManager.transformPreviewData(item);
            Uploader.getInstance().upload(UploadResourceManager.getName(item), item.path, previewBean, null, 0, new UploadCallBack() {
                @Override
                public void onSuccess(PreviewBean previewBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vm.getLoading().setValue(false);
                            // A successful upload with an empty resource id is treated as a
                            // failure. Otherwise the id goes to vm.getAvatarUrl, whose outcome
                            // arrives through the observers set up in subscribe.
                            if (TextUtils.isEmpty(previewBean.getResource().getResourceId())) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                View view = LayoutInflater.from(UserEditActivity.this).inflate(R.layout.layout_delete_success_toast, null);
                                ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                                ((TextView) view.findViewById(R.id.tv_desc)).setText("上传失败");
                                ToastUtils.showCustomShort(view);
                                return;
                            }
                            vm.getAvatarUrl(previewBean.getResource().getResourceId());
                        }
                    });
                }

                @Override
                public void onFail(PreviewBean previewBean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vm.getLoading().setValue(false);
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            View view = LayoutInflater.from(UserEditActivity.this).inflate(R.layout.layout_delete_success_toast, null);
                            ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.tv_desc)).setText("上传失败");
                            ToastUtils.showCustomShort(view);
                        }
                    });
                }

                @Override
                public void onPause(PreviewBean previewBean) {

                }
            });
        } catch (Exception e) {
            // Any exception while building the item or starting the upload ends in the same
            // failure toast as a failed upload.
            e.printStackTrace();
            loadingHide();
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(UserEditActivity.this).inflate(R.layout.layout_delete_success_toast, null);
            ((ImageView) view.findViewById(R.id.img_status)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_desc)).setText("上传失败");
            ToastUtils.showCustomShort(view);
        }
    }
}
