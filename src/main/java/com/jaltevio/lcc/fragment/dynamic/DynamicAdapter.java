/*
 * Binds each DynamicHeaderResponse into one feed row: a header showing the author or circle, an
 * edit button for the author, a media grid built from template tags, an expandable description,
 * subject tags, up to five inline comments, a praise summary and action buttons. convert runs on
 * every bind and rewrites each section, reusing the nested adapters and comment views that a
 * recycled row already holds. Most clicks are forwarded to the ChildItemClick set through
 * setChildItemClick, while subject-tag clicks open SubjectDetailActivity directly. curCircle must
 * be set before the header is filled, and curUser is read from SpDataManager once, in the
 * constructor.
 */
package com.jaltevio.lcc.fragment.dynamic;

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

/**
 * Single-layout quick adapter. Most positions handed to the listener subtract
 * getHeaderLayoutCount, so they index the data list rather than the adapter.
 */
public class DynamicAdapter extends BaseQuickAdapter<DynamicHeaderResponse, BaseViewHolder> {
    /**
     * Cap on the comments drawn inline in a row. Longer lists also show a total-count link.
     */
    public static final int DEFAULT_DISPLAY_COMMENT_COUNT = 5;
    private final Context context;
    /**
     * Receiver of row interactions. Every click handler checks it for null when the click happens,
     * so it may be set before or after rows are bound.
     */
    private ChildItemClick childItemClick;
    /**
     * Chooses the header mode in convert: null leaves the header unfilled, an empty circle id
     * gives the mixed-feed layout, and any other id gives the single-circle layout.
     */
    private Circle curCircle;
    /**
     * Snapshot of the signed-in user, taken once in the constructor. Edit-button visibility and
     * comment click routing compare user ids against it.
     */
    private User curUser;

    public DynamicAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public void setCurCircle(Circle curCircle) {
        this.curCircle = curCircle;
    }

    public DynamicAdapter(Context context, List<DynamicHeaderResponse> datas) {
        super(R.layout.item_circle_dynamic, datas);
        this.context = context;
        this.curUser = SpDataManager.getUser();
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicHeaderResponse item) {
        // Data index of the row, computed once at bind time. It is used for the inline comments
        // and the separator, while click handlers recompute it from getAdapterPosition when the
        // click happens.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        LinearLayout llPerson = helper.getView(R.id.ll_person);
        llPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onCircleDetailClick(item);
                }
            }
        });
        ImageView imgAvatar = helper.getView(R.id.img_avatar);

        if (curCircle != null) {
            Glide.with(context)
                    .load(item.getCircle().getCircleLatestPhotoUrl())
                    .placeholder(R.drawable.imageol)
                    .circleCrop()
                    .into(imgAvatar);

            helper.setText(R.id.tv_mame, item.getCircle().getCircleName());
            // Mixed feed: the circle's photo and name stay, and the author's nickname plus a space
            // is prefixed to the time text, e.g. "Ann " followed by the date. The time text is set
            // only when the date string is non-empty.
            if (TextUtils.isEmpty(curCircle.getCircleId())) {
                String userName = "";
                if (item.getDynamic().getUser() != null) {
                    userName += item.getDynamic().getUser().getNickName();
                }
                if (!TextUtils.isEmpty(userName)) {
                    userName += " ";
                }

                if (!TextUtils.isEmpty(item.getDynamic().getModifyTimeDate())) {
                    helper.setText(R.id.tv_time, userName + item.getDynamic().getModifyTimeDate());
                }
            } else {
                // Single-circle feed: the author's nickname and avatar replace the circle values
                // loaded just above. Without a user, the avatar falls back to the placeholder
                // drawable.
                if (!TextUtils.isEmpty(item.getDynamic().getModifyTimeDate())) {
                    helper.setText(R.id.tv_time, item.getDynamic().getModifyTimeDate());
                }

                if (item.getDynamic() != null && item.getDynamic().getUser() != null) {
                    helper.setText(R.id.tv_mame, item.getDynamic().getUser().getNickName());
                    Glide.with(context)
                            .load(item.getDynamic().getUser().getAvatar())
                            .placeholder(R.drawable.imageol)
                            .circleCrop()
                            .into(imgAvatar);
                } else {
                    Glide.with(context)
                            .load(R.drawable.imageol)
                            .circleCrop()
                            .into(imgAvatar);
                }
            }
        }
        // 编辑
        LinearLayout llEdit = helper.getView(R.id.ll_edit);
        // The edit entry is visible only when the author and the current user both exist and their
        // user ids are equal.
        llEdit.setVisibility(item.getDynamic().getUser() != null && curUser != null && curUser.getUserId().equals(item.getDynamic().getUser().getUserId()) ? View.VISIBLE : View.GONE);
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onItemEditClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
        // 媒体
        RecyclerView recyclerView = helper.getView(R.id.rv_medias);
        // A recycled row keeps its layout manager, so one is created only on the first bind of
        // that view.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }

        String[] types = null;
        boolean hasTemplateTag = false;
        if (!TextUtils.isEmpty(item.getDynamic().getTemplateTag())) {
            // Template names are joined by "&". A tag made only of separators splits into an empty
            // array, which is why the length is checked before media are shown.
            types = item.getDynamic().getTemplateTag().split("&");
            hasTemplateTag = types.length > 0;
        }
        // Media show only when there is at least one template name and at least one resource.
        boolean hasMediaList = hasTemplateTag && item.getDynamic().getResources() != null && !item.getDynamic().getResources().isEmpty();

        recyclerView.setVisibility(hasMediaList ? View.VISIBLE : View.GONE);

        if (hasMediaList) {
            WrapperGroupsGenerator generator = new WrapperGroupsGenerator();
            List<Resource> resourceList = item.getDynamic().getResources();

            BaseWrapperGroupTransformer<?> lastGroupTransformer = null;
            int generatedCount = 0;
            // Each template consumes resources starting at the running offset generatedCount. The
            // loop stops at the first null from the generator, which leaves lastGroupTransformer
            // null.
            for (String template : types) {
                lastGroupTransformer = generator.addGroupTransform(generatedCount, template, resourceList);

                if (lastGroupTransformer == null) {
                    // 构造不了更多的视频, 结束即可
                    break;
                }

                generatedCount += lastGroupTransformer.size();
            }

            List<BaseWrapperGroupTransformer<?>> wrapperList = generator.generate();

            // When the last group built is TemplateF, its final tile is given the number of
            // resources no template placed. For example, 12 resources with 9 placed gives a hidden
            // count of 3.
            if (lastGroupTransformer != null && lastGroupTransformer.type().equals("TemplateF")) {
                // 最后一个为 视频F类型, 配置多余资源数量
                DisplayWrapper displayWrapper = lastGroupTransformer.getWrappers().get(lastGroupTransformer.size() - 1);
                displayWrapper.getResource().setHiddenResourceCount(resourceList.size() - generatedCount);
            }


            final MediaDisplayAdapter adapter;
            // The first bind creates the media adapter, and later binds of the recycled row cast
            // the existing one and swap in the new groups. The click callback is reset on every
            // bind, so it captures the current item.
            if (recyclerView.getAdapter() == null) {
                adapter = new MediaDisplayAdapter(wrapperList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter = (MediaDisplayAdapter) recyclerView.getAdapter();
                adapter.setNewData(wrapperList);
            }

            adapter.setOnMediaClickCallback(new BaseMediaWrapperGroupView.OnMediaClickCallback() {
                @Override
                public void onMediaClick(int currentPosition, DisplayWrapper resource) {
                    if (childItemClick != null) {
                        childItemClick.onMediaIntentClick(item, resource);
                    }
                }
            });
        }

        // 内容描述
        ExpandableTextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setVisibility(TextUtils.isEmpty(item.getDynamic().getDescription()) ? View.GONE : View.VISIBLE);
        tvContent.setContent(item.getDynamic().getDescription());
        // 话题
        List<Subject> subjectList = item.getDynamic().getSubjects();
        TagFlowLayout tagFlow = helper.getView(R.id.tag_flow);

        boolean hasSubjectCanDisplay = subjectList != null && !subjectList.isEmpty();

        tagFlow.setVisibility(hasSubjectCanDisplay ? View.VISIBLE : View.GONE);

        if (hasSubjectCanDisplay) {
            // The tag adapter is built once per view from the first subject list. Later binds
            // replace its data through setmTagDatas rather than building a new adapter.
            if (tagFlow.getAdapter() == null) {
                tagFlow.setAdapter(new TagAdapter<Subject>(subjectList) {
                    @Override
                    public View getView(FlowLayout parent, int position, Subject subject) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_home_detail_tag, tagFlow, false);
                        tv.setText("#" + subject.getSubjectName());
                        return tv;
                    }
                });
            } else {
                TagAdapter tagAdapter = (TagAdapter) tagFlow.getAdapter();
                tagAdapter.setmTagDatas(subjectList);
            }

            // Reset on every bind so it reads the current subjectList and item. It always returns
            // true, so the click counts as handled even when the subject has no id or the item has
            // no circle id and nothing opens.
            tagFlow.setOnTagClickListener((view, pos, parent) -> {
                Subject subject = subjectList.get(pos);
                if (TextUtils.isEmpty(subject.getSubjectId())) {
                    return true;
                }

                if (item.getCircle() != null && !TextUtils.isEmpty(item.getCircle().getCircleId())) {
                    // Only the circle id is copied into a fresh Circle. That Circle is stored in
                    // DataHolder under "publish_circle" before SubjectDetailActivity starts with
                    // the circle id, subject id and subject name extras.
                    Circle circleItem = new Circle();
                    circleItem.setCircleId(item.getCircle().getCircleId());

                    // 保存本次选择的圈子
                    DataHolder.getInstance().setData("publish_circle", circleItem);

                    Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                    intent.putExtra("circle_id", circleItem.getCircleId());
                    intent.putExtra("subject_id", subject.getSubjectId());
                    intent.putExtra("subject_name", subject.getSubjectName());
                    APPUtil.startAcivity(intent);
                }

                return true;
            });
        }

        // 评论列表，最多显示5条
        LinearLayout llCommentsList = helper.getView(R.id.ll_comments_list);

        boolean hasComments = item.getComments() != null && !item.getComments().isEmpty();
        llCommentsList.setVisibility(hasComments ? View.VISIBLE : View.GONE);
        if (hasComments) {
            ArrayList<DynamicCommentsResponse.DynamicComment> displayCommentList = new ArrayList<>();
            // Copies at most the first five comments; for example, 7 comments yields 5 rendered
            // entries.
            int itemCommentSize = Math.min(item.getComments().size(), DEFAULT_DISPLAY_COMMENT_COUNT);
            for (int i = 0; i < itemCommentSize; i ++) {
                displayCommentList.add(item.getComments().get(i));
            }
            handleCommentList(position, llCommentsList, displayCommentList);
        }

        // 所有评论展示区域
        int commentSize = item.getComments() != null ? item.getComments().size() : 0;
        // The count link appears only above the cap: 7 comments show "共7条评论", while exactly 5 show
        // nothing.
        boolean hasMoreComments = hasComments && commentSize > DEFAULT_DISPLAY_COMMENT_COUNT;
        TextView tvCommentCountDesc = helper.getView(R.id.tv_comment_count_desc);
        tvCommentCountDesc.setVisibility(hasMoreComments ? View.VISIBLE : View.GONE);
        if (hasMoreComments) {
            tvCommentCountDesc.setText("共" + commentSize + "条评论");
        }
        // The listener is attached even while the link is hidden.
        tvCommentCountDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onDynamicCommentIntentClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });

        // 点赞区域
        boolean isPraised = false;
        if (item.getDynamicStatus() != null && item.getDynamicStatus().isPraised()) {
            isPraised = true;
        }


        // True when there is no status, or when the item is not praised and has no praise
        // description. In either case the praise line is hidden.
        boolean hasMoreGiveAPraise = item.getDynamicStatus() == null || (!item.getDynamicStatus().isPraised() && TextUtils.isEmpty(item.getDynamicStatus().getPraisedDesc()));

        // 点赞区域
        LinearLayout llPraise = helper.getView(R.id.ll_praise_count_desc);
        llPraise.setVisibility(hasMoreGiveAPraise ? View.GONE : View.VISIBLE);
        ImageView imgPraise = helper.getView(R.id.img_praise_count);
        TextView tvPraise = helper.getView(R.id.tv_praise_count_desc);

        if (!hasMoreGiveAPraise) {
            // For example, praised with description "Bo" and count 3 builds the dynamic's
            // getUserNameInCircle value, then "、Bo", then "等3人点赞". A count of 1 appends only "点赞",
            // and a count of 0 appends nothing.
            String desc = "";
            if (isPraised) {
                desc += item.getDynamic().getUserNameInCircle();
            }

            if (!TextUtils.isEmpty(item.getDynamicStatus().getPraisedDesc())) {
                if (isPraised) {
                    desc += "、";
                }
                desc += item.getDynamicStatus().getPraisedDesc();
            }
            if (item.getDynamicStatus().getPraisedNumCount() == 1) {
                desc += "点赞";
            } else if (item.getDynamicStatus().getPraisedNumCount() > 1) {
                desc += "等" + item.getDynamicStatus().getPraisedNumCount() + "人点赞";
            }


            tvPraise.setText(desc);
        }

        LinearLayout llAllCommentDesc = helper.getView(R.id.ll_all_comment_container);
        // The container hides only when both the count link and the praise line are hidden.
        llAllCommentDesc.setVisibility(!hasMoreComments && hasMoreGiveAPraise ? View.GONE : View.VISIBLE);
        helper.getView(R.id.ll_write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onDynamicReplyClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
        helper.getView(R.id.img_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onDynamicCommentIntentClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });

        helper.getView(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    // Share and praise pass the raw adapter position, which includes header rows,
                    // unlike the other row callbacks.
                    childItemClick.onItemShareClick(item, helper.getAdapterPosition());
                }
            }
        });

        ImageView imgPraiseIcon = helper.getView(R.id.img_praise);
        imgPraiseIcon.setImageResource(isPraised ? R.drawable.icon_like : R.drawable.icon_dislike);
        helper.getView(R.id.img_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onItemPraiseClick(item, helper.getAdapterPosition());
                }
            }
        });

        // 分割线
        boolean showSeparator = position != (getData().size() - 1);
        helper.getView(R.id.view_separator).setVisibility(showSeparator ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns a date string into relative "ago" text. It returns an empty string for dates that are
     * unparseable, non-positive or in the future, and returns the original string for dates 30
     * days old or more.
     */
    private String timeStrTransform(String modifyTimeDate) {
        long tmpTimer = TimeUtils.string2Millis(modifyTimeDate);

        if (tmpTimer <= 0) {
            return "";
        }

        long curTimer = TimeUtils.getNowMills();
        if (tmpTimer >= curTimer) {
            return "";
        }

        // Buckets: up to 60 s in seconds, under an hour in minutes, under a day in hours, under 30
        // days in days; integer division truncates. For example, 90 minutes is 5,400,000 ms, and
        // /60/60/1000 gives 1, so "1小时前更新". The 30L keeps that bound in long arithmetic, because
        // 2,592,000,000 ms exceeds Integer.MAX_VALUE, while one day (86,400,000) fits in an int.
        long delt = curTimer - tmpTimer;
        if (delt <= 60 * 1000) {
            // 60秒 之内
            delt /= 1000;
            return delt + "秒前更新";
        } else if (delt < 60 * 60 * 1000) {
            // 60分钟 之内
            delt /= 1000;
            delt /= 60;
            return delt + "分钟前更新";
        } else if (delt < 24 * 60 * 60 * 1000) {
            // 24小时之内
            delt /= 60;
            delt /= 60;
            delt /= 1000;

            return delt + "小时前更新";
        } else if (delt < 30L * 24 * 60 * 60 * 1000) {
            // 30天 之内
            delt /= 60;
            delt /= 60;
            delt /= 1000;
            delt /= 24;

            return delt + "天前更新";
        } else {
            // 直接显示时间
            return modifyTimeDate;
        }
    }

    /**
     * 增加性能,先复用,在添加,最后删除
     */
    private void handleCommentList(int position, LinearLayout llCommentsList, ArrayList<DynamicCommentsResponse.DynamicComment> displayCommentList) {
        // Reuse branch: with 2 existing children and 5 comments, it rebinds children 0 and 1, then
        // inflates and appends 3 views. An equal count rebinds every child and inflates nothing.
        if (displayCommentList.size() >= llCommentsList.getChildCount()) {
            // 处理可以复用的，到childCount相等
            int tmpIndex = llCommentsList.getChildCount();
            for (int i = 0; i < llCommentsList.getChildCount(); i ++) {
                View view = llCommentsList.getChildAt(i);
                handleCommentListItem(position, i, view, displayCommentList.get(i));
            }
            // 添加不够的
            for (int i = tmpIndex; i < displayCommentList.size(); i ++) {
                // Inflated without a parent, then appended as a new child.
                View layoutHomeComment = LayoutInflater.from(context).inflate(R.layout.item_home_comment, null);
                handleCommentListItem(position, i, layoutHomeComment, displayCommentList.get(i));

                llCommentsList.addView(layoutHomeComment);
            }
        }
        // The first branch leaves the child count equal to the comment count, so only one branch
        // acts per call. This one removes removeCount views starting at index
        // displayCommentList.size() - 1, then rebinds the children that remain, in order.
        if (displayCommentList.size() < llCommentsList.getChildCount()) {
            // 删除的
            int removeCount = llCommentsList.getChildCount() - displayCommentList.size();
            llCommentsList.removeViews(displayCommentList.size() - 1, removeCount);
            // 复用的
            for (int i = 0; i < displayCommentList.size(); i ++) {
                View view = llCommentsList.getChildAt(i);
                handleCommentListItem(position, i, view, displayCommentList.get(i));
            }
        }
    }

    /**
     * Dispatches on isMasterComment. Both paths attach the click handler before the empty-content
     * check, so an entry without content still gets a handler but its text is not changed.
     */
    private void handleCommentListItem(int parentPosition, int childviewIndex, View view, DynamicCommentsResponse.DynamicComment comment) {
        TextView tvComment = view.findViewById(R.id.tv_comment);

        if (comment.isMasterComment()) {
            // 主评论
            handleMasterComment(parentPosition, childviewIndex, view, tvComment, comment);
        } else {
            // 子评论
            handleSubComment(parentPosition, childviewIndex, view, tvComment, comment);
        }
    }

    private void handleMasterComment(int parentPosition, int childviewIndex, View view, TextView tvComment, DynamicCommentsResponse.DynamicComment comment) {
        // When clicked: nothing happens without a listener or a current user. If the creator id
        // equals the current user's id the click goes to edit, otherwise to reply, and both pass
        // the parentPosition captured at bind.
        view.setOnClickListener(v -> {
            if (childItemClick == null) {
                return;
            }

            if (curUser == null) {
                return;
            }

            if (comment.getCreatorId().equals(curUser.getUserId())) {
                // 创建者，编辑当前评论
                childItemClick.onCommentEditClick(comment, parentPosition);
            } else {
                // 回复当前评论
                childItemClick.onCommentReplyClick(comment, parentPosition);
            }
        });

        if (TextUtils.isEmpty(comment.getContent())) {
            return;
        }



        // 格式: 昵称: 内容
        String replyStr = comment.getCreatorName() + ": ";
        // The black span covers the nickname, colon and trailing space: "Ann: " has length 5, so
        // endIndex is 4 and the span runs from 0 to 5.
        int endIndex = replyStr.length() - 1;
        replyStr += comment.getContent();

        SpannableString ss = new SpannableString(replyStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
        ss.setSpan(fcs, 0, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvComment.setText(ss);

    }

    private void handleSubComment(int parentPosition, int childviewIndex, View view, TextView tvComment, DynamicCommentsResponse.DynamicComment comment) {
        // Same routing as the master comment: edit when the current user created the comment,
        // reply otherwise.
        view.setOnClickListener(v -> {
            if (childItemClick == null) {
                return;
            }

            if (curUser == null) {
                return;
            }

            if (comment.getCreatorId().equals(curUser.getUserId())) {
                // 创建者，编辑当前评论
                childItemClick.onCommentEditClick(comment, parentPosition);
            } else {
                // 回复当前评论
                childItemClick.onCommentReplyClick(comment, parentPosition);
            }
        });

        if (TextUtils.isEmpty(comment.getContent())) {
            return;
        }

        // A named target switches to the "nickname 回复 target: content" layout.
        if (!TextUtils.isEmpty(comment.getTargetUserName())) {
            handleSubCommentWithTarget(tvComment, comment);
            return;
        }

        // 格式: 昵称：内容
        String replyStr = comment.getCreatorName() + "：";
        // The full-width colon is a single character, so "Ann：" has length 4 and the span runs
        // from 0 to 4.
        int endIndex = replyStr.length() - 1;
        replyStr += comment.getContent();

        SpannableString ss = new SpannableString(replyStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
        ss.setSpan(fcs, 0, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvComment.setText(ss);
        
    }

    private void handleSubCommentWithTarget(TextView tvComment, DynamicCommentsResponse.DynamicComment comment) {
        // 起始位置，用户名（含其后的空格）
        int creatorEnd = comment.getCreatorName().length();
        // 回复字段（"回复 "）
        int replyStart = creatorEnd + 1;
        // Offsets follow the string built below. For creator "Ann" and target "Bo", in "Ann 回复 Bo:
        // hi", creatorEnd is 3, replyStart 4 and targetStart 7. The first span (0–4) colours "Ann
        // ", and the second (7–10) colours "Bo:", because the +1 includes the colon after the
        // target.
        int replyEnd = replyStart + 3;

        // 被回复的用户名称
        int targetStart = replyEnd;
        int targetUserNameEnd = targetStart + comment.getTargetUserName().length();

        // 格式: 昵称 回复 被回复者: 内容
        String str = comment.getCreatorName() + " " + "回复" + " " + comment.getTargetUserName() + ": " + comment.getContent();

        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
        ss.setSpan(fcs, 0, replyStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor("#000000"));
        ss.setSpan(fcs3, targetStart, targetUserNameEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvComment.setText(ss);
    }

    /**
     * Alternative renderer that shows comments in a nested RecyclerView through
     * CommentLimitAdapter, capped at DEFAULT_DISPLAY_COMMENT_COUNT. The adapter is reused on
     * rebind, and positions are computed when a click happens.
     */
    @Deprecated
    private void handleRvComment(BaseViewHolder helper, RecyclerView rvComment, ArrayList<DynamicCommentsResponse.DynamicComment> commentList) {
        if (rvComment.getLayoutManager() == null) {
            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        }

        final CommentLimitAdapter adapter;
        if (rvComment.getAdapter() == null) {
            adapter = new CommentLimitAdapter(DEFAULT_DISPLAY_COMMENT_COUNT, commentList);
            rvComment.setAdapter(adapter);
        } else {
            adapter = (CommentLimitAdapter) rvComment.getAdapter();
            adapter.setNewData(commentList);
        }

        if (adapter != null) {
            adapter.setInteractionClick(new CommentLimitAdapter.InteractionClick() {
                @Override
                public void onEditCommentListener(DynamicCommentsResponse.DynamicComment comment) {
                    if (childItemClick == null) {
                        return;
                    }
                    childItemClick.onCommentEditClick(comment, helper.getAdapterPosition() - getHeaderLayoutCount());
                }

                @Override
                public void onReplyCommentListener(DynamicCommentsResponse.DynamicComment comment) {
                    if (childItemClick == null) {
                        return;
                    }
                    childItemClick.onCommentReplyClick(comment, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

    public void setChildItemClick(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }

    /**
     * Callbacks for row actions. pos is the data index, except for share and praise, which receive
     * the adapter position including headers.
     */
    public interface ChildItemClick {
        void onCircleDetailClick(DynamicHeaderResponse item);

        void onItemEditClick(DynamicHeaderResponse item, int pos);

        void onItemShareClick(DynamicHeaderResponse item, int pos);

        void onItemPraiseClick(DynamicHeaderResponse item, int pos);

        void onDynamicCommentIntentClick(DynamicHeaderResponse item, int pos);

        void onDynamicReplyClick(DynamicHeaderResponse item, int pos);

        /**
         * The comment callbacks receive the parent row's position, not the comment's index.
         */
        void onCommentEditClick(DynamicCommentsResponse.DynamicComment item, int pos);

        void onCommentReplyClick(DynamicCommentsResponse.DynamicComment item, int pos);

        void onMediaIntentClick(DynamicHeaderResponse item, DisplayWrapper resource);
    }
}
