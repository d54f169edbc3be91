/*
 * Shows one post ("dynamic") in detail: a header with author, media pager, text and subject tags,
 * a comment list below it, and a bottom bar for commenting, sharing and praising. initViews takes
 * the post id from the intent, or from a DataHolder entry, and asks the view model for the detail.
 * The LiveData observers in subscribe then fill the list through handleRvBody and the header
 * through handleRvHeader. The header is inflated once into the comments adapter, so most header
 * views stay null until the first pageInfo arrives. Video playback goes through the static
 * Jzvd.CURRENT_JZVD and is released on scroll, pause and destroy. EventBus is registered in
 * initViews and unregistered in onDestroy.
 */
package com.jaltevio.lcc.activity.dynamic_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.activity.media.MediaActivity;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.activity.subject_detail.activity.SubjectDetailActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.jz.DynamicDetailMedia;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.AutoPlayUtils;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.WxShareUtil;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.jaltevio.lcc.view.popup.PopDynamicDeleteView;
import com.jaltevio.lcc.view.popup.PopDynamicEditBottomView;
import com.jaltevio.lcc.view.popup.PopDynamicEditView;
import com.jaltevio.lcc.view.popup.PopupShare;
import com.jaltevio.lcc.wxapi.WXShareEvent;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the comments adapter's InteractionClick, so praise, edit and reply taps on a comment
 * row come back to the three listener methods further down.
 */
public class DynamicDetailActivity extends AgentVMActivity<DynamicDetailVM> implements DynamicCommentsAdapter.InteractionClick {
    /**
     * Intent key for the media page to open first. handleRvHeader honours it only when it is
     * greater than 0 and smaller than the post's resource count.
     */
    static public final String SOURCE_POSITION = "source_position";
    /**
     * Intent key for a post id. When present it wins over DYNAMIC_FETCH_KEY and the detail is
     * fetched by id alone.
     */
    static public final String DYNAMIC_ID = "dynamic_id";
    static public final String DYNAMIC_TYPE = "dynamic_type";
    static public final String DYNAMIC_COMMENT_MODE = "dynamic_comment_mode";
    /**
     * Intent key naming a DataHolder entry that holds a Dynamic object. initViews removes the
     * entry right after reading it, so the key works only once.
     */
    static public final String DYNAMIC_FETCH_KEY = "dynamic_fetch_key";

    @BindView(R.id.ll_Back)
    LinearLayout llBack;
    @BindView(R.id.rv_all_comments)
    RecyclerView rvAllComment;
    @BindView(R.id.img_circle)
    ImageView imgCircle;
    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R.id.tv_circle_time)
    TextView tvCircleTime;
    @BindView(R.id.ll_write_comment)
    LinearLayout llWriteComment;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_browse_comments)
    LinearLayout llBrowseComments;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;

    @BindView(R.id.ll_comments_container)
    LinearLayout llCommentsContainer;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.tv_comments_num)
    TextView tvCommentsNum;
    @BindView(R.id.img_praise)
    ImageView imgPraise;
    @BindView(R.id.tv_praised_num)
    TextView tvPraisedNum;

    /**
     * Created on the first handleRvBody call. Its header layout holds the whole post header, so
     * the first comment sits at adapter position 1.
     */
    private DynamicCommentsAdapter commentsAdapter;
    /**
     * Set only when the screen was opened through DYNAMIC_FETCH_KEY, and read only to obtain the
     * id.
     */
    private Dynamic dynamic;
    /**
     * Latest header data from pageInfo. Share, reply, edit, delete and tag taps all read from it
     * and return early while it or its dynamic is null.
     */
    private DynamicHeaderResponse headerInfo;
    /**
     * Initial media page taken from SOURCE_POSITION, defaulting to 0.
     */
    private int curPosition;
    private TagAdapter<Subject> tagAdapter;
    /**
     * The header views from here to tvCommentsTitle are looked up inside the inflated header, so
     * they stay null until handleRvHeader runs for the first time.
     */
    private LinearLayout llMediasContainer;
    private FrameLayout flMediasContainer;
    private ViewPager2 vpMedias;
    private ImageView imgPerson;
    private TextView tvPersonName;
    private TextView tvPersonTime;
    private ExpandableTextView tvContent;
    private TagFlowLayout tagFlow;
    private LinearLayout llNoComments;
    private TextView tvCommentNow;
    private TextView tvCommentsTitle;
    private RecyclerView rvPager;
    private String dynamicId;
    private int dynamicType;
    /**
     * Built once on the first header with media. Later refreshes call setNewData so the pager
     * keeps its current page.
     */
    private DynamicMediaAdapter mediaAdapter;
    private LinearLayout llPerson;
    private TextView tvIndicator;
    private User curUser;
    /**
     * When true, the first pageInfo that has comments scrolls the list so the first comment sits
     * at the top.
     */
    private boolean scrollToCommentMode;
    private LinearLayout llEdit;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Needed for the two @Subscribe methods below. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        curUser = SpDataManager.getUser();
        // Without a stored user id nothing is requested, so the screen stays empty.
        if (TextUtils.isEmpty(curUser.getUserId())) {
            return;
        }
        curPosition = getIntent().getIntExtra(SOURCE_POSITION, 0);
        dynamicId = getIntent().getStringExtra(DYNAMIC_ID);
        dynamicType = getIntent().getIntExtra(DYNAMIC_TYPE, 0);
        scrollToCommentMode = getIntent().getBooleanExtra(DYNAMIC_COMMENT_MODE, false);


        // A direct id is enough for the request, so the DataHolder lookup below is skipped.
        if (!TextUtils.isEmpty(dynamicId)) {
            vm.getDetail(dynamicId, curUser.getUserId());
            return;
        }

        String key = getIntent().getStringExtra(DYNAMIC_FETCH_KEY);
        // The cast assumes the entry was stored as a Dynamic. A missing key yields no post, and
        // the early return below leaves the screen unloaded.
        dynamic = (Dynamic) DataHolder.getInstance().getData(key);
        dynamicId = dynamic != null ? dynamic.getDynamicId() : null;
        DataHolder.getInstance().removeData(key);

        if (dynamic == null) {
            return;
        }

        vm.getDetail(dynamicId, curUser.getUserId());
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        // handleRvBody must run before handleRvHeader because the header is added to
        // commentsAdapter. llNoComments is set after both because that view lives inside the
        // header.
        vm.pageInfo.observe(this, dynamicDetailResponse -> {
            headerInfo = dynamicDetailResponse.getHeaderInfo();
            ArrayList<DynamicCommentsResponse.DynamicComment> comments = dynamicDetailResponse.getCommentsInfo() == null ? null : dynamicDetailResponse.getCommentsInfo().getComments();
            handleRvBody(comments);
            handleRvHeader(dynamicDetailResponse.getHeaderInfo());
            llNoComments.setVisibility(comments == null || comments.isEmpty() ? View.VISIBLE : View.GONE);

            // The check for a non-empty list and an existing header ensures that position 1, the
            // first comment, exists before scrollCommentToTop measures it.
            if (scrollToCommentMode && commentsAdapter.getData().size() > 0 && commentsAdapter.getHeaderLayout() != null) {
                scrollCommentToTop();
            }
        });
        // Refreshes only the list and the title. It uses llNoComments and tvCommentsTitle, so it
        // relies on an earlier pageInfo having inflated the header.
        vm.commentsInfo.observe(this, dynamicComments -> {
            llNoComments.setVisibility(dynamicComments == null || dynamicComments.isEmpty() ? View.VISIBLE : View.GONE);
            if (dynamicComments == null || dynamicComments.isEmpty()) {
                tvCommentsTitle.setVisibility(View.GONE);
            } else {
                tvCommentsTitle.setVisibility(View.VISIBLE);
                // The title count comes from the size of the received list, formatted by
                // countTransformedStr with an empty second argument.
                String totalCommentsStr = "评论 " + DynamicCommentsResponse.DynamicStatus.countTransformedStr(dynamicComments.size(), "");
                tvCommentsTitle.setText(totalCommentsStr);
            }

            handleRvBody(dynamicComments);
        });
        vm.pageTitleStatus.observe(this, status -> {
            // An empty circle image URL hides the avatar. Glide still receives the load call and
            // shows the placeholder.
            boolean hasCircleImg = !TextUtils.isEmpty(status.getCircleImgUrl());
            imgCircle.setVisibility(hasCircleImg ? View.VISIBLE : View.GONE);
            Glide.with(this).load(status.getCircleImgUrl()).placeholder(R.drawable.imageol).circleCrop().into(imgCircle);
            tvCircleName.setText(status.getCircleName());
            tvCircleTime.setText(status.getCircleTime());
        });
        // Each count string hides its own label when empty, so an empty count shows an icon with
        // no number.
        vm.pageBottomStatus.observe(this, dynamicStatus -> {
            String commentsCountStr = dynamicStatus.getCommentCount();
            tvCommentsNum.setVisibility(TextUtils.isEmpty(commentsCountStr) ? View.GONE : View.VISIBLE);
            tvCommentsNum.setText(commentsCountStr);

            String shareCountStr = dynamicStatus.getShareCount();
            tvShareNum.setVisibility(TextUtils.isEmpty(shareCountStr) ? View.GONE : View.VISIBLE);
            tvShareNum.setText(shareCountStr);

            String praisedCountStr = dynamicStatus.getPraisedCount();
            tvPraisedNum.setVisibility(TextUtils.isEmpty(praisedCountStr) ? View.GONE : View.VISIBLE);
            tvPraisedNum.setText(praisedCountStr);

            // The praised flag only switches the heart icon. The count text comes from
            // getPraisedCount above.
            imgPraise.setImageResource(dynamicStatus.isPraised() ? R.drawable.icon_like : R.drawable.icon_dislike);
        });
        // Any value posted here is treated as a completed delete. The MessageEvent of type 3 is
        // also delivered to this activity's own dynamicPublishEventBus, which hides loading and
        // does nothing more, since only type 1 reloads.
        vm.deleteDynamicStatus.observe(this, aBoolean -> {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showCustomShort(R.layout.layout_delete_success_toast);
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setType(3);
            EventBus.getDefault().post(messageEvent);
            finish();
        });
    }

    private void handleRvHeader(DynamicHeaderResponse headerInfo) {
        // Inflating happens only while the adapter has no header, so repeated pageInfo updates
        // rebind the same views instead of stacking new headers.
        if (commentsAdapter.getHeaderLayout() == null) {
            LinearLayout headerContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dynamic_detail_header, null);
            commentsAdapter.addHeaderView(headerContainer);
            llPerson = headerContainer.findViewById(R.id.ll_person);
            llEdit=headerContainer.findViewById(R.id.ll_edit);
            imgPerson = headerContainer.findViewById(R.id.img_person);
            tvPersonName = headerContainer.findViewById(R.id.tv_person_mame);
            tvPersonTime = headerContainer.findViewById(R.id.tv_person_time);

            llMediasContainer = headerContainer.findViewById(R.id.ll_medias_container);
            flMediasContainer = headerContainer.findViewById(R.id.fl_medias_container);
            vpMedias = headerContainer.findViewById(R.id.vp_medias);
            tvIndicator = headerContainer.findViewById(R.id.tv_indicator);
            tvContent = headerContainer.findViewById(R.id.tv_content);
            tagFlow = headerContainer.findViewById(R.id.tag_flow);

            llNoComments = headerContainer.findViewById(R.id.ll_no_comments);
            tvCommentNow = headerContainer.findViewById(R.id.tv_comment_now);
            tvCommentsTitle = headerContainer.findViewById(R.id.tv_comments_title);
        }
        // The return comes after inflation, so an empty response still leaves llNoComments and the
        // other header views available to the observers.
        if (headerInfo == null || headerInfo.getDynamic()==null)
            return;
        // The edit button needs a post id and then opens the edit/delete menu. It is shown only
        // when headerInfo reports the post as editable.
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(dynamicId))return;
                handleDynamic();
            }
        });
        llEdit.setVisibility(headerInfo.isEditable()?View.VISIBLE:View.GONE);
        if(headerInfo.getDynamic()!=null) {
            if (headerInfo.getDynamic().getUser() != null) {
                Glide.with(this).load(headerInfo.getDynamic().getUser().getAvatar()).placeholder(R.drawable.imageol).circleCrop().into(imgPerson);
                tvPersonName.setText(headerInfo.getDynamic().getUser().getNickName());
                tvPersonTime.setText(headerInfo.getDynamic().getCreateTime());
            }
        }
        // The media block is shown only when the post has at least one resource. The page
        // indicator needs at least two.
        boolean hasMedias = headerInfo.getDynamic()!=null&&headerInfo.getDynamic().getResources() != null && !headerInfo.getDynamic().getResources().isEmpty();
        llMediasContainer.setVisibility(hasMedias ? View.VISIBLE : View.GONE);
        boolean hasMultiMedias = hasMedias && headerInfo.getDynamic().getResources().size() > 1;
        tvIndicator.setVisibility(hasMultiMedias ? View.VISIBLE : View.GONE);
        if (hasMedias) {
            // Every page uses the single height supplied by headerInfo in pixels, so media of
            // different sizes share one box.
            flMediasContainer.getLayoutParams().height = headerInfo.getMaxHeightInPixel();
            // Swiping is disabled for a single resource.
            vpMedias.setUserInputEnabled(headerInfo.getDynamic().getResources().size() > 1);
            // ViewPager2 keeps its pages in an inner RecyclerView as child 0. That view is needed
            // for getViewByPosition and for the scroll listeners in handleVpScroll.
            rvPager = (RecyclerView) vpMedias.getChildAt(0);
            LinearLayoutManager pagerLayoutManager = (LinearLayoutManager) rvPager.getLayoutManager();
            // The callback keeps the headerInfo passed to this call for the total. Selecting
            // position 1 of 5 resources shows "2/5".
            vpMedias.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    String mediasPositionInfo = (position + 1) + "/" + headerInfo.getDynamic().getResources().size();
                    tvIndicator.setText(mediasPositionInfo);
                }
            });
            if (mediaAdapter == null) {
                mediaAdapter = new DynamicMediaAdapter(headerInfo.getDynamic().getResources());
                mediaAdapter.setOnMediaClick(new DynamicMediaAdapter.OnMediaClick() {
                    @Override
                    public void onMediaClick(int position) {
                        ArrayList<Dynamic> list = new ArrayList<>();
                        // The post goes to MediaActivity as a one-item list in DataHolder, so
                        // pos_dynamic is 0 and pos_resource is the tapped page. Its resource type
                        // is first overwritten with the type from the intent.
                        DynamicDetailActivity.this.headerInfo.getDynamic().setResourceType(dynamicType);
                        list.add(DynamicDetailActivity.this.headerInfo.getDynamic());
                        DataHolder.getInstance().setData("data_dynamic_list", list);
                        Intent intent = new Intent(DynamicDetailActivity.this, MediaActivity.class);
                        intent.putExtra("pos_dynamic", 0);
                        intent.putExtra("pos_resource", position);
                        intent.putExtra("IsSingle", true);
                        APPUtil.startAcivity(intent);

                    }
                });
                vpMedias.setAdapter(mediaAdapter);
                // At position 0 the indicator text is written here directly. For example, with 4
                // resources it shows "1/4".
                if (curPosition == 0) {
                    String mediaCount = (curPosition + 1) + "/" + headerInfo.getDynamic().getResources().size();
                    tvIndicator.setText(mediaCount);
                } else if (curPosition > 0 && curPosition < headerInfo.getDynamic().getResources().size()) {
                    vpMedias.post(new Runnable() {
                        @Override
                        public void run() {
                            vpMedias.setCurrentItem(curPosition);
                        }
                    });
                }
            } else {
                // On refresh the current page is kept and the indicator is rebuilt from it. For
                // example, current item 1 with 3 resources shows "2/3".
                mediaAdapter.setNewData(headerInfo.getDynamic().getResources());

                String mediasPositionInfo = (vpMedias.getCurrentItem() + 1) + "/" + headerInfo.getDynamic().getResources().size();
                tvIndicator.setText(mediasPositionInfo);
            }

            // Attaches auto-play and release listeners to the pager's inner RecyclerView. This
            // runs on every header refresh that has media.
            handleVpScroll(rvPager, pagerLayoutManager);
        }

        boolean hasDescription = headerInfo.getDynamic()!=null&&!TextUtils.isEmpty(headerInfo.getDynamic().getDescription());
        tvContent.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
        // The view is hidden when the description is empty, but it still receives the text so no
        // old content remains.
        tvContent.setContent(headerInfo.getDynamic()!=null?headerInfo.getDynamic().getDescription():"");

        boolean hasSubjects = headerInfo.getDynamic()!=null&&headerInfo.getDynamic().getSubjects() != null && headerInfo.getDynamic().getSubjects().size() > 0;
        tagFlow.setVisibility(hasSubjects ? View.VISIBLE : View.GONE);
        if (hasSubjects) {
            // The tag adapter is rebuilt on each refresh. Each subject is drawn as "#" followed by
            // its name.
            tagAdapter = new TagAdapter<Subject>(headerInfo.getDynamic().getSubjects()) {
                @Override
                public View getView(FlowLayout parent, int position, Subject subject) {
                    TextView tvTag = (TextView) LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.layout_dynamic_detail_tag, tagFlow, false);
                    tvTag.setText("#" + subject.getSubjectName());
                    return tvTag;
                }
            };
            tagFlow.setAdapter(tagAdapter);
            // The tap is consumed in every case. It opens the subject screen only when the subject
            // has an id and headerInfo has a circle with an id. The circle, carrying only its id,
            // is handed over through the DataHolder key "publish_circle".
            tagFlow.setOnTagClickListener((view, position, parent) -> {
                Subject subject = headerInfo.getDynamic().getSubjects().get(position);
                if (TextUtils.isEmpty(subject.getSubjectId())) {
                    return true;
                }
                if(headerInfo.getCircle()==null)return true;
                if(TextUtils.isEmpty(headerInfo.getCircle().getCircleId()))return true;
                Circle publish_circle = new Circle();
                publish_circle.setCircleId(headerInfo.getCircle().getCircleId());
                DataHolder.getInstance().setData("publish_circle", publish_circle);
                Intent intent = new Intent(this, SubjectDetailActivity.class);
                intent.putExtra("circle_id", headerInfo.getCircle().getCircleId());
                intent.putExtra("subject_id", subject.getSubjectId());
                intent.putExtra("subject_name", subject.getSubjectName());
                APPUtil.startAcivity(intent);


                return true;
            });
        }

        // The title count here comes from headerInfo's comment size, not from the list. An empty
        // formatted string hides the title.
        String commentsCountStr = DynamicCommentsResponse.DynamicStatus.countTransformedStr(headerInfo.getCommentSize(), "");
        String totalCommentsStr = "评论 " + commentsCountStr;
        tvCommentsTitle.setText(totalCommentsStr);
        tvCommentsTitle.setVisibility(TextUtils.isEmpty(commentsCountStr) ? View.GONE : View.VISIBLE);
        // The "comment now" link in the empty-comments view opens the same reply box as the bottom
        // bar's write-comment button.
        tvCommentNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyDynamic();
            }
        });


    }

    private void handleRvBody(ArrayList<DynamicCommentsResponse.DynamicComment> comments) {
        // The first call sets the layout manager, the adapter, its click callback and the video
        // scroll listeners, so all of these are attached only once. Later calls only replace the
        // data.
        if (commentsAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvAllComment.setLayoutManager(layoutManager);
            commentsAdapter = new DynamicCommentsAdapter(comments);
            commentsAdapter.setInteractionClick(this);
            commentsAdapter.bindToRecyclerView(rvAllComment);

            handleRvScroll(rvAllComment, layoutManager);
        } else {
            rvAllComment.setFocusableInTouchMode(false);
            commentsAdapter.setNewData(comments);
        }
    }

    private void scrollCommentToTop() {
        // Posted so it runs after the list has laid out. Before that the holder at position 1 and
        // the measured heights are not available, and each zero or missing value returns early.
        rvAllComment.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = rvAllComment.findViewHolderForLayoutPosition(1);
                if (holder == null) {
                    return;
                }
                int firstCommentItemHeight = holder.itemView.getMeasuredHeight();

                if (firstCommentItemHeight <= 0) {
                    return;
                }

                // Assumes every comment is as tall as the first. For example, a first item of 120
                // px with 3 comments gives 360 px.
                int allCommentItemHeight = firstCommentItemHeight * commentsAdapter.getData().size();

                int rvHeight = llCommentsContainer.getMeasuredHeight();

                if (rvHeight <= 0) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) rvAllComment.getLayoutManager();

                if (allCommentItemHeight >= rvHeight) {
                    if (layoutManager == null) {
                        return;
                    }
                    layoutManager.scrollToPositionWithOffset(1, 0);
                }

                // A blank footer fills the remaining space so the first comment can be scrolled to
                // the very top. For example, a 1000 px container with 360 px of comments gets a
                // 640 px footer.
                int footerHeight = rvHeight - allCommentItemHeight;

                View footerView = new View(DynamicDetailActivity.this);
                // A newly constructed View normally has no layout params yet, so the first branch
                // sets both width and height.
                ViewGroup.LayoutParams params = footerView.getLayoutParams();
                if (params == null) {
                    footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = footerHeight;
                }
                commentsAdapter.addFooterView(footerView);

                if (layoutManager == null) {
                    return;
                }

                // Offset 0 puts position 1, the first comment below the header, at the top edge of
                // the list.
                layoutManager.scrollToPositionWithOffset(1, 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicPublishEventBus(MessageEvent event) {
        // An event that carries publish data is handled only if its dynamic id matches this
        // screen's. Events without publish data always pass through.
        if (event.getPublish() != null) {
            if (dynamicId == null || !dynamicId.equals(event.getPublish().getDynamicId()))
                return;
        }
        // Hides the loading shown in onActivityResult after the publish screen returns. Only type
        // 1 shows the toast and reloads the detail.
        loadingHide();
        if (event.getType() == 1) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_success_toast, null);
            TextView tvMsg = view.findViewById(R.id.tv_desc);
            tvMsg.setText("发布成功");
            ToastUtils.showCustomShort(view);
            //发布成功刷新详情
            vm.getDetail(dynamicId, curUser.getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(WXShareEvent event) {
        // Only a successful share whose identity carries a dynamicId is reported. That identity is
        // the JSON built in shareDynamic, and its id is not compared with this screen's id.
        if (!event.isSuccess()) {
            return;
        }
        if (event.getShareIdentity() == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getShareIdentity().getString("dynamicId"))) {
            return;
        }

        //分享成功
        vm.shareDynamic();
    }

    @Override
    public void onPraiseCommentListener(View view, int position, DynamicCommentsResponse.DynamicComment comment) {
        // A comment with an empty id is skipped. Otherwise the device vibrates and loading is
        // shown until the praise call returns. Success reloads the comments through commentsInfo;
        // failure only hides the loading.
        if (TextUtils.isEmpty(String.valueOf(comment.getCommentId())))
            return;

        VibrateUtils.vibrate(100);
        loadingShow();
        vm.praiseComment(comment, new DynamicDetailVM.PraiseInterceptListener() {
            @Override
            public void onPriseSuccess(boolean isCancel, DynamicStateResponse result) {
                loadingHide();
                //点赞成功刷新评论
                vm.getComments(dynamicId, curUser.getUserId());
            }

            @Override
            public void onPriseFail(int errCode) {
                loadingHide();
            }
        });
    }

    @Override
    public void onEditCommentListener(DynamicCommentsResponse.DynamicComment comment) {
        editComment(comment);
    }

    @Override
    public void onReplyCommentListener(DynamicCommentsResponse.DynamicComment comment) {
        replyComment(comment);
    }

    @OnClick({R.id.ll_Back, R.id.ll_write_comment, R.id.ll_share, R.id.ll_browse_comments, R.id.ll_praise})
    public void btnClick(View view) {
        // Back finishes the screen but then falls through the remaining checks, which match
        // nothing else. Share and browse need loaded header data; praise does not check it here.
        int id = view.getId();
        if (id == R.id.ll_Back) {
            finish();
        }
        if (id == R.id.ll_write_comment) {
            replyDynamic();
            return;
        }
        if (id == R.id.ll_share) {
            if (headerInfo != null && headerInfo.getDynamic() != null) {
                shareDynamic();
            }
            return;
        }
        if (id == R.id.ll_browse_comments) {
            if (headerInfo != null && headerInfo.getDynamic() != null) {
                // Position 1 is the first comment, because the header occupies position 0.
                rvAllComment.smoothScrollToPosition(1);
            }
            return;
        }
        if (id == R.id.ll_praise) {
            VibrateUtils.vibrate(100);
            vm.praiseDynamic();
            return;
        }
    }

    /**
     * Opens a two-item menu for the post: edit, or delete, which asks for confirmation first.
     */
    private void handleDynamic() {
        if (headerInfo == null || headerInfo.getDynamic() == null) {
            return;
        }
        PopDynamicEditView popDynamicEditView = new PopDynamicEditView(this);
        popDynamicEditView.setFirstTitle("编辑动态");
        popDynamicEditView.setFirstVisible(true);
        popDynamicEditView.setSecondTitle("删除动态");
        popDynamicEditView.setSecondVisible(true);
        popDynamicEditView.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                editDynamic();
            }

            @Override
            public void onSecondClick() {
                deleteDynamic();
            }
        });
        if (popDynamicEditView.isDismiss()) {
            // isDestroyOnDismiss makes XPopup release the popup once it closes.
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popDynamicEditView)
                    .show();
        }
    }

    private void editDynamic() {
        // Loading is driven through the view model's LiveData and cleared in both callbacks.
        vm.getLoading().setValue(true);
        JSONObject jsonObject = new JSONObject();
        // The request sends the post's batch id under the key "dynamicId". The response is a whole
        // batch, which is marked as such before it is passed on.
        jsonObject.put("dynamicId",headerInfo.getDynamic().getBatchId());
        RetrofitManager.getApiService().getBatch(jsonObject).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String result) {
                vm.getLoading().setValue(false);
                DynamicInfoResponse data= GsonUtils.parserJsonToObject(result,DynamicInfoResponse.class);
                Dynamic dynamic =data.getDynamic();
                dynamic.setBatch(true);
                // NewOriginPublishActivity reads the post from DataHolder under
                // "intent_MODIFY_DYNAMIC". Request code 102 is matched in onActivityResult.
                DataHolder.getInstance().setData("intent_MODIFY_DYNAMIC",dynamic);
                Intent intent = new Intent(DynamicDetailActivity.this, NewOriginPublishActivity.class);
                APPUtil.startActivityForResult(DynamicDetailActivity.this, intent, 102);
            }

            @Override
            public void error(ApiException e) {
                vm.getLoading().setValue(false);
            }
        }));
    }

    private void deleteDynamic() {
        PopDynamicDeleteView popDynamicDeleteView = new PopDynamicDeleteView(this);
        popDynamicDeleteView.setOnItemClick(new PopDynamicDeleteView.OnItemClick() {
            @Override
            public void onConfirmClick() {
                // Deletion needs headerInfo and a circle id. The view model is given the circle id
                // and the batch id, and success arrives through the deleteDynamicStatus observer.
                if (headerInfo == null) {
                    return;
                }
                if(headerInfo.getCircle()==null)return;
                if(TextUtils.isEmpty(headerInfo.getCircle().getCircleId()))return;
                vm.deleteDynamic(headerInfo.getCircle().getCircleId(),headerInfo.getDynamic().getBatchId());
            }

            @Override
            public void onCancelClick() {

            }
        });
        if (popDynamicDeleteView.isDismiss()) {
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popDynamicDeleteView)
                    .show();
        }
    }

    private void shareDynamic() {
        if (headerInfo == null || headerInfo.getDynamic() == null) {
            return;
        }

        PopupShare popupShare = new PopupShare(this);
        // Runs when a share target is picked. jsonObject is the identity that studentEventBus
        // later reads back, and params request the H5 page for the batch. A missing resource type
        // becomes link type 0.
        popupShare.setOnItemClick(scene -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", headerInfo.getDynamic().getBatchId());

            JSONObject params = new JSONObject();
            params.put("type", 6);
            params.put("returnType", 0);
            params.put("dynamicId", headerInfo.getDynamic().getBatchId());
            params.put("batchDynamic", true);

            WxShareUtil.getInstance().setShareIdentity(jsonObject).setLinkType(headerInfo.getDynamic().getResourceType() != null ? headerInfo.getDynamic().getResourceType() : 0).setScene(scene).getH5Page(params);
        });

        if (popupShare.isDismiss()) {
            new XPopup.Builder(DynamicDetailActivity.this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popupShare)
                    .show();
        }
    }

    private void replyDynamic() {
        // Commenting needs a post id and loaded header data. Empty text from the input box is
        // ignored.
        if (TextUtils.isEmpty(dynamicId) || headerInfo == null || headerInfo.getDynamic() == null) {
            return;
        }

        PopDynamicEditBottomView popDynamicEditBottomView = new PopDynamicEditBottomView(this);
        popDynamicEditBottomView.setData("请输入评论");
        popDynamicEditBottomView.setOnItemClick(content -> {
            if (ObjectUtils.isEmpty(content))
                return;
            vm.replyDynamic(content);
        });

        if (popDynamicEditBottomView.isDismiss()) {
            // The bottom input opens without a dim background and raises the soft keyboard
            // immediately.
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .autoOpenSoftInput(true)
                    .asCustom(popDynamicEditBottomView)
                    .show();
        }
    }

    private void replyComment(DynamicCommentsResponse.DynamicComment comment) {
        PopDynamicEditBottomView popDynamicEditBottomView = new PopDynamicEditBottomView(this);
        // The input hint is "回复 " followed by the comment author's name, and empty replies are
        // ignored.
        String commentName = "回复 " + comment.getCreatorName();
        popDynamicEditBottomView.setData(commentName);
        popDynamicEditBottomView.setOnItemClick(content -> {
            if (ObjectUtils.isEmpty(content))
                return;
            loadingShow();
            vm.replyComment(comment, content, new DynamicDetailVM.ReplyInterceptListener() {
                @Override
                public void onReplySuccess(DynamicCommentsResponse result) {
                    loadingHide();
                    // The reply response carries both the status counts and the full comment list.
                    // Setting them fires the pageBottomStatus and commentsInfo observers without
                    // another detail request.
                    vm.pageBottomStatus.setValue(result.getDynamicStatus());
                    vm.commentsInfo.setValue(DynamicDetailVM.transformComments(result.getComments()));
                }

                @Override
                public void onReplyFail(int errCode) {
                    loadingHide();
                }
            });
        });

        if (popDynamicEditBottomView.isDismiss()) {
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .autoOpenSoftInput(true)
                    .asCustom(popDynamicEditBottomView)
                    .show();
        }
    }

    /**
     * Opens a two-item menu for a comment: reply through replyComment, or delete by comment id
     * through the view model.
     */
    private void editComment(DynamicCommentsResponse.DynamicComment comment) {
        PopDynamicEditView popDynamicEditView = new PopDynamicEditView(this);
        popDynamicEditView.setFirstTitle("回复评论");
        popDynamicEditView.setFirstVisible(true);
        popDynamicEditView.setSecondTitle("删除评论");
        popDynamicEditView.setSecondVisible(true);
        popDynamicEditView.setOnItemClick(new PopDynamicEditView.OnItemClick() {
            @Override
            public void onFirstClick() {
                replyComment(comment);
            }

            @Override
            public void onSecondClick() {
                vm.deleteComment(comment.getCommentId());
            }
        });

        if (popDynamicEditView.isDismiss()) {
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popDynamicEditView)
                    .show();
        }
    }

    //视频自动播放
    private void handleRvScroll(RecyclerView rvAllComment, LinearLayoutManager layoutManager) {
        // When a list row whose player holds the currently playing URL leaves the window, every
        // video is released unless it is in full screen.
        rvAllComment.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                DynamicDetailMedia videoPlayer = view.findViewById(R.id.jm_media_video);
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.getVisibility() == View.VISIBLE && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        rvAllComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Auto-play is tried only when scrolling stops with the header, position 0,
                // visible. It starts the current pager page's video only if that video is fully
                // visible and not already playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mediaAdapter != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                    int currentItem = vpMedias.getCurrentItem();
                    View view = mediaAdapter.getViewByPosition(rvPager, currentItem, R.id.jm_media_video);
                    if (view == null || view.getVisibility() == View.GONE) {
                        return;
                    }

                    DynamicDetailMedia video = (DynamicDetailMedia) view;
                    float percent = AutoPlayUtils.getViewVisiblePercent(video);
                    if (percent == 1f && video.state != Jzvd.STATE_PLAYING) {
                        video.startButton.performClick();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // During vertical scrolling the playing video is released once less than 20% of it
                // remains visible.
                if (dy != 0 && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.getVisibility() != View.GONE) {
                    float visiblePercent = AutoPlayUtils.getViewVisiblePercent(Jzvd.CURRENT_JZVD);
                    if (visiblePercent < 0.2f) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    //轮播视频自动播放与释放
    private void handleVpScroll(RecyclerView rvPager, LinearLayoutManager layoutManager) {
        // Same release rule as the comment list, applied to the pager's own pages.
        rvPager.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                DynamicDetailMedia videoPlayer = view.findViewById(R.id.jm_media_video);
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.getVisibility() == View.VISIBLE && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        rvPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the pager settles, AutoPlayUtils is handed the range of visible pages to
                // choose a video to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jm_media_video, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    // Uses the same 20% visibility limit as the comment list for releasing videos.
                    AutoPlayUtils.onScrollReleaseAllVideos(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video playback as the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the edit screen started with code 102 that also reports 102 shows
        // loading. dynamicPublishEventBus hides it later.
        if(102==requestCode&&102==resultCode){
            loadingShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, and videos are released once more as the
        // screen goes away.
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
    }
}
