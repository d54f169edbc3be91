/*
 * Binds each post in a "dynamic" feed to a row: a header with avatar, name and time, an optional
 * template-driven media grid, expandable text, topic tags, up to five comments and a praise
 * summary. convert() runs on every bind. Because rows are recycled, it re-sets visibility, text
 * and listeners each time, while reusing child adapters, layout managers and comment rows already
 * attached to the row's views. Every tap goes to the single optional childItemClick listener, with
 * the post and the position captured at bind time; nothing is sent while it is unset. curUser,
 * read once in the constructor, controls header binding, the edit button and whether a comment tap
 * means edit or reply.
 */
package com.jaltevio.lcc.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.subject_detail.activity.SubjectDetailActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.dynamic.CommentLimitAdapter;
import com.jaltevio.lcc.fragment.dynamic.DynamicAdapter;
import com.jaltevio.lcc.fragment.dynamic.MediaDisplayAdapter;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.jaltevio.lcc.view.mediagroupview.BaseMediaWrapperGroupView;
import com.jaltevio.lcc.view.mediagroupview.transformer.BaseWrapperGroupTransformer;
import com.jaltevio.lcc.view.mediagroupview.transformer.DisplayWrapper;
import com.jaltevio.lcc.view.mediagroupview.transformer.WrapperGroupsGenerator;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class TabDynamicAdapter extends BaseQuickAdapter<DynamicHeaderResponse, BaseViewHolder> {
    /**
     * Cap on comments rendered inline per post. With more than this, the "共N条评论" row appears: 8
     * comments render 5 rows and show 共8条评论.
     */
    public static final int DEFAULT_DISPLAY_COMMENT_COUNT = 5;


    private final Context context;
    private DynamicAdapter.ChildItemClick childItemClick;
    /**
     * Read from SpDataManager only here, so a later login or logout is not seen by this adapter
     * instance.
     */
    private User curUser;

    public TabDynamicAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public TabDynamicAdapter(Context context, List<DynamicHeaderResponse> unFinishedAssignmentResponses) {
        // Passes the row layout and backing list to BaseQuickAdapter, which calls convert() for
        // each item it binds.
        super(R.layout.item_tab_dynamic, unFinishedAssignmentResponses);

        this.context = context;
        this.curUser = SpDataManager.getUser();
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicHeaderResponse item) {
        // Captured once per bind and reported by every listener below, so it is only refreshed
        // when the row is bound again.
        int curPosition = helper.getAdapterPosition();

        LinearLayout llCirclePerson = (LinearLayout)helper.getView(R.id.ll_person);

        llCirclePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onCircleDetailClick(item);
                }
            }
        });

        ImageView iconImageView = helper.getView(R.id.img_avatar);
        // The header is bound only when a user is logged in. The circle's photo and name are
        // applied first, then replaced by the post author's avatar and nickname when the dynamic
        // has a user.
        if (curUser != null) {
            Glide.with(context)
                    .load(item.getCircle().getCircleLatestPhotoUrl()).placeholder(R.drawable.imageol)
                    .circleCrop()
                    .into(iconImageView);

            helper.setText(R.id.tv_mame, item.getCircle().getCircleName());

            if (!TextUtils.isEmpty(item.getDynamic().getModifyTimeDate())) {
                helper.setText(R.id.tv_time, item.getDynamic().getModifyTimeDate());
            }
            if (item.getDynamic() != null && item.getDynamic().getUser() != null) {
                helper.setText(R.id.tv_mame, item.getDynamic().getUser().getNickName());
                Glide.with(context).load(item.getDynamic().getUser().getAvatar()).placeholder(R.drawable.imageol).circleCrop().into(iconImageView);
            } else {
                Glide.with(context).load(R.drawable.imageol).circleCrop().into(iconImageView);
            }
        }

        LinearLayout itemEditLayout = helper.getView(R.id.ll_edit);

        User user = item.getDynamic().getUser();
        // The edit entry shows only when both the author and the current user exist and their ids
        // match, so posts by others never expose it.
        boolean isEdit = (user != null && curUser != null) && curUser.getUserId().equals(item.getDynamic().getUser().getUserId());
        itemEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        itemEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItemClick != null) {
                    childItemClick.onItemEditClick(item, curPosition);
                }
            }
        });

        //        头部附件展示
        RecyclerView rvMedia = helper.getView(R.id.rv_medias);

        // The layout manager is attached only on the first bind of this view; recycled rows keep
        // it.
        if (rvMedia.getLayoutManager() == null) {
            rvMedia.setLayoutManager(new LinearLayoutManager(mContext));
        }


        BaseWrapperGroupTransformer wrapperGroupTransformer = null;
        String[] templates = null;
        boolean isTemplateDisplay = false;
        // Media needs at least one piece after splitting templateTag on "&". "A&B" gives two
        // templates, while "&" splits to an empty array and keeps the grid hidden.
        if (!TextUtils.isEmpty(item.getDynamic().getTemplateTag())) {
            templates = item.getDynamic().getTemplateTag().split("&");
            if (templates.length > 0) {
                isTemplateDisplay = true;
            }
        }

        // A non-empty resource list is also required; without one the grid stays hidden even with
        // templates.
        boolean isMediaDisplay = isTemplateDisplay && item.getDynamic().getResources() != null && !item.getDynamic().getResources().isEmpty();
        rvMedia.setVisibility(isMediaDisplay ? View.VISIBLE : View.GONE);

        if (isMediaDisplay) {

//            头部附件展示
            WrapperGroupsGenerator generator = new WrapperGroupsGenerator();
            List<Resource> resources = item.getDynamic().getResources();
            int index = 0;
            // Each template consumes a run of resources starting at index, and index advances by
            // that group's size: templates consuming 4 and 5 items leave index at 9. A null
            // transformer stops the loop and leaves wrapperGroupTransformer null, which skips the
            // check below.
            for (String template : templates) {
                wrapperGroupTransformer = generator.addGroupTransform(index, template, resources);
                if (wrapperGroupTransformer == null) {
                    break;
                }
                index += wrapperGroupTransformer.size();
            }
            ArrayList wrapperGroups = generator.generate();
            // When the last group has type "TemplateF", its last wrapper records how many
            // resources no group consumed. With 12 resources and index 9, that count is 3.
            if (wrapperGroupTransformer != null && wrapperGroupTransformer.type().equals("TemplateF")) {
                DisplayWrapper displayWrapper = (DisplayWrapper) wrapperGroupTransformer.getWrappers().get(wrapperGroupTransformer.size() - 1);
                displayWrapper.getResource().setHiddenResourceCount(resources.size() - index);
            }

            MediaDisplayAdapter mediaDisplayAdapter;
            // One MediaDisplayAdapter stays with each recycled RecyclerView; later binds pass the
            // new groups through setNewData instead of creating an adapter.
            if (rvMedia.getAdapter() == null) {
                mediaDisplayAdapter = new MediaDisplayAdapter(wrapperGroups);
                rvMedia.setAdapter(mediaDisplayAdapter);
            } else {
                mediaDisplayAdapter = (MediaDisplayAdapter) rvMedia.getAdapter();
                mediaDisplayAdapter.setNewData(wrapperGroups);
            }


            // Registered again on each bind so the callback reports the current item, not the one
            // the view was first bound to.
            mediaDisplayAdapter.setOnMediaClickCallback(new BaseMediaWrapperGroupView.OnMediaClickCallback() {
                @Override
                public void onMediaClick(int groupPosition, DisplayWrapper wrapper) {
                    if (childItemClick != null) {
                        childItemClick.onMediaIntentClick(item, wrapper);
                    }
                }
            });
        }

        //内容
        ExpandableTextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setVisibility(TextUtils.isEmpty(item.getDynamic().getDescription()) ? View.GONE : View.VISIBLE);

        tvContent.setContent(item.getDynamic().getDescription());

        List<Subject> subjects = item.getDynamic().getSubjects();

        //话题
        TagFlowLayout tagFlowLayout = helper.getView(R.id.tag_flow);
        boolean isMediaTagDisplay = subjects != null && !subjects.isEmpty();
        tagFlowLayout.setVisibility(isMediaTagDisplay ? View.VISIBLE : View.GONE);

        if (isMediaTagDisplay) {
            // Same reuse pattern as the media list: the TagAdapter is created once, and later
            // binds replace its data with setmTagDatas. Each tag shows the subject name prefixed
            // with "#".
            if (tagFlowLayout.getAdapter() == null) {

                tagFlowLayout.setAdapter(new TagAdapter<Subject>(subjects) {
                    @Override
                    public View getView(FlowLayout parent, int position, Subject mubject) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_home_detail_tag, tagFlowLayout, false);
                        tv.setText("#" + mubject.getSubjectName());
                        return tv;
                    }
                });
            } else {
                tagFlowLayout.getAdapter().setmTagDatas(subjects);
            }

            // Returns true on every path. A tap does nothing when the subject has no id or the
            // item has no circle id. Otherwise a Circle carrying only the id is stored in
            // DataHolder under "publish_circle", then SubjectDetailActivity starts with circle id,
            // subject id and subject name extras.
            tagFlowLayout.setOnTagClickListener(((view, position, parent) -> {
                Subject subject = subjects.get(position);
                if (TextUtils.isEmpty(subject.getSubjectId())) {
                    return true;
                } else {
                    if (item.getCircle() == null || TextUtils.isEmpty(item.getCircle().getCircleId())) {
                        return true;
                    }

                    Circle curCircle = new Circle();
                    curCircle.setCircleId(item.getCircle().getCircleId());
                    DataHolder.getInstance().setData("publish_circle", curCircle);
                    Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                    intent.putExtra("circle_id", curCircle.getCircleId());
                    intent.putExtra("subject_id", subject.getSubjectId());
                    intent.putExtra("subject_name", subject.getSubjectName());
                    APPUtil.startAcivity(intent);
                }

                return true;
            }));
        }

        LinearLayout llHomeDetailCommentList = helper.getView(R.id.ll_comments_list);
        ArrayList<DynamicCommentsResponse.DynamicComment> comments = item.getComments();
        boolean isCommentDisplay = comments != null && !comments.isEmpty();
        llHomeDetailCommentList.setVisibility(isCommentDisplay ? View.VISIBLE : View.GONE);
        if (isCommentDisplay) {
            ArrayList<DynamicCommentsResponse.DynamicComment> displayComments = new ArrayList<>();
            // Takes at most DEFAULT_DISPLAY_COMMENT_COUNT comments in list order: 3 comments copy
            // all 3, and 9 copy the first 5.
            int displayCount = Math.min(comments.size(), DEFAULT_DISPLAY_COMMENT_COUNT);
            for (int i = 0; i < displayCount; i++) {
                displayComments.add(comments.get(i));
            }

            handleCommentList(curPosition, llHomeDetailCommentList, displayComments);
        }

        // Needs comments on display and more than the cap, so exactly 5 comments keep it hidden.
        // The click listener below is set whether or not the row is visible.
        boolean isCommentCountDescDisplay = isCommentDisplay && comments.size() > DEFAULT_DISPLAY_COMMENT_COUNT;
        TextView tvCommentCountDesc = helper.getView(R.id.tv_comment_count_desc);
        tvCommentCountDesc.setVisibility(isCommentCountDescDisplay ? View.VISIBLE : View.GONE);
        if (isCommentCountDescDisplay) {
            tvCommentCountDesc.setText("共" + comments.size() + "条评论");
        }
        tvCommentCountDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItemClick != null) {
                    childItemClick.onDynamicCommentIntentClick(item, curPosition);
                }
            }
        });

        // Tells whether the current user has praised this post. It picks the praise icon and
        // whether the user's own name leads the summary.
        boolean isPraiseCurrent = item.getDynamicStatus() != null && item.getDynamicStatus().isPraised();
        // The praise row is hidden when there is no status, or the current user has not praised
        // and there is no praise description.
        boolean isPraiseCountDescHidden = !(item.getDynamicStatus() != null && (item.getDynamicStatus().isPraised() || !TextUtils.isEmpty(item.getDynamicStatus().getPraisedDesc())));

//        点赞以及统计信息
        LinearLayout tvPraiseCountDesc = helper.getView(R.id.ll_praise_count_desc);
        tvPraiseCountDesc.setVisibility(isPraiseCountDescHidden ? View.GONE : View.VISIBLE);
        ImageView imgPraiseCount = helper.getView(R.id.img_praise_count);
        TextView tvPraiseCount = helper.getView(R.id.tv_praise_count_desc);

        if (!isPraiseCountDescHidden) {

            // Builds the summary in this order: the user's circle name if they praised, a "、" only
            // when both parts exist, the other praisers' description, then a suffix chosen by
            // praisedNumCount. Praised, name "Me", description "A、B" and count 3 give
            // "Me、A、B等3人点赞". A count of 1 appends only "点赞", and 0 or less appends nothing.
            String praiseDesc = "";
            if (isPraiseCurrent) {
                praiseDesc += item.getDynamic().getUserNameInCircle();
            }

            //点赞描述
            if (!TextUtils.isEmpty(item.getDynamicStatus().getPraisedDesc())) {
//                    如果当前已经点赞则需要加上顿号隔开
                if (isPraiseCurrent) {
                    praiseDesc += "、";
                }
                praiseDesc += item.getDynamicStatus().getPraisedDesc();
            }

            if (item.getDynamicStatus().getPraisedNumCount() == 1) {//非准确数字
                praiseDesc += "点赞";
            } else if (item.getDynamicStatus().getPraisedNumCount() > 1) {//准确数字
                praiseDesc += "等" + item.getDynamicStatus().getPraisedNumCount() + "人点赞";
            }

            tvPraiseCount.setText(praiseDesc);
        }

//        是否点赞或者写评论、发布评论等操作的统一管理
        LinearLayout llContainer = helper.getView(R.id.ll_all_comment_container);
        // The action container hides only when both the comment-count row and the praise row are
        // hidden; either one keeps it visible.
        llContainer.setVisibility((!isCommentCountDescDisplay && isPraiseCountDescHidden) ? View.GONE : View.VISIBLE);


        helper.getView(R.id.ll_write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItemClick != null) {
                    childItemClick.onDynamicReplyClick(item, curPosition);
                }
            }
        });

        helper.getView(R.id.img_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItemClick != null) {
                    childItemClick.onDynamicCommentIntentClick(item, curPosition);
                }
            }
        });


        helper.getView(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItemClick != null) {
                    childItemClick.onItemShareClick(item, curPosition);
                }
            }
        });

        ImageView imgPraise = helper.getView(R.id.img_praise);
        // The icon shows the praised state at bind time. A tap only reports to the listener, so
        // the icon changes only when the row is bound again.
        imgPraise.setImageResource(isPraiseCurrent ? R.drawable.icon_like : R.drawable.icon_dislike);
        helper.getView(R.id.img_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childItemClick != null) {
                    childItemClick.onItemPraiseClick(item, curPosition);
                }
            }
        });


        // Hides the separator for the last item in the data list: with 10 items, position 9 has
        // none.
        helper.getView(R.id.view_separator).setVisibility((curPosition == getData().size() - 1) ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns a date string into a relative label. It returns "" when TimeUtils yields non-positive
     * millis or the time is in the future, and returns the raw string once 30 days or more have
     * passed.
     */
    private String timeStrTransform(String modifyDate) {
        long modifyTime = TimeUtils.string2Millis(modifyDate);
        if (modifyTime <= 0) {
            return "";
        }

        long curTimeMills = TimeUtils.getNowMills();

        if (modifyTime >= curTimeMills) {
            return "";
        }

//        1、1分钟内
//        2、1小时内
//        3、1天内
//        4、1个月内
        long diffMills = curTimeMills - modifyTime;

        // The seconds bucket is inclusive, so exactly 60,000 ms gives "60秒前更新". 90,000 ms falls to
        // the minute bucket as "1分钟前更新", and 5 hours gives "5小时前更新".
        if (diffMills <= 60 * 1000) {
            return (diffMills / 1000) + "秒前更新";
        } else if (diffMills < 60 * 60 * 1000) {
            return diffMills / 1000 / 60 + "分钟前更新";
        } else if (diffMills < 60 * 60 * 24 * 1000) {
            return diffMills / 60 / 60 / 1000 + "小时前更新";
        } else if (diffMills < 60L * 60 * 24 * 30 * 1000) {
            return diffMills / 60 / 60 / 1000 / 24 + "天前更新";
        } else {
            return modifyDate;
        }
    }

    /**
     * Reuses the comment rows already in the layout instead of clearing it. When there are at
     * least as many comments as rows, every existing row is rebound and the missing ones are
     * inflated, bound and appended. With 2 rows and 5 comments, 2 are rebound and 3 added.
     */
    private void handleCommentList(int position, LinearLayout linearLayout, ArrayList<DynamicCommentsResponse.DynamicComment> displayComments) {
        if (displayComments.size() >= linearLayout.getChildCount()) {
            int linearChildCount = linearLayout.getChildCount();
//            一部分可能下标已经存在，所以需要及时更新
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                handleCommentListItem(position, i, linearLayout.getChildAt(i), displayComments.get(i));
            }
//            不够则添加
            for (int i = linearChildCount; i < displayComments.size(); i++) {
                View commentItemView = LayoutInflater.from(context).inflate(R.layout.item_home_comment, null);
                handleCommentListItem(position, i, commentItemView, displayComments.get(i));
                linearLayout.addView(commentItemView);
            }
        }

        // When there are more rows than comments, removeCount rows are removed (5 rows and 3
        // comments remove 2), then the comments are rebound to the rows by index.
        if (displayComments.size() < linearLayout.getChildCount()) {
            int removeCount = linearLayout.getChildCount() - displayComments.size();
            linearLayout.removeViews(displayComments.size() - 1, removeCount);
            for (int i = 0; i < displayComments.size(); i++) {
                handleCommentListItem(position, i, linearLayout.getChildAt(i), displayComments.get(i));
            }
        }
    }

    /**
     * Picks the format by isMasterComment: root comments show "name: text", and replies may add a
     * target name.
     */
    private void handleCommentListItem(int position, int index, View view, DynamicCommentsResponse.DynamicComment dynamicComment) {
        TextView tvCommentContent = view.findViewById(R.id.tv_comment);
        if (dynamicComment.isMasterComment()) {//根评论
            handleMasterComment(position, index, view, tvCommentContent, dynamicComment);
        } else {//回复其他评论
            handleSubComment(position, index, view, tvCommentContent, dynamicComment);
        }

    }

    private void handleMasterComment(int position, int index, View view, TextView tvCommentContent, DynamicCommentsResponse.DynamicComment dynamicComment) {
        // The listener is set before the empty-content return, so rows without text still respond.
        // A tap is ignored when there is no listener or no logged-in user. Otherwise the user's
        // own comment opens edit and anyone else's opens reply. The position passed is the post's
        // position, not the comment's index.
        view.setOnClickListener(v -> {
            if (childItemClick == null) {
                return;
            }
            if (curUser == null) {
                return;
            }
            if (dynamicComment.getCreatorId().equals(curUser.getUserId())) {
                childItemClick.onCommentEditClick(dynamicComment, position);
            } else {
                childItemClick.onCommentReplyClick(dynamicComment, position);
            }
        });

        if (TextUtils.isEmpty(dynamicComment.getContent())) {
            return;
        }
//        当前用户
        String curUserDesc = dynamicComment.getCreatorName() + ": ";
        int curUserCommentLength = curUserDesc.length();
        String textDesc = curUserDesc + dynamicComment.getContent();
        SpannableString spannableString = new SpannableString(textDesc);
//        设置当前评论者name为黑色
        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // The span covers the name plus ": ". Creator "Ann" gives "Ann: " of length 5, so
        // characters 0 to 4 turn black and the content keeps the view's color.
        spannableString.setSpan(foreColorSpan, 0, curUserCommentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCommentContent.setText(spannableString);
    }

    private void handleSubComment(int position, int index, View view, TextView tvCommentContent, DynamicCommentsResponse.DynamicComment dynamicComment) {
        // Same tap rule as root comments: ignored without a listener or user, edit for the user's
        // own comment, reply otherwise.
        view.setOnClickListener(v -> {
            if (childItemClick == null) {
                return;
            }
            if (curUser == null) {
                return;
            }
            if (dynamicComment.getCreatorId().equals(curUser.getUserId())) {
                childItemClick.onCommentEditClick(dynamicComment, position);
            } else {
                childItemClick.onCommentReplyClick(dynamicComment, position);
            }
        });


        if (TextUtils.isEmpty(dynamicComment.getContent())) {
            return;
        }

        // Replies naming a target use the "回复" format instead. Without a target they look like
        // root comments but use the full-width "：", so "Ann：" spans 4 characters.
        if (!TextUtils.isEmpty(dynamicComment.getTargetUserName())) {
            handleSubCommentWithTarget(tvCommentContent, dynamicComment);
            return;
        }

//        当前用户
        String curUserDesc = dynamicComment.getCreatorName() + "：";
        int curUserCommentLength = curUserDesc.length();
        String textDesc = curUserDesc + dynamicComment.getContent();
        SpannableString spannableString = new SpannableString(textDesc);


//        设置当前评论者name为黑色
        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        spannableString.setSpan(foreColorSpan, 0, curUserCommentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCommentContent.setText(spannableString);
    }

    private void handleSubCommentWithTarget(TextView tvCommentContent, DynamicCommentsResponse.DynamicComment dynamicComment) {
        String curUserDesc = dynamicComment.getCreatorName() + " ";
        String targetUniverName = dynamicComment.getTargetUserName();
        String replyContent = dynamicComment.getContent();
        String textDesc = curUserDesc + "回复 " + targetUniverName + ": " + replyContent;
        SpannableString spannableString = new SpannableString(textDesc);


//        设置当前评论者name为黑色
        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        spannableString.setSpan(foreColorSpan, 0, curUserDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

//        设置回复的人name为黑色
        ForegroundColorSpan targetColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // Skips the three characters of "回复 " after the creator part. With creator "Ann" and
        // target "Bob" the text is "Ann 回复 Bob: hi"; start is 4+3=7, the index of "B", and end is
        // 7+3+1=11, so "Bob:" is colored.
        int start = curUserDesc.length() + 3;
        int end = start + dynamicComment.getTargetUserName().length() + 1;
        spannableString.setSpan(targetColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCommentContent.setText(spannableString);
    }

    /**
     * RecyclerView-based comment binding. A CommentLimitAdapter is built with the cap and the list
     * once per view and refreshed with setNewData later. Its callbacks read
     * helper.getAdapterPosition() at tap time, not a position captured at bind time.
     */
    @Deprecated
    private void handleRvComment(BaseViewHolder helper, RecyclerView rvListCommentContainer, ArrayList<DynamicCommentsResponse.DynamicComment> comments) {
        if (rvListCommentContainer.getLayoutManager() == null) {
            rvListCommentContainer.setLayoutManager(new LinearLayoutManager(mContext));
        }

        CommentLimitAdapter commentLimitAdapter;
        if (rvListCommentContainer.getAdapter() == null) {
            commentLimitAdapter = new CommentLimitAdapter(DEFAULT_DISPLAY_COMMENT_COUNT, comments);
            rvListCommentContainer.setAdapter(commentLimitAdapter);
        } else {
            commentLimitAdapter = (CommentLimitAdapter) rvListCommentContainer.getAdapter();
            commentLimitAdapter.setNewData(comments);
        }

        if (commentLimitAdapter != null) {
            commentLimitAdapter.setInteractionClick(new CommentLimitAdapter.InteractionClick() {

                @Override
                public void onEditCommentListener(DynamicCommentsResponse.DynamicComment comment) {
                    if (childItemClick == null) {
                        return;
                    }
                    childItemClick.onCommentEditClick(comment, helper.getAdapterPosition());
                }

                @Override
                public void onReplyCommentListener(DynamicCommentsResponse.DynamicComment comment) {
                    if (childItemClick == null) {
                        return;
                    }
                    childItemClick.onCommentReplyClick(comment, helper.getAdapterPosition());
                }
            });
        }
    }


    /**
     * Replaces the single listener used by every row. Passing null turns taps into no-ops, because
     * each handler checks for null.
     */
    public void setChildItemClick(DynamicAdapter.ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }


    /**
     * Callback contract covering post-level actions (edit, praise, share, reply, media, circle
     * detail, opening comments) and comment-level edit and reply, each given the item and an
     * adapter position or media wrapper.
     */
    public interface ChildItemClick {
        void onItemEditClick(DynamicHeaderResponse dynamicHeaderResponse, int postion);

        void onItemPraiseClick(DynamicHeaderResponse dynamicHeaderResponse, int postion);

        void onItemShareClick(DynamicHeaderResponse dynamicHeaderResponse, int postion);

        void onDynamicReplyClick(DynamicHeaderResponse dynamicHeaderResponse, int postion);

        void onMediaIntentClick(DynamicHeaderResponse dynamicHeaderResponse, DisplayWrapper wrapper);

        void onCircleDetailClick(DynamicHeaderResponse dynamicHeaderResponse);

        void onDynamicCommentIntentClick(DynamicHeaderResponse item, int adapterPosition);

        void onCommentEditClick(DynamicCommentsResponse.DynamicComment reply, int adapterPosition);

        void onCommentReplyClick(DynamicCommentsResponse.DynamicComment reply, int adapterPosition);
    }
}
