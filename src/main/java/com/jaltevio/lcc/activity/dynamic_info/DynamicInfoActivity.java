/*
 * Shows the detail screen of one post, called a dynamic here, which is either a single post or a
 * batch of posts. The post arrives through DataHolder and is drawn at once by setViewData: author,
 * circle, text, like names, comments, and a media area that is a 3-column grid, a paged image
 * strip or a video player. Later copies come from the view model's dynamicLD when a comment, like
 * or edit triggers a reload, and setViewData runs again on the same views. The isBastch flag,
 * taken from the first post, decides which id is sent (batchId or dynamicId) in every request and
 * reload.
 */
package com.jaltevio.lcc.activity.dynamic_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.EnlargeActivity.EnlargeImageDetailActivity;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.media.MediaActivity;
import com.jaltevio.lcc.activity.person_subject.PersonSubjectActivity;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Interaction;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.dynamic.BannerAdapter;
import com.jaltevio.lcc.fragment.dynamic.CommentAdapter;
import com.jaltevio.lcc.fragment.dynamic.GirdAdapter;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.jaltevio.lcc.view.popup.PopupCommentView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class DynamicInfoActivity extends AgentVMActivity<DynamicInfoVM> {

    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.resourceTimeTV)
    TextView resourceTimeTV;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvContent)
    ExpandableTextView tvContent;
    @BindView(R.id.recyclerViewChild)
    RecyclerView childRecyclerView;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.llInteractions)
    LinearLayout llInteractions;
    @BindView(R.id.llLikeAll)
    LinearLayout llLikeAll;
    @BindView(R.id.tvLikePeople)
    TextView tvLikePeople;
    @BindView(R.id.recyclerViewComment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgDownload)
    ImageView imgDownload;
    @BindView(R.id.coverIV)
    ImageView coverIV;
    @BindView(R.id.jzView)
    JzvdGz jzView;
    @BindView(R.id.player)
    FrameLayout player;
    @BindView(R.id.themeTV)
    TextView themeTV;
    @BindView(R.id.bannerImage)
    ImageView bannerImage;

    /**
     * The post being shown; each reload delivered through dynamicLD replaces it, so click handlers
     * always act on the latest copy.
     */
    private Dynamic dynamic;
    private String dynamicId;
    private Interaction interaction;
    private CommentAdapter commentAdapter;
    private BannerAdapter adapter;
    private User currentUser;
    //区别动态和批量发布 true批量
    private Boolean isBastch;
    /**
     * Two dp converted to pixels, used as both gaps of the grid decoration.
     */
    private final int space = ConvertUtils.dp2px(2);
    private GirdAdapter girdAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Reads the post id from the launching intent; the post itself is passed through
        // DataHolder under the key below.
        dynamicId = getIntent().getStringExtra("dynamicId");
        currentUser = SpDataManager.getUser();
        // The caller stores the whole post under this key before starting the activity, and it is
        // cast back to Dynamic here.
        dynamic = (Dynamic) DataHolder.getInstance().getData("intent_MODIFY_DYNAMIC");
        // The batch flag is only set when a post was handed over; later reloads copy it back onto
        // each new object in subscribe.
        if (dynamic != null)
            isBastch = dynamic.isBatch();

        // The entry is removed right after reading so a later screen using the same key does not
        // pick up this post.
        DataHolder.getInstance().removeData("intent_MODIFY_DYNAMIC");
        if (ObjectUtils.isNotEmpty(dynamic)) {
            setViewData(dynamic);
        }
    }

    /**
     * Renders one post into every view; it can run many times on the same views, which is why the
     * grid decoration and fling listener are guarded below.
     */
    private void setViewData(Dynamic dy) {
        // The author is the signed-in user when the user ids match; only then are edit and delete
        // shown, and download is always shown for the author.
        boolean isUser = currentUser.getUserId().equals(dy.getUser().getUserId());
        if (isUser) {
            imgEdit.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
            imgDownload.setVisibility(View.VISIBLE);
        } else {
            imgEdit.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);

            // For other users, downloads stay allowed unless the post's circle is found in the
            // cached circle list with restrictDownload equal to 1; an empty or missing list leaves
            // it allowed.
            Boolean canDownload = true;
            List<Circle> circleList = SpDataManager.getAllCircleList();
            if (circleList != null && circleList.size() > 0) {
                for (Circle circle : circleList) {
                    if (circle.getCircleId().equals(dy.getCircleId())) {
                        if (!ObjectUtils.isEmpty(circle.getRestrictDownload()) && circle.getRestrictDownload() == 1) {
                            canDownload = false;
                        }
                        // Stops at the first circle whose id matches, so only that circle's
                        // setting counts.
                        break;
                    }
                }
            }
            //圈子禁止下载时隐藏下载按钮
            if (canDownload) {
                imgDownload.setVisibility(View.VISIBLE);
            } else {
                imgDownload.setVisibility(View.GONE);
            }
        }

        List<Resource> resources = dy.getResources();
        List<Resource> newResources = new ArrayList<>();
        // With no resources the method returns here, so the author, text, likes, comments and time
        // below are not filled in for such a post.
        if (!ObjectUtils.isNotEmpty(resources)) return;
        // More than one resource selects the grid; exactly one selects either the paged image view
        // or the video player.
        if (resources.size() > 1) {
            RecyclerView.ItemAnimator itemAnimator = childRecyclerView.getItemAnimator();
            // Turning off change animations keeps grid cells from fading when the adapter updates
            // an item.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }

            List<Resource> list = new ArrayList<>(dy.getResources());
            // The grid shows at most nine cells; for example 12 resources give a nine-item list
            // while the adapter still receives the total 12, so it can mark the overflow.
            if (list.size() > 9) {
                list = list.subList(0, 9);
            }
            girdAdapter = new GirdAdapter(list, this, dy.getResources().size());

            GridLayoutManager layoutManager = new GridLayoutManager(DynamicInfoActivity.this, 3);
            // The decoration is added only once; without this check every reload would stack
            // another spacing decoration and widen the gaps.
            if (childRecyclerView.getItemDecorationCount() == 0) {
                GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, space, space, false);
                childRecyclerView.addItemDecoration(itemDecoration);
            }
            childRecyclerView.setLayoutManager(layoutManager);
            girdAdapter.bindToRecyclerView(childRecyclerView);
            // Tapping a cell wraps this post in a one-item list, so the media viewer opens at post
            // 0 and at the tapped resource position.
            girdAdapter.setImgClick(position -> {
                List<Dynamic> oneDynamic = new ArrayList<>();
                oneDynamic.add(dy);
                DataHolder.getInstance().setData("data_dynamic_list", oneDynamic);
                Intent intent = new Intent(this, MediaActivity.class);
                intent.putExtra("pos_dynamic", 0);
                intent.putExtra("pos_resource", position);
                intent.putExtra("IsSingle", true);
                APPUtil.startAcivity(intent);
            });
        } else {
            // The ratio is height divided by width, taking the largest over the resources and
            // clamped to 1. For example 1920 wide by 1080 high gives 0.5625, while 1080 wide by
            // 1920 high gives about 1.78, which is stored as 1.
            float ratio = 0.0f;
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);
                // 宽高缺失时按 1:1 处理
                if (resource.getWidth() == null || resource.getHeight() == null || resource.getHeight() == 0) {
                    ratio = 1;
                } else {
                    float z = resource.getHeight() * 1.0f / resource.getWidth();
                    if (z > ratio)
                        ratio = z;
                }
                newResources.add(resource);
            }
            // Capping at 1 keeps the media area no taller than it is wide.
            dy.setRatio(ratio > 1f ? 1f : ratio);

            // Resource type 0 is drawn as images in the recycler; any other type is played as
            // video in the player.
            if (dy.getResourceType() == 0) {
                childRecyclerView.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                coverIV.setVisibility(View.GONE);
                // The first resource is kept for the click handler below; this branch is only
                // reached with a single resource.
                Resource resource = dy.getResources().get(0);
                adapter = new BannerAdapter(dy.getResources(), this, dy.getRatio());
                adapter.setPreLoadNumber(5);
                LinearLayoutManager layoutManager = new LinearLayoutManager(DynamicInfoActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                childRecyclerView.setLayoutManager(layoutManager);
                // PagerSnapHelper.attachToRecyclerView throws if the recycler already has a fling
                // listener. A previous render leaves one, so it is cleared first.
                childRecyclerView.setOnFlingListener(null);
                // 设置对齐类
                PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                // 绑定recyclerView
                pagerSnapHelper.attachToRecyclerView(childRecyclerView);
                adapter.bindToRecyclerView(childRecyclerView);
                // Batch posts open the media viewer like the grid does; single posts open the
                // enlarge screen with the image's on-screen position and size, so that screen can
                // start from where the image sits.
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    if (isBastch) {
                        List<Dynamic> oneDynamic = new ArrayList<>();
                        oneDynamic.add(dy);
                        DataHolder.getInstance().setData("data_dynamic_list", oneDynamic);
                        Intent intent = new Intent(this, MediaActivity.class);
                        intent.putExtra("pos_dynamic", 0);
                        intent.putExtra("pos_resource", position);
                        intent.putExtra("IsSingle", true);
                        APPUtil.startAcivity(intent);
                    } else {
                        Intent intent = new Intent(this, EnlargeImageDetailActivity.class);
                        // 传递数据到新的Activity
                        intent.putExtra("imageUrl", resource.getThumbnailHDUrl());
                        // 获取view的在屏幕中的坐标位置
                        int[] location = new int[2];
                        // The location array receives the view's x and y on screen.
                        view.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        intent.putExtra("width", view.getWidth());
                        intent.putExtra("height", view.getHeight());
                        startActivity(intent);
                        // 无过渡动画
                        overridePendingTransition(0, 0);
                    }
                });
            } else {
                // The video branch hides the recycler and shows the player with a blurred copy of
                // the thumbnail behind it.
                childRecyclerView.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                coverIV.setVisibility(View.VISIBLE);

                // Blur radius 25 with sampling 3 is applied to the first resource's HD thumbnail
                // for the background cover.
                Glide.with(this).load(dy.getResources().get(0).getThumbnailHDUrl()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(coverIV);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jzView.getLayoutParams();
                // Player height is the screen width minus 28dp, times the ratio. For example a
                // 1080px screen at density 3 gives (1080 - 84) × 0.5625 ≈ 560px, and the cover
                // gets the same params so both have that size.
                params.height = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(28)) * dy.getRatio());
                jzView.setLayoutParams(params);
                coverIV.setLayoutParams(params);
                // The resource duration is multiplied by 1000 before it is passed to the player.
                jzView.setDuration(dy.getResources().get(0).getDuration() * 1000);
                jzView.setMediaInterface(JZMediaIjk.class);
                // The player is given the address returned by the application's proxy for the
                // resource URL, not the raw URL.
                String proxyUrl = AppApplication.getProxy(this).getProxyUrl(dy.getResources().get(0).getUrl());
                jzView.setUp(proxyUrl, "");
                jzView.setNeedDisplayType(true);
                jzView.setRatio(dy.getRatio());

                //fitCenter 该模式下拉伸可能会三边对称显示黑边  CenterCrop 被拉伸铺满全屏
                Jzvd.setVideoImageDisplayType(0);
                // The thumbnail is cached as source data and fitted inside the player's thumbnail
                // view, matching display type 0 set above.
                Glide.with(this).load(dy.getResources().get(0).getThumbnailHDUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter().into(jzView.thumbImageView);
                Jzvd.setSilence(false);
                jzView.setTime(false);
                // An empty click listener is set on the player view before playback starts.
                jzView.setOnClickListener(v -> {
                });
                // Playback starts as soon as the post is drawn, with sound on because silence is
                // set to false above.
                jzView.startVideo();
            }
        }

        // Glide loads the avatar cropped to a circle, with a placeholder while it loads.
        Glide.with(this).load(dy.getUser().getAvatar()).placeholder(R.drawable.imageol).circleCrop().into(imgHead);
        tvName.setText(dy.getUser().getNickName());
        resourceTimeTV.setText(dy.getCircleName());
        if (ObjectUtils.isEmpty(dy.getDescription())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setContent(dy.getDescription());
        }
        //是否显示点赞 红色心
        if (dy.isPraise()) {
            imgLike.setImageResource(R.drawable.icon0014a);
        } else {
            imgLike.setImageResource(R.drawable.icon0014);
        }

        // The like and comment sections are built only when the post has interactions; otherwise
        // the whole block is hidden.
        if (ObjectUtils.isEmpty(dy.getInteractions())) {
            llInteractions.setVisibility(View.GONE);
        } else {
            llInteractions.setVisibility(View.VISIBLE);
            initLike(dy);
            initComment(dy);
        }
        // The shooting time of the first resource is appended only for non-batch posts that have
        // one; otherwise just the creation time is shown.
        if (dy.getResources().size() > 0 && !StringUtil.isEmpty(dy.getResources().get(0).getShootingTime()) && !isBastch) {
            String time = dy.getResources().get(0).getShootingTime();
            tvTime.setText(String.format("%s  |  拍摄于：%s", dy.getCreateTime(), time));
        } else {
            tvTime.setText(String.format("%s", dy.getCreateTime()));
        }

        if (ObjectUtils.isNotEmpty(dy.getSubjectName())) {
            themeTV.setVisibility(View.VISIBLE);
            themeTV.setText(dy.getSubjectName());
        } else {
            themeTV.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string from index 0 and returns only the date part as
     * "yyyy/MM/dd". A string that does not match leaves the parsed date null, and formatting that
     * null fails.
     */
    public String strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(strtodate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player started in setViewData so video does not keep playing after the
        // screen closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // Each fetched post replaces the field and takes the batch flag kept from the first post,
        // so rendering and later requests keep the same single or batch mode.
        vm.dynamicLD.observe(this, (Dynamic dynamic) -> {
            DynamicInfoActivity.this.dynamic = dynamic;
            dynamic.setBatch(isBastch);
            setViewData(DynamicInfoActivity.this.dynamic);

        });
        // After any comment or like is published, the post is fetched again by batchId or
        // dynamicId, and the result comes back through dynamicLD.
        vm.publishInteraction.observe(this, data -> {
            //更新数据
            if (isBastch) {
                vm.getBATCHDynamicInfo(dynamic.getBatchId());
            } else {
                vm.getDynamicInfo(dynamic.getDynamicId());
            }
        });
    }

    /**
     * Handles the author's actions (delete, edit), download, share, like and comment, plus links
     * to the circle and subject pages.
     */
    @OnClick({R.id.imgDelete, R.id.imgShare, R.id.imgLike, R.id.llComment, R.id.imgEdit, R.id.imgDownload, R.id.resourceTimeTV, R.id.themeTV})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.resourceTimeTV:
                // A new Circle carrying only the post's circle id is passed to the circle page
                // through DataHolder.
                Circle circle = new Circle();
                circle.setCircleId(dynamic.getCircleId());
                if (ObjectUtils.isEmpty(circle)) {
                    return;
                }

                //查看圈子详情
                DataHolder.getInstance().setData("data_circle", circle);
                APPUtil.startAcivity(new Intent(this, CircleInfoActivity.class));
                break;
            case R.id.themeTV:
                // The full circle is looked up in the cached list and stored for the subject page;
                // if none matches, nothing is stored and the page still opens with the ids and
                // name in the intent.
                List<Circle> circleList = SpDataManager.getAllCircleList();
                for (Circle circle1 : circleList) {
                    if (circle1.getCircleId().equals(dynamic.getCircleId())) {
                        DataHolder.getInstance().setData("publish_circle", circle1);
                        break;
                    }
                }
                Intent intent = new Intent(this, PersonSubjectActivity.class);
                intent.putExtra("circleId", dynamic.getCircleId());
                intent.putExtra("subjectId", dynamic.getSubjectId());
                intent.putExtra("subjectName", dynamic.getSubjectName());
                APPUtil.startAcivity(intent);
                break;
            case R.id.imgDelete:
                //删除动态
                vm.getLoading().setValue(true);
                JSONObject obdelete = new JSONObject();
                // Batch posts are deleted by their batchId sent in the dynamicId field, with
                // batchDelete telling the server which id it is.
                obdelete.put("dynamicId", isBastch ? dynamic.getBatchId() : dynamic.getDynamicId());
                obdelete.put("circleId", dynamic.getCircleId());
                obdelete.put("batchDelete", isBastch);

                RetrofitManager
                        .getApiService()
                        .deleteDynamic(obdelete)
                        .compose(new CommonTransformer<>())
                        .subscribe(new BaseObserver(new OnBaseCallback() {
                            @Override
                            public void success(String data) {
                                vm.getLoading().setValue(false);
                                ToastUtil.showToastCenter("删除成功");
                                // On success the activity closes, since the post no longer exists.
                                finish();
                            }

                            @Override
                            public void error(ApiException e) {
                                vm.getLoading().setValue(false);
                                ToastUtil.showToastCenter("删除失败");
                            }
                        }));
                break;
            case R.id.imgDownload:
                // Each resource is downloaded by its own URL and type, so a post with several
                // images starts one download per resource.
                for (Resource resource : dynamic.getResources()) {
                    WxShareUtil.getInstance().setContext(this).setResUrl(resource.getUrl()).download(resource.getType());
                }
                break;
            case R.id.imgEdit:
                // The post is handed to the publish screen through DataHolder, and its dynamicId
                // is then taken from the first resource before the screen starts.
                DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC", dynamic);
                dynamic.setDynamicId(dynamic.getResources().get(0).getDynamicId());
                intent = new Intent(this, NewOriginPublishActivity.class);
                // Request code 102 is matched in onActivityResult to reload after editing.
                APPUtil.startActivityForResult(this, intent, 102);
                break;

            case R.id.imgShare:
                PopupShare popupShare = new PopupShare(this);
                // The chosen share target is passed as the scene, and the request carries fixed
                // type and return values with the batch id or post id.
                popupShare.setOnItemClick(data -> {
                    JSONObject ob = new JSONObject();
                    ob.put("type", 6);
                    ob.put("returnType", 0);
                    ob.put("dynamicId", isBastch ? dynamic.getBatchId() : dynamic.getDynamicId());
                    ob.put("batchDynamic", isBastch);
                    WxShareUtil.getInstance().setLinkType(dynamic.getResourceType()).setScene(data).getH5Page(ob);
                });
                new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(popupShare).show();
                break;
            case R.id.llComment:
                PopupCommentView popupComment = new PopupCommentView(this);
                popupComment.setData("说点什么吧");
                popupComment.setOnItemClick(data -> {
                    // An empty comment is ignored; otherwise a type 2 interaction is published and
                    // the publishInteraction observer reloads the post.
                    if (ObjectUtils.isEmpty(data)) return;
                    JSONObject ob = new JSONObject();
                    ob.put("dynamicId", dynamic.getDynamicId());
                    ob.put("type", 2);
                    ob.put("comment", data);
                    ob.put("batchDynamic", isBastch);
                    interaction = new Interaction();
                    interaction.setUser(currentUser);
                    interaction.setType(2);
                    interaction.setComment(data);
                    vm.publishInteraction(ob);
                });
                new XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(true).autoOpenSoftInput(true).asCustom(popupComment).show();
                break;
            case R.id.imgLike:
                //点赞
                JSONObject ob = new JSONObject();
                ob.put("dynamicId", dynamic.getDynamicId());
                // Sends type 1 when the post is already praised and 0 when not, so the same button
                // toggles the like.
                ob.put("type", dynamic.isPraise() ? 1 : 0);
                ob.put("batchDynamic", isBastch);
                interaction = new Interaction();
                interaction.setUser(currentUser);
                interaction.setType(1);
                vm.publishInteraction(ob);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新数据是动态还是批量
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 102; the reload is posted 2000 ms
        // later.
        if (requestCode == 102 && resultCode == 102) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //延时2s刷新数据
                    if (isBastch) {
                        vm.getBATCHDynamicInfo(dynamic.getBatchId());
                    } else {
                        vm.getDynamicInfo(dynamic.getDynamicId());
                    }
                }
            }, 2000);
        }
    }

    /**
     * Fills the comment list with only the type 2 interactions, keeping their order, and hides the
     * list when there are none.
     */
    private void initComment(Dynamic dynamic) {
        List<Interaction> interactions = dynamic.getInteractions();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewComment.setLayoutManager(linearLayoutManager);
        List<Interaction> comments = new ArrayList<>();

        for (int i = 0; i < interactions.size(); i++) {
            if (interactions.get(i).getType() == 2) {
                comments.add(interactions.get(i));
            }
        }
        commentAdapter = new CommentAdapter(comments);
        recyclerViewComment.setAdapter(commentAdapter);
        // The comment list is rebuilt from the same post with the same filter on each tap, so the
        // tapped position points at the same comment the adapter shows.
        commentAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            List<Interaction> comments2 = new ArrayList<>();
            for (int i = 0; i < dynamic.getInteractions().size(); i++) {
                if (dynamic.getInteractions().get(i).getType() == 2) {
                    comments2.add(dynamic.getInteractions().get(i));
                }
            }
            PopupCommentView popupComment = new PopupCommentView(DynamicInfoActivity.this);
            // The reply hint shows the nickname of the tapped comment's author.
            popupComment.setData("回复" + comments2.get(position).getUser().getNickName());
            popupComment.setOnItemClick(data -> {
                if (ObjectUtils.isEmpty(data)) return;
                JSONObject ob = new JSONObject();
                ob.put("dynamicId", DynamicInfoActivity.this.dynamic.getDynamicId());
                // A reply carries the tapped comment author's user id as beRepliedUserId;
                // otherwise it is sent like a normal comment.
                ob.put("beRepliedUserId", comments2.get(position).getUser().getUserId());
                ob.put("batchDynamic", isBastch);
                ob.put("type", 2);
                ob.put("comment", data);
                interaction = new Interaction();
                interaction.setUser(currentUser);
                interaction.setType(2);
                interaction.setComment(data);
                interaction.setbeRepliedUser(comments2.get(position).getUser());
                vm.publishInteraction(ob);
            });
            new XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(true).autoOpenSoftInput(true).asCustom(popupComment).show();
        });
        if (comments.isEmpty()) {
            recyclerViewComment.setVisibility(View.GONE);
        } else {
            recyclerViewComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the nicknames of type 0 interactions that have a user, each followed by a separator.
     */
    private void initLike(Dynamic dynamic) {
        List<Interaction> interactions = dynamic.getInteractions();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < interactions.size(); i++) {
            if (interactions.get(i).getType() == 0 && interactions.get(i).getUser() != null) {
                sb.append(interactions.get(i).getUser().getNickName());
                sb.append("、");
            }
        }

        String text = "";
        if (sb.length() > 0) {
            // The last character, the trailing separator, is dropped; for example "A、B、" becomes
            // "A、B".
            text = sb.substring(0, sb.length() - 1);
        }

        // With no names the like row is hidden, though the empty text is still set.
        if (text.isEmpty()) {
            llLikeAll.setVisibility(View.GONE);
        } else {
            llLikeAll.setVisibility(View.VISIBLE);
        }
        tvLikePeople.setText(text);
    }
}
