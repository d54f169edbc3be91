/*
 * Builds the "mine" profile tab: a collapsing header with the user's avatar, name and counts, a
 * points sign-in card, an ad banner, up to four app shortcuts, a horizontal circle list and a
 * pager of dynamic tabs. On each resume or reveal it recounts unread messages for the launcher
 * badge and asks the view model for page data. The LiveData observers in subscribe repaint every
 * section from that data. The avatar flow runs in a fixed order: permission request, gallery pick
 * (10001), crop, media-scan, upload, then vm.getAvatarUrl, whose outcome comes back through
 * avatarEditStatus. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.jaltevio.lcc.fragment.mine;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.activity.CircleDetailActivity;
import com.jaltevio.lcc.activity.circle_detail.fragment.ITabPageSelect;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.activity.point_detail.PointDetailActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.activity.setting.SettingActivity;
import com.jaltevio.lcc.activity.user_edit.UserEditActivity;
import com.jaltevio.lcc.activity.user_edit.UserUpdateEvent;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.base.AgentVMFragment;
import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.circle.CircleListActivity;
import com.jaltevio.lcc.fragment.message.MessageResponse;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.uploadManager.UploadCallBack;
import com.jaltevio.lcc.uploadManager.UploadResourceManager;
import com.jaltevio.lcc.uploadManager.Uploader;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.FileUtil;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.ImageLoader;
import com.jaltevio.lcc.util.RxTimer;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.AutoViewPager;
import com.jaltevio.lcc.view.behavior.AppBarStateChangeListener;
import com.jaltevio.lcc.view.popup.PraiseCountCenterView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends AgentVMFragment<MineVM> implements ViewPager.OnPageChangeListener {
    /**
     * Pager pages in tab order; index 0 is always imageFragment, and index 1 is praiseFragment
     * only while the page data allows the praise tab. The header scroll listener and
     * onPageSelected index into this list using the tab or page position, so it must stay aligned
     * with the titles given to pagerAdapter.
     */
    private List<DynamicTabFragment> fragments = new ArrayList<>();
    /**
     * Created on the first non-empty circle list and reused afterwards, with later emissions
     * swapping its data through setNewData.
     */
    private CircleListAdapter adapter;
    /**
     * Null until the first page data arrives; subscribe uses that null check to tell the first
     * build of the tabs from later refreshes.
     */
    private MineTabVpAdapter pagerAdapter;

    @BindView(R.id.al_header)
    AppBarLayout alHeader;

    @BindView(R.id.img_user_avatar)
    ImageView imgHead;
    @BindView(R.id.tv_user_name)
    TextView tvName;

    @BindView(R.id.tb_title)
    Toolbar tbTitle;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_header_bg)
    ImageView ivHeaderBg;

    @BindView(R.id.tv_dynamic_count)
    TextView tvDynamicCount;

    @BindView(R.id.tv_circle_count)
    TextView tvCircleCount;

    @BindView(R.id.tv_praise_count)
    TextView tvPraiseCount;

    @BindView(R.id.vp_container)
    AutoViewPager vpContainer;

    @BindView(R.id.iv_ad)
    ImageView ivAd;

    @BindView(R.id.ll_app_items)
    LinearLayout llAppContainer;

    @BindView(R.id.tv_circle_size)
    TextView tvCircleSize;

    @BindView(R.id.ll_create_circle)
    LinearLayout llCreateCircle;

    @BindView(R.id.rv_circles)
    RecyclerView rvCircles;
    @BindView(R.id.ll_apps)
    LinearLayout llApps;
    @BindView(R.id.ll_circles)
    LinearLayout llCircles;
    TextView tvPointAnimate;

    @BindView(R.id.tv_create_circle)
    TextView tvCreateCircle;

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_points_action)
    TextView tvPointsAction;
    @BindView(R.id.tv_sub_points)
    TextView tvSubPoints;
    @BindView(R.id.img_settings)
    ImageView imgSettings;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    /**
     * Both tab fragments are kept here so a rebuilt tab list reuses the same instances instead of
     * creating new ones.
     */
    private DynamicTabFragment imageFragment, praiseFragment;
    /**
     * Width-to-height ratio of the ad banner; subscribe divides the banner width by it to get the
     * banner height.
     */
    private float adWidthRadio = 3.72f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so userUpdate receives UserUpdateEvent for the whole fragment lifetime;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void finishCreateView(Bundle state) {
        super.finishCreateView(state);
        // Fills the header from the locally stored user right away, before the network page data
        // arrives; the name falls back to the phone number when no nickname is set.
        User user = SpDataManager.getUser();
        ImageLoader.loadImageView(getContext(), user.getAvatar(), imgHead, 1);
        if (!StringUtil.isEmpty(user.getNickName())) {
            tvName.setText(user.getNickName());
        } else {
            tvName.setText(user.getPhone());
        }
        // Posted so it runs after layout, when ivHeaderBg has a real width; Bitmap.createBitmap
        // rejects a width of zero. It copies the top 70dp of the header background into a bitmap
        // and uses it as the toolbar background, so the pinned toolbar shows the same image as the
        // header behind it.
        ivHeaderBg.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(ivHeaderBg.getWidth(), ConvertUtils.dp2px(70), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                ivHeaderBg.draw(canvas);
                tbTitle.setBackground(new BitmapDrawable(bitmap));
            }
        });
        // Keeps up to three pages on each side alive, so switching between the at most two tabs
        // does not destroy either one.
        vpContainer.setOffscreenPageLimit(3);
        vpContainer.addOnPageChangeListener(this);
        alHeader.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

            }

            @Override
            public void onScroll(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and grows more negative as
                // it collapses, so this value goes below zero once the header has scrolled more
                // than 70dp. For example, with 70dp = 210px, an offset of -250 gives -40 and the
                // title turns black.
                int searchBarTranslationY = ConvertUtils.dp2px(70) + verticalOffset;
                // Forwards every header offset to the selected tab if that tab implements
                // ITabPageSelect; the selected tab position indexes fragments, which is valid
                // while the tab list mirrors that list.
                if (tab != null && pagerAdapter != null) {
                    int pageIndex = tab.getSelectedTabPosition();
                    if (pageIndex >= 0) {
                        DynamicTabFragment fragment = fragments.get(pageIndex);
                        if (fragment instanceof ITabPageSelect) {
                            ITabPageSelect tabPageSelect = (ITabPageSelect) fragment;
                            tabPageSelect.onHeaderScroll(verticalOffset);
                        }
                    }
                }
                if (searchBarTranslationY < 0) {
                    // The early returns skip setTextColor when the colour is already right,
                    // because this callback fires on every scroll step.
                    if (tvTitle.getCurrentTextColor() == Color.BLACK) return;
                    tvTitle.setTextColor(Color.BLACK);
                } else {
                    if (tvTitle.getCurrentTextColor() == Color.TRANSPARENT) return;
                    tvTitle.setTextColor(Color.TRANSPARENT);
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpdate(UserUpdateEvent userInfo) {
        User user = SpDataManager.getUser();
        tvName.setText(user.getNickName());
        ImageLoader.loadImageView(getContext(), user.getAvatar(), imgHead, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so returning from any screen started here (settings,
        // editing, circles) shows fresh counts and badges.
        getMessage();

        getMinePageData();

    }

    public void getMinePageData() {
        vm.getMinPage();
    }

    /**
     * Sends an empty JSON request for the message groups and adds the unread counts of all groups.
     * For example, groups with 2, 0 and 5 unread set the launcher badge to 7. Errors are ignored,
     * so the badge then keeps its last value.
     */
    public void getMessage() {
        JSONObject requestObject = new JSONObject();
        RetrofitManager.getApiService().getMessageContentNew(requestObject).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String responseData) {
                MessageResponse messageresponse = GsonUtils.parserJsonToObject(responseData, MessageResponse.class);
                int count = 0;
                for (int i = 0; i < messageresponse.getMessageGroups().size(); i++) {
                    count = count + messageresponse.getMessageGroups().get(i).getUnReadCount();
                }
                ShortcutBadger.applyCount(getContext(), count);
            }

            @Override
            public void error(ApiException e) {

            }
        }));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMessage();

            getMinePageData();
        }

    }

    /**
     * Stores the given string under the "from" argument key before the fragment is attached.
     */
    public static MineFragment newInstance(String data) {
        MineFragment fragemnt = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", data);
        fragemnt.setArguments(bundle);
        return fragemnt;
    }


    @Override
    protected void subscribe() {
        super.subscribe();
        // Runs for every page-data emission and repaints the user block, ad banner, app shortcuts,
        // circle list and dynamic tabs in that order; a section whose data is missing or empty is
        // hidden rather than left stale.
        vm.minPageData.observe(this, data -> {
            if (data.getUser() != null) {
                // A blank avatar URL keeps the avatar already shown instead of clearing it.
                if (!TextUtils.isEmpty(data.getUser().getAvatar())) {
                    ImageLoader.loadImageView(getActivity(), data.getUser().getAvatar(), imgHead, 1);
                }
                tvTitle.setText(data.getUser().getName());
                tvName.setText(data.getUser().getName());
                tvDynamicCount.setText(data.getUser().getDynamicNum() + "");
                tvCircleCount.setText(data.getUser().getCircleNum() + "");
                tvPraiseCount.setText(data.getUser().getLikeNum() + "");
            }
            if (data.getAdItem() == null || TextUtils.isEmpty(data.getAdItem().getIcon())) {
                ivAd.setVisibility(View.GONE);
            } else {
                ivAd.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = ivAd.getLayoutParams();
                // The banner fills the screen width minus 40dp of side space, and the height
                // follows the 3.72 ratio. For example, on a 1080px-wide screen where 40dp is
                // 120px, the height is (1080 - 120) / 3.72, about 258px.
                int height = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40)) / adWidthRadio);
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    params.height = height;
                }
                ivAd.setLayoutParams(params);
                Glide.with(getActivity()).load(data.getAdItem().getIcon())
                        .transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(10)))
                        .into(ivAd);
            }

            if (data.getAppItems() == null || data.getAppItems().isEmpty()) {
                llApps.setVisibility(View.GONE);
            } else {
                llApps.setVisibility(View.VISIBLE);
                // At most the first four shortcuts are shown, matching the four-slot spacing that
                // handleApps computes.
                List<MinePageResponse.AppItem> appItems = data.getAppItems().size() > 4 ? data.getAppItems().subList(0, 4) : data.getAppItems();
                handleApps(appItems);
            }
            // The circles section is always visible; an empty list shows a count of 0 and the
            // create-circle prompt instead of the list.
            llCircles.setVisibility(View.VISIBLE);
            if (data.getCircles() == null || data.getCircles().isEmpty()) {
                tvCircleSize.setText("0个");
                llCreateCircle.setVisibility(View.VISIBLE);
                rvCircles.setVisibility(View.GONE);
            } else {
                tvCircleSize.setText(data.getCircles().size() + "个");

                llCreateCircle.setVisibility(View.GONE);
                rvCircles.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new CircleListAdapter(data.getCircles());
                    // Items get wrap-content width and height instead of the manager's default
                    // layout params, so each circle card keeps its own size in the horizontal row.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                        @Override
                        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                            return new RecyclerView.LayoutParams(-2, -2);
                        }
                    };
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvCircles.setLayoutManager(linearLayoutManager);
                    RecyclerView.ItemAnimator itemAnimator = rvCircles.getItemAnimator();
                    // Turning off change animations stops cards from flashing when setNewData
                    // rebinds them on each refresh.
                    if (itemAnimator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }
                    rvCircles.setAdapter(adapter);
                } else {
                    adapter.setNewData(data.getCircles());
                }
                //跳转详情页
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Circle circle = data.getCircles().get(position);
                        DataHolder.getInstance().setData("data_circle", circle);
                        APPUtil.startAcivity(new Intent(getContext(), CircleDetailActivity.class));
                    }
                });
            }

            // First build: the image tab always exists, and the praise tab and its title are added
            // only when isShowPraise is true. Both fragments are created even when the praise tab
            // is hidden, so a later emission can add it back.
            if (pagerAdapter == null) {
                List<String> strings = new ArrayList<>();
                imageFragment = DynamicTabFragment.newInstance(0);
                fragments.add(imageFragment);
                praiseFragment = DynamicTabFragment.newInstance(1);
                if (data.isShowPraise()) {
                    fragments.add(praiseFragment);
                }
                strings.add("我的动态");
                if (data.isShowPraise()) {
                    strings.add("我点赞的");
                }


                pagerAdapter = new MineTabVpAdapter(getChildFragmentManager(), fragments, strings);
                vpContainer.setAdapter(pagerAdapter);
                tab.setupWithViewPager(vpContainer);
                // Set only once, so data here is the emission that first built the pager. When the
                // praise tab reports an open state different from that flag, the page data is
                // requested again, and the next emission resizes the tab list.
                praiseFragment.setOnTabStatusChange(new DynamicTabFragment.OnTabStatusChange() {
                    @Override
                    public void tabStatusChange(int position, boolean open) {
                        if (data.isShowPraise() != open) {
                            getMinePageData();
                        }
                    }
                });
            } else {
                // Later emissions rebuild the wanted tab list from the kept fragment instances.
                // Only the praise tab is optional, so the same size means the same tabs, and each
                // existing tab is just refreshed.
                List<DynamicTabFragment> newFragments = new ArrayList<>();
                List<String> strings = new ArrayList<>();
                newFragments.add(imageFragment);
                if (data.isShowPraise()) {
                    newFragments.add(praiseFragment);
                }
                strings.add("我的动态");
                if (data.isShowPraise()) {
                    strings.add("我点赞的");
                }
                if (newFragments.size() == fragments.size()) {
                    for (DynamicTabFragment fragment : fragments) {
                        fragment.refresh();
                    }
                } else {
                    // A change in size (praise tab added or removed) replaces the list and sets a
                    // new adapter, and setupWithViewPager rebuilds the tab strip from the new
                    // titles.
                    fragments = newFragments;
                    pagerAdapter = new MineTabVpAdapter(getChildFragmentManager(), fragments, strings);
                    vpContainer.setAdapter(pagerAdapter);
                    tab.setupWithViewPager(vpContainer);
                }

            }
        });
        vm.pointItemState.observe(this, item -> {
            // The text is set inside a post, after layout. The gradient spans the text size times
            // the character count as a rough text width. For example, 60px text showing "1280"
            // gives a 240px gradient, and CLAMP holds the end colour past that.
            tvPoints.post(new Runnable() {
                @Override
                public void run() {
                    tvPoints.setText(item.getPoint() + "");
                    LinearGradient linearGradient = new LinearGradient(0, 0, tvPoints.getPaint().getTextSize() * tvPoints.getText().length(), 0, Color.parseColor("#512A1C"), Color.parseColor("#A15E4A"), Shader.TileMode.CLAMP);
                    tvPoints.getPaint().setShader(linearGradient);
                    tvPoints.invalidate();
                }
            });
            // Signed-in state disables the button, showing a come-back-tomorrow label on the
            // waiting background. Otherwise it is enabled and its label shows how many points
            // signing in adds.
            if (item.isSignedIn()) {
                tvPointsAction.setText("明日再来");
                tvPointsAction.setTextColor(Color.WHITE);
                tvPointsAction.setEnabled(false);
                tvPointsAction.setBackground(ResourceUtils.getDrawable(R.drawable.mine_points_action_wait_bg));
            } else {
                tvPointsAction.setText("签到+" + item.getSignInPoint() + "积分");
                tvPointsAction.setEnabled(true);
                tvPointsAction.setTextColor(ColorUtils.getColor(R.color.color_ff552d1f));
                tvPointsAction.setBackground(ResourceUtils.getDrawable(R.drawable.mine_points_action_bg));
            }
        });
        // A non-null result means sign-in succeeded. The button is switched to the signed-in look
        // right away, the "+points" tag is animated, and the page is fetched again so the totals
        // match the server.
        vm.pointSubState.observe(this, points -> {
            if (points != null) {
                ToastUtil.showToastCenter("签到成功");
                tvPointsAction.setText("明日再来");
                tvPointsAction.setTextColor(Color.WHITE);
                tvPointsAction.setEnabled(false);
                tvPointsAction.setBackground(ResourceUtils.getDrawable(R.drawable.mine_points_action_wait_bg));
                handlePointAnimate(points);
                getMinePageData();
            }
        });
        // Shares one custom toast layout for both results; the failure branch hides its status
        // icon, and the success branch keeps it and reloads the avatar from the stored user.
        vm.avatarEditStatus.observe(this, status -> {
            if (!status) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
                ImageView img_status = layout.findViewById(R.id.img_status);
                img_status.setVisibility(View.GONE);
                TextView tv_desc = layout.findViewById(R.id.tv_desc);
                tv_desc.setText("头像修改失败");
                ToastUtils.showCustomShort(layout);
                return;
            }
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
            TextView tv_desc = layout.findViewById(R.id.tv_desc);
            tv_desc.setText("头像修改成功");
            ToastUtils.showCustomShort(layout);
            User user = SpDataManager.getUser();

            ImageLoader.loadImageView(getActivity(), user.getAvatar(), imgHead, 1);
        });
        vm.appVersion.observe(this, new Observer<AppVersion>() {
            @Override
            public void onChanged(AppVersion appVersion) {
                if (appVersion == null) {
                    return;
                }
                // compareVersion(remote, installed) != 1 means the reported version is not newer
                // than the installed one. Only a compatible and not-newer version gets the plain
                // settings icon; anything else shows the icon with the update hint.
                if (appVersion.isCompatible() && compareVersion(appVersion.getVersionId(), AppUtils.getAppVersionName()) != 1) {
                    Glide.with(getActivity()).load(R.drawable.ic_settings).into(imgSettings);
                } else {
                    Glide.with(getActivity()).load(R.drawable.ic_settings_tip).into(imgSettings);
                }
            }
        });
    }


    /**
     * Lays out up to four fixed-width slots in llAppContainer, reusing existing children by index
     * and inflating only the missing ones. Each slot is 60dp wide, and the three gaps share what
     * is left of the screen width minus 40dp. For example, at 3px per dp on a 1080px screen: slots
     * of 180px and gaps of (1080 - 120 - 720) / 3 = 80px.
     */
    private void handleApps(List<MinePageResponse.AppItem> appItems) {
        int padding = ConvertUtils.dp2px(60);
        int margin = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40) - 4 * padding) / 3;

        for (int i = 0; i < appItems.size(); i++) {
            MinePageResponse.AppItem item = appItems.get(i);
            View child = llAppContainer.getChildAt(i);
            if (child == null) {
                child = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_app_layout, null);
                // The click listener is attached only when the child is first inflated, so it
                // captures the item at that index from that first call. The web page is opened
                // with the user token and user id appended as query parameters.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.getJumpUrl())) {
                            Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                            String url = item.getJumpUrl() + "?userToken=" + SpDataManager.getToken() + "&userId=" + SpDataManager.getUser().getUserId();
                            LogUtils.d(item.getJumpUrl());
                            intent.putExtra("intent_WEB_URL", url);
                            APPUtil.startAcivity(intent);
                        }

                    }
                });
                llAppContainer.addView(child);

            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(padding, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = padding;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The cast assumes the params are margin params; the first slot gets no left margin so
            // the row starts flush with the container.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            if (i == 0) {
                marginLayoutParams.leftMargin = 0;
            } else {
                marginLayoutParams.leftMargin = margin;
            }
            child.setLayoutParams(marginLayoutParams);
            ImageView ivApp = child.findViewById(R.id.iv_app);
            TextView tvApp = child.findViewById(R.id.tv_app_name);
            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(getContext()).load(item.getIcon()).into(ivApp);
            }
            tvApp.setText(item.getText());
        }


    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine_new;
    }

    @OnClick({R.id.img_settings, R.id.img_user_avatar, R.id.iv_name_edit, R.id.tv_points_action, R.id.ll_dynamic_count, R.id.ll_circle_count, R.id.ll_praise_count, R.id.ll_more_circle, R.id.tv_create_circle, R.id.iv_ad, R.id.cl_point_container})
    public void btnClick(final View view) {
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        switch (view.getId()) {
            case R.id.tv_points_action:
                // Signs in only when page data is loaded, holds points data and reports not yet
                // signed in, so a tap before the first load, or a second tap, sends no request.
                if (vm.minPageData.getValue() != null && vm.minPageData.getValue().getPoint() != null && !vm.minPageData.getValue().getPoint().isSignedIn()) {
                    vm.signIn();
                }
                break;
            case R.id.cl_point_container:
                APPUtil.startAcivity(new Intent(getActivity(), PointDetailActivity.class));
                break;
            case R.id.img_settings:
                APPUtil.startAcivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.iv_ad:
                if (vm.minPageData != null && vm.minPageData.getValue() != null && vm.minPageData.getValue().getAdItem() != null && !TextUtils.isEmpty(vm.minPageData.getValue().getAdItem().getJumpUrl())) {
                    Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                    intent.putExtra("intent_WEB_URL", vm.minPageData.getValue().getAdItem().getJumpUrl());
                    APPUtil.startAcivity(intent);
                }
                break;
            case R.id.img_user_avatar:
                handleAvatarEdit();
                break;
            case R.id.iv_name_edit:
                handleNameEdit();
                break;
            case R.id.ll_dynamic_count:
                // Tapping the dynamic count collapses the header so the dynamic tabs below move
                // into view.
                alHeader.setExpanded(false, true);
                break;
            case R.id.ll_circle_count:
            case R.id.ll_more_circle:
                APPUtil.startAcivity(new Intent(getActivity(), CircleListActivity.class));

                break;
            case R.id.ll_praise_count:
                if (vm.minPageData != null && vm.minPageData.getValue() != null && vm.minPageData.getValue().getUser() != null) {
                    User user = SpDataManager.getUser();
                    // The popup shows the locally stored nickname with the like count from the
                    // latest page data.
                    PraiseCountCenterView customAttachPopup = new PraiseCountCenterView(getActivity(), user.getNickName(), vm.minPageData.getValue().getUser().getLikeNum());
                    new XPopup.Builder(getActivity())
                            .asCustom(customAttachPopup).show();
                }
                break;
            case R.id.tv_create_circle:
                Intent intent = new Intent(getContext(), CreatCircleActivity.class);
                // Request code 101 is matched in onActivityResult, which reloads the page after a
                // result code of 101.
                APPUtil.startActivityForResult(getActivity(), intent, 101);
                break;
        }
    }

    private void handlePointAnimate(int points) {
        // Reuses the tag view if an earlier sign-in already added one to the root view; otherwise
        // it inflates point_animate_tag and adds it there, so repeated sign-ins animate the same
        // view.
        ViewGroup containerView = (ViewGroup) getView();
        TextView tvAnchor = containerView.findViewById(R.id.tv_point_animate);
        Rect anchorRect = new Rect();
        if (tvAnchor == null) {
            View tipView = LayoutInflater.from(getContext()).inflate(R.layout.point_animate_tag, null);
            tvAnchor = tipView.findViewById(R.id.tv_point_animate);
            containerView.addView(tipView);
        }
        int translationY = ConvertUtils.sp2px(12);
        tvAnchor.setText("+" + points);
        TextView finalTvAnchor = tvAnchor;
        // Two posts in a row: the first waits until the new "+points" text is measured, and the
        // second waits for tvSubPoints' layout. The tag is then right-aligned to tvSubPoints'
        // screen rect and fades from 1 to 0 over 500ms while moving up. For example, with 12sp =
        // 36px and rect top 900, translationY animates to 900 - 72 = 828.
        tvAnchor.post(new Runnable() {
            @Override
            public void run() {
                final int viewMeasuredWidth = SizeUtils.getMeasuredWidth(finalTvAnchor);
                tvSubPoints.post(new Runnable() {
                    @Override
                    public void run() {
                        tvSubPoints.getGlobalVisibleRect(anchorRect);
                        int x = anchorRect.right - viewMeasuredWidth;
                        int y = anchorRect.top;
                        finalTvAnchor.setY(y);
                        finalTvAnchor.setX(x);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(finalTvAnchor, "alpha", 1f, 0.6f, 0.2f, 0f);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(finalTvAnchor, "translationY", anchorRect.top - translationY * 2);
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(500);
                        set.play(animator).with(objectAnimator);
                        set.start();

                    }
                });
            }
        });
    }

    /**
     * 比较版本号的大小
     *
     * @param version1 版本一
     * @param version2 版本二
     * @return 大于零则前一个大，等于零则相等，小于零则后一个大
     */
    public int compareVersion(String version1, String version2) {
        // Splits on '.' or '_' and compares parts as longs from left to right; the first part that
        // differs decides. When one version runs out first, any non-zero part left in the longer
        // one decides, so "1.2.0" equals "1.2" but "1.2.1" is greater. "1.10" beats "1.9" because
        // parts compare as numbers. A part that is not a number makes Long.parseLong throw
        // NumberFormatException.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        // diff is assigned inside the loop condition, so when the loop ends it holds either the
        // first non-zero difference or 0 after all shared parts matched.
        long diff = 0;

        // 循环判断每位的大小
        while (index < minLen
                && (diff = Long.parseLong(version1Array[index])
                - Long.parseLong(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Long.parseLong(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Long.parseLong(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // The result is always -1, 0 or 1, never the raw difference, which is why the caller
            // can test it with != 1.
            return diff > 0 ? 1 : -1;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no event is delivered after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Collapses the header and refreshes the newly selected tab, so switching tabs always
        // shows that tab's current content.
        if (fragments == null) {
            return;
        }
        if (position > fragments.size()) {
            return;
        }
        DynamicTabFragment fragment = fragments.get(position);
        alHeader.setExpanded(false, true);
        fragment.refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void handleAvatarEdit() {
        // Asks for storage read and write access before opening the gallery picker; the result
        // comes back to onActivityResult with request code 10001.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        new RxPermissions(this).request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10001);
            } else {
                ToastUtil.showToast("您拒绝了SD卡读写权限申请，无法选择图片！");
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: a missing data intent or URI shows the failure toast. Otherwise the
        // storage permissions are asked for again before cropping, because the crop step writes to
        // FileUtil.cropFileUri.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.getData() == null) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
                    ImageView img_status = layout.findViewById(R.id.img_status);
                    img_status.setVisibility(View.GONE);
                    TextView tv_desc = layout.findViewById(R.id.tv_desc);
                    tv_desc.setText("头像修改失败");
                    ToastUtils.showCustomShort(layout);
                    return;
                }
                Uri sourceUri = data.getData();
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                new RxPermissions(this).request(permissions).subscribe(aBoolean -> {
                    if (aBoolean) {
                        startCrop(sourceUri);
                    } else {
                        ToastUtil.showToast("您拒绝了SD卡读写权限申请，无法裁剪图片！");
                    }

                });
            }

        }
        // Crop result, read through UCrop.getOutput. The cropped file is first registered with the
        // media scanner, and only the URI it returns on success is uploaded. Scanner callbacks are
        // moved onto the UI thread because they touch views and start the upload.
        if (requestCode == 69) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || UCrop.getOutput(data) == null) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
                    ImageView img_status = layout.findViewById(R.id.img_status);
                    img_status.setVisibility(View.GONE);
                    TextView tv_desc = layout.findViewById(R.id.tv_desc);
                    tv_desc.setText("头像修改失败");
                    ToastUtils.showCustomShort(layout);
                    return;
                }
                Uri resultUri = UCrop.getOutput(data);
                FileUtil.notifyUriInAlbum(getActivity(), resultUri, new FileUtil.OnMediaScannerListener() {
                    @Override
                    public void onScanFail() {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
                                ImageView img_status = layout.findViewById(R.id.img_status);
                                img_status.setVisibility(View.GONE);
                                TextView tv_desc = layout.findViewById(R.id.tv_desc);
                                tv_desc.setText("头像修改失败");
                                ToastUtils.showCustomShort(layout);
                            }
                        });

                    }

                    @Override
                    public void onScanSuccess(Uri uri) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startUpload(uri);
                            }
                        });

                    }
                });
            }

        }
        // Creating a circle returns result code 101; the page reload is delayed 1000ms through
        // RxTimer rather than run at once.
        if (requestCode == 101 && resultCode == 101) {
            new RxTimer().timer(1000, time -> {
                vm.getMinPage();
            });
        }
    }


    private void startCrop(@NonNull Uri uri) {
        // Crops to a square, with the bottom controls hidden, and writes the output to
        // FileUtil.cropFileUri. The crop screen is started from the host activity, not from the
        // fragment.
        UCrop uCrop = UCrop.of(uri, FileUtil.cropFileUri());
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        uCrop.withAspectRatio(1, 1).withOptions(options).start((AppCompatActivity) getActivity());
    }

    /**
     * Builds a media Item and preview bean from the URI and hands them to Uploader. Upload
     * callbacks are moved to the UI thread. Only a result with a non-empty resource id goes on to
     * vm.getAvatarUrl; an empty id and onFail both show the upload-failed toast. Any exception
     * while preparing or starting the upload hides the loading state and shows the same toast.
     */
    private void startUpload(@Nullable Uri uri) {
        try {
            final Item item = Item.valueOfImage(getActivity(), uri);
            final PreviewBean previewBean = UploadResourceManager.transformPreviewData(item);
            Uploader.getInstance().upload(UploadResourceManager.getName(item), item.path, previewBean, null, 0, new UploadCallBack() {
                @Override
                public void onSuccess(final PreviewBean bean) {
                    //上传资源成功
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(bean.getResource().getResourceId())) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
                                ImageView img_status = view.findViewById(R.id.img_status);
                                img_status.setVisibility(View.GONE);
                                TextView tv_desc = view.findViewById(R.id.tv_desc);
                                tv_desc.setText("上传失败");
                                ToastUtils.showCustomShort(view);
                            } else {
                                vm.getAvatarUrl(bean.getResource().getResourceId());
                            }
                        }
                    });
                }

                @Override
                public void onFail(PreviewBean bean) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
                            ImageView img_status = view.findViewById(R.id.img_status);
                            img_status.setVisibility(View.GONE);
                            TextView tv_desc = view.findViewById(R.id.tv_desc);
                            tv_desc.setText("上传失败");
                            ToastUtils.showCustomShort(view);
                        }
                    });
                }

                @Override
                public void onPause(PreviewBean bean) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadingHide();
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_success_toast, null);
            ImageView img_status = view.findViewById(R.id.img_status);
            img_status.setVisibility(View.GONE);
            TextView tv_desc = view.findViewById(R.id.tv_desc);
            tv_desc.setText("上传失败");
            ToastUtils.showCustomShort(view);
        }
    }


    private void handleNameEdit() {
        // Opens the user editor in name-edit mode; userUpdate is what applies a UserUpdateEvent to
        // the header.
        Intent intent = new Intent(getActivity(), UserEditActivity.class);
        intent.putExtra("name_edit_mode", true);
        APPUtil.startAcivity(intent);
    }
}
