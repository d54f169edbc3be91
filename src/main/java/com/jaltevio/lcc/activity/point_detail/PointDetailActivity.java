/*
 * Screen showing a point total, a list of point tasks and a paged list of point records, all
 * loaded through the shared view model vm. Observers registered in subscribe render vm's live
 * data, and loadPointCenter is the one entry point that reloads the total, the tasks and the first
 * page of records. EventBus messages drive an upload-progress banner and trigger reloads after a
 * publish or another point change, so the activity registers in onCreate and unregisters in
 * onDestroy. Task actions either call vm.signIn, request camera permissions and open the capture
 * screen, or show a share popup.
 */
package com.jaltevio.lcc.activity.point_detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.PointRecordAdapter;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.camera.CameraImageEngine;
import com.jaltevio.lcc.camera.SimpleCameraX;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PointDetailActivity extends AgentVMActivity<PointDetailVM> {
    @BindView(R.id.llPublishState)
    LinearLayout llPublishState;
    @BindView(R.id.imgState)
    ImageView imgState;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.cl_header)
    ConstraintLayout clHeader;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.tv_point)
    TextView tvPoints;
    @BindView(R.id.ll_point_tasks_detail)
    LinearLayout llPointTasksDetail;
    @BindView(R.id.ll_point_tasks)
    LinearLayout llPointTasks;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initViews and bound to recyclerView; replaced or appended to by the
     * pointRecordState observer depending on vm.pageNumber.
     */
    private PointRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy so the bus does not hold this activity
        // after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set before super.initViews, which performs the rest of the base-class view setup.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        super.initViews(savedInstanceState);
        // Posted so the paint and text exist before the shader is built; the gradient is computed
        // once, from whatever text tvPoints holds when the runnable runs.
        tvPoints.post(new Runnable() {
            @Override
            public void run() {
                // Gradient end is estimated as text size times character count, e.g. "1234" at
                // 40px gives 160px; CLAMP keeps the end colour beyond that width.
                LinearGradient linearGradient = new LinearGradient(0, 0, tvPoints.getPaint().getTextSize() * tvPoints.getText().length(), 0, Color.parseColor("#A15E4A"), Color.parseColor("#512A1C"), Shader.TileMode.CLAMP);
                tvPoints.getPaint().setShader(linearGradient);
                tvPoints.invalidate();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        refresh.setEnableLoadMore(true);
        // Pull-to-refresh restarts paging at page 1 so the observer replaces the list rather than
        // appending.
        refresh.setOnRefreshListener(refreshLayout -> {
            vm.pageNumber = 1;
            vm.pointRecords();
        });
        // Each load-more asks for the next page; the observer appends whatever non-empty page
        // comes back.
        refresh.setOnLoadMoreListener(refreshLayout -> {
            vm.pageNumber++;
            vm.pointRecords();
        });

        adapter = new PointRecordAdapter(this);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        adapter.bindToRecyclerView(recyclerView);

        loadPointCenter();
    }

    /**
     * Total and tasks come from pointCenter; pageNumber is reset before pointRecords so the
     * records result is treated as a first page and replaces the list.
     */
    public void loadPointCenter() {
        vm.pointCenter();
        vm.pageNumber = 1;
        vm.pointRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void subscribe() {
        super.subscribe();

        // Each point-center result rewrites the total and reconciles the task rows in place.
        vm.pointCenterState.observe(this, center -> {
            tvPoints.setText(String.valueOf(center.getPoint()));

            handleTasks(center.getTasks());
        });
        // Both indicators are stopped whichever gesture started the request, since one observer
        // serves refresh and load-more.
        vm.pointRecordState.observe(this, pointRecords -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();

            // Later pages only append and ignore empty results; page 1 either hides the list when
            // empty or replaces all items.
            if (vm.pageNumber > 1) {
                if (pointRecords != null && !pointRecords.isEmpty()) {
                    adapter.addData(pointRecords);
                }
            } else {
                if (pointRecords == null || pointRecords.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.VISIBLE);

                    adapter.setNewData(pointRecords);
                }
            }
        });
        // Lets the view model switch off load-more, e.g. when no further pages exist, and also
        // closes any open refresh or load-more indicator.
        vm.enableLoadMore.observe(this, enable -> {
            refresh.finishLoadMore();
            refresh.finishRefresh();
            refresh.setEnableLoadMore(enable);
        });
        // Any emission reloads everything, whatever the emitted item holds.
        vm.pointItemState.observe(this, pointItem -> {
            loadPointCenter();
        });

    }

    /**
     * Reuses existing row views instead of clearing the container: extra rows are removed, missing
     * ones inflated, then every row is rebound from its task.
     */
    private void handleTasks(List<PointCenterResponse.TaskIterm> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            llPointTasksDetail.setVisibility(View.GONE);
            llPointTasks.removeAllViews();
            return;
        }
        llPointTasksDetail.setVisibility(View.VISIBLE);

        // Surplus rows are dropped from the front, e.g. 5 existing rows and 3 tasks removes 2 and
        // reuses the remaining 3 at indexes 0–2.
        int shouldRemove = llPointTasks.getChildCount() - tasks.size();
        if (shouldRemove > 0) {
            for (int i = 0; i < shouldRemove; i++) {
                llPointTasks.removeViewAt(0);
            }
        }

        for (int i = 0; i < tasks.size(); i++) {
            PointCenterResponse.TaskIterm task = tasks.get(i);
            View chidrenView = llPointTasks.getChildAt(i);
            // Only indexes past the current child count inflate a new row.
            if (chidrenView == null) {
                chidrenView = LayoutInflater.from(this).inflate(R.layout.item_point_task, null);
                llPointTasks.addView(chidrenView);
            }

            ImageView imgAvatar = chidrenView.findViewById(R.id.img_avatar);

            // Types other than 1–3 leave the icon a reused row already had.
            if (task.getPointType() == 1) {
                Glide.with(this).load(R.drawable.ic_point_sign).into(imgAvatar);
            } else if (task.getPointType() == 2) {
                Glide.with(this).load(R.drawable.ic_dynamic_task).into(imgAvatar);
            } else if (task.getPointType() == 3) {
                Glide.with(this).load(R.drawable.ic_invite_task).into(imgAvatar);
            }

            TextView tvName = chidrenView.findViewById(R.id.tv_name);
            TextView tvDesc = chidrenView.findViewById(R.id.tv_desc);
            TextView tvAction = chidrenView.findViewById(R.id.tv_action);
            View lineView = chidrenView.findViewById(R.id.v_line);
            // The divider shows under every row but the last; with 3 tasks rows 0 and 1 show it.
            if (tasks.size() > 1 && i < tasks.size() - 1) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(task.getCompletionDesc())) {
                tvDesc.setText(task.getCompletionDesc());
            } else {
                tvDesc.setText("");
            }
            if (!TextUtils.isEmpty(task.getName())) {
                tvName.setText(task.getName() + " +" + task.getNumber());
            } else {
                tvName.setText("");
            }

            // Status 0 gives an enabled action chosen by pointType, status 1 a disabled, finished
            // look, and any other status hides the action.
            if (task.getStatus() == 0) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setBackground(ResourceUtils.getDrawable(R.drawable.task_action_bg));
                tvAction.setEnabled(true);
                tvAction.setClickable(true);
                if (task.getPointType() == 1) {
                    tvAction.setText("去签到");
                    tvAction.setOnClickListener(v -> {
                        vm.signIn();
                    });
                } else if (task.getPointType() == 2) {
                    tvAction.setText("去发布");
                    tvAction.setOnClickListener(v -> {
                        getMedia();
                    });
                } else if (task.getPointType() == 3) {
                    tvAction.setText("去邀请");
                    tvAction.setOnClickListener(v -> {
                        // Invite flow: the popup reports the chosen scene, and the share request
                        // carries type, returnType and the stored user's id, the id only when a
                        // user is saved.
                        PopupShare popupShare = new PopupShare(PointDetailActivity.this);
                        popupShare.setOnItemClick(scene -> {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "invite_user");
                            jsonObject.put("returnType", "card");
                            User user = SpDataManager.getUser();
                            if (user != null) {
                                jsonObject.put("userId", user.getUserId());
                            }

                            WxShareUtil.getInstance().setLinkType(0)
                                    .setScene(scene)
                                    .getH5Page(jsonObject);
                        });
                        XPopup.Builder builder = new XPopup.Builder(PointDetailActivity.this)
                                .isDestroyOnDismiss(true);
                        builder.asCustom(popupShare).show();
                    });
                }
            } else if (task.getStatus() == 1) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setEnabled(false);
                tvAction.setClickable(false);
                tvAction.setBackground(ResourceUtils.getDrawable(R.drawable.task_action_bg_disable));
                if (task.getPointType() == 1) {
                    tvAction.setText("今日已完成");
                } else if (task.getPointType() == 2) {
                    tvAction.setText("今日已完成");
                } else if (task.getPointType() == 3) {
                    tvAction.setText("去邀请");
                    tvAction.setOnClickListener(v -> {
                        PopupShare popupShare = new PopupShare(PointDetailActivity.this);
                        popupShare.setOnItemClick(scene -> {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "invite_user");
                            jsonObject.put("returnType", "card");
                            User user = SpDataManager.getUser();
                            if (user != null) {
                                jsonObject.put("userId", user.getUserId());
                            }

                            WxShareUtil.getInstance().setLinkType(0)
                                    .setScene(scene)
                                    .getH5Page(jsonObject);
                        });
                        XPopup.Builder builder = new XPopup.Builder(PointDetailActivity.this)
                                .isDestroyOnDismiss(true);
                        builder.asCustom(popupShare).show();
                    });
                }
            } else {
                tvAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * RxPermissions emits one boolean that is true only when all three permissions are granted.
     */
    private void getMedia() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                        Manifest.permission.FLASHLIGHT)
                .subscribe(granted -> {
                    if (granted) {
                        // All permissions are granted !
                        DataHolder.getInstance().setData("data_selected_upload", null);
                        startPublish();
                    } else {
                        ToastUtil.showToastCenter("请开启相机权限");
                    }
                });
    }

    /**
     * Vibrates for 100ms, then opens the capture screen with the given options and an output
     * directory of the external pictures path.
     */
    private void startPublish() {
        VibrateUtils.vibrate(100);
        SimpleCameraX.of()
                .isAutoRotation(true) //是否自动旋转图片
                .isRemote(true)
                .setCameraMode(0)
                .setVideoFrameRate(25)  //录制视频帧率
                .setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context)
                                .load(url)
                                .centerCrop()
                                .into(imageView);
                    }
                })  //Glide引擎加载图片
                .setVideoBitRate(3 * 1024 * 1024)  //视频录制码率
                .isDisplayRecordChangeTime(true)
                .isManualFocusCameraPreview(false) // 是否显示手动调焦
                .isZoomCameraPreview(false)  //是否显示缩放按钮
                .setOutputPathDir(PathUtils.getExternalPicturesPath()) //输出目录
                .setPermissionDeniedListener(null)  // 权限拒绝回调
                .setPermissionDescriptionListener(null) // 权限说明回调
                .setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context)
                                .load(url)
                                .into(imageView);
                    }
                })
                .start(this, 100000);
    }

    @OnClick({R.id.img_back,R.id.tv_rules})
    public void btnClick(View view) {
        // Back closes the screen; rules opens the in-app web view with the rules page address
        // under the key "intent_WEB_URL".
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_rules:
                Intent intent = new Intent(this, NewWebViewActivity.class);
                intent.putExtra("intent_WEB_URL", "https://h5.points.example/apph5/integralRule");
                APPUtil.startAcivity(intent);
                break;
        }
    }

    /**
     * Delivered on the main thread so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Event types are integer codes: 0 progress, 1 success, 2 failure, 102 publish data
        // cleared, 1001 hide banner, and 3 or 1011 reload the point data.
        if (event.getType() == 0) {//上传中
            updatePublishState(0);
            //更新速度和百分比
            if(event.getPercent()==0) {
                tvState.setText("上传中0.0%  0.00MBps");
            }else{
                // Two-decimal format with %% as a literal percent sign, e.g. percent 45.678 and
                // speed 1.2 give "45.68%  1.20MBps".
                tvState.setText(String.format(Locale.getDefault(), "发布中%.2f%%  %.2fMBps",
                        event.getPercent(), event.getNetSpeed()));
            }
        } else if (event.getType() == 1) {//发布成功
            updatePublishState(1);
            // After 2000ms the banner is hidden and the point data reloaded; the null check covers
            // views already cleared when the timer fires after the screen closed.
            new RxTimer().timer(2000, aLong -> {
                if (llPublishState != null) {
                    llPublishState.setVisibility(View.GONE);
                }
                loadPointCenter();
            });
        } else if (event.getType() == 2) {//发布失败
            updatePublishState(2);
        } else if (event.getType() == 3) {
            loadPointCenter();
        } else if (event.getType() == 1001) {
            llPublishState.setVisibility(View.GONE);
        } else if (event.getType() == 102) {//清除数据
            // The banner is hidden only once no publish tasks remain in the list.
            if (ObjectUtils.isEmpty(PublishHelpUtil.getInstance().getPublishWrapperList())) {//已经全部清楚
                llPublishState.setVisibility(View.GONE);
            }
        } else if (event.getType() == 1011) {
            loadPointCenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restyles the shared banner for one of three states; other values change nothing, and state 1
     * does not change visibility, so it shows only if a state 0 update already made it visible.
     */
    private void updatePublishState(int state) {
        switch (state) {
            case 0:
                imgState.setImageResource(R.drawable.up);
                llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
                llPublishState.setVisibility(View.VISIBLE);
                llPublishState.setClickable(false);
                imgNext.setVisibility(View.GONE);
                break;
            // Success stays non-clickable and hides the arrow.
            case 1:
                imgState.setImageResource(R.drawable.iconr1);
                llPublishState.setBackgroundResource(R.drawable.bg_5bb654_r50);
                imgNext.setVisibility(View.GONE);
                llPublishState.setClickable(false);
                tvState.setText("发布成功");
                break;
            // Failure is the only clickable state and the only one that shows the next arrow.
            case 2:
                imgState.setImageResource(R.drawable.icond02);
                llPublishState.setBackgroundResource(R.drawable.bg_dd3a3a_r50);
                tvState.setText("发布失败，点击查看");
                imgNext.setVisibility(View.VISIBLE);
                llPublishState.setClickable(true);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_detail;
    }
}
