/*
 * Binds a sectioned RecyclerView whose sections come from a list of FamilyBean, where each bean's
 * type string picks both the header block and the kind of rows under it. When the host is
 * CircleInfoActivity, a synthetic type "0" section is put first. Its header holds the circle
 * summary, the member avatar strip, the three tab switches and the left/right sort buttons.
 * Binding that header copies its views into public fields, and setCircle, selectLeft, selectRight
 * and goneAIll later write through those fields, so the header must be bound before they run.
 * Clicks mostly change shared state on the host activity (index, selectLeft1–3, showNoBind) and
 * then ask it or its view model to reload. Row taps, long presses and header actions go out
 * through the ChildItemClick callback.
 */
package com.jaltevio.lcc.SectionHelper.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.SectionHelper.utils.HotelUtils;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.circle_info.FamilyBean;
import com.jaltevio.lcc.activity.circle_info.MemberAdapter;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.activity.person_detail.PersonDetailActivity;
import com.jaltevio.lcc.activity.same_name.SameNameActivity;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.AppUtils;
import com.jaltevio.lcc.util.ConvertHelper;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.SingleDoubleClickListener;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with HeaderHolder for section headers and DescHolder for rows. Footers are switched off
 * for every section, so the footer type parameter is never instantiated.
 */
public class HotelEntityAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder,
        RecyclerView.ViewHolder> { // void for Footer class.
    /**
     * Host context. Several branches below test its concrete class (CircleInfoActivity,
     * PersonDetailActivity, SameNameActivity) to decide which views and handlers a row gets.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private SparseBooleanArray mBooleanMap;
    private ChildItemClick childItemClick;
    private RecyclerView mRecyclerView;
    /**
     * One FamilyBean per section, with the section index equal to the list index. The bean's type
     * string ("0" to "4") drives header visibility, row count and row layout. setData replaces it,
     * and so does the people tab when face recognition is off.
     */
    public List<FamilyBean> allTagList;
    /**
     * These public view fields point into the single type "0" header holder. They are reassigned
     * each time that header binds and stay null until the first bind, so setCircle, selectLeft,
     * selectRight and goneAIll depend on that bind having happened.
     */
    public ImageView liveImageView,choose_iv;
    public TextView tvFamilyName, tvInvit, count_tv, tvInvitation,
            morecount_tv, tv_creat, tv_upload, tv_people, left_btn, right_btn;
    public RecyclerView recFamilyMembers;
    public LinearLayout swicth_ll, count_ll, ai_ll;
    public ImageView create_child_iv;
    public View bottom1,bottom2,bottom3;
    /**
     * Adapter for the horizontal avatar strip. A new instance is created on every bind of the type
     * "0" header, and setCircle pushes the (possibly truncated) member list into it.
     */
    private MemberAdapter memberAdapter;
    /**
     * Non-null only when the host is CircleInfoActivity. The type "0" header and setCircle
     * dereference it without a check, and setData adds the type "0" section only for that host.
     */
    private CircleInfoActivity mActivity;
    /**
     * Last circle passed to setCircle. The type "0" header re-applies it after rebinding, and type
     * "1" headers read its history flag.
     */
    private Circle circle;
    /**
     * Kept so the previous decoration can be removed before a new one is added. RecyclerView
     * applies every decoration it holds and adds their offsets together, so without the removal
     * the avatar spacing would grow on each rebind.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    public List<FamilyBean> oldTagList = new ArrayList<>();

    public HotelEntityAdapter(Context context) {
        mContext = context;
        // The cast is made once here; for any other host mActivity stays null.
        if (mContext instanceof CircleInfoActivity) {
            mActivity = (CircleInfoActivity) context;
        }
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setData(List<FamilyBean> tagList) {
        // Copies the caller's list so that the insertion below does not change it.
        allTagList = new ArrayList<>(tagList);
        // Only on CircleInfoActivity is a blank type "0" bean put at index 0. Example: a caller
        // passing 3 beans gets 4 sections there, and its bean i becomes section i+1; on other
        // hosts the indices match one to one.
        if (mContext instanceof CircleInfoActivity) {
            FamilyBean familyBean = new FamilyBean();
            familyBean.setType("0");
            allTagList.add(0, familyBean);
        }

        // Full rebind. This also binds the type "0" header again, which re-captures the header
        // view fields.
        notifyDataSetChanged();
    }

    /**
     * Fills the summary header from a circle. It requires the type "0" header to have been bound,
     * since count_tv, create_child_iv, memberAdapter and the other fields it touches are assigned
     * only there.
     */
    public void setCircle(Circle circle) {
        this.circle = circle;
        // Whether or not the circle has a parent id, the count line shows the image and video
        // totals and the create-child icon stays hidden.
        if (ObjectUtils.isNotEmpty(circle.getParentCircleId())) {
            count_tv.setText(String.format("照片：%s  |  视频：%s  ", this.circle.getImageCount(), this.circle.getVideoCount()));//拼接照片数+视频数
            create_child_iv.setVisibility(View.GONE);
        } else {
            count_tv.setText(String.format("照片：%s  |  视频：%s  ", this.circle.getImageCount(), this.circle.getVideoCount()));//拼接照片数+视频数
            create_child_iv.setVisibility(View.GONE);
        }

        // A new ArrayList, so the subList and add calls below change this copy and not the
        // circle's own user list.
        List<User> userList = new ArrayList<>(this.circle.getUsers());
        // The invite shortcut shows only when the circle has one member, or none.
        if (userList.size() > 1) {
            tvInvitation.setVisibility(View.GONE);  //多人则隐藏邀请家人
        } else {
            tvInvitation.setVisibility(View.VISIBLE);   //一人则显示邀请家人
        }

        int count = userList.size();
        // Sizes are in dp: app width in pixels divided by density, less the fixed widths. Example
        // at 360 dp: containWidth = 360 − 38 − 72 − 6 = 244, and canInline = floor((244 + 3) / 37)
        // = floor(6.67) = 6 avatars at 3 dp spacing.
        float containWidth = ((ScreenUtils.getAppScreenWidth() / ScreenUtils.getScreenDensity()) - 38 - 72 - 6); //头像流界面可用宽度：当前屏幕宽度 - 头像之外的控件宽度 - （左右边距）
        double canInline = Math.floor(((containWidth + 3)) / (34 + 3));//一行可容纳头像个数：（可用宽度 + 头像间距）/（头像宽度 + 头像间距）
        morecount_tv.setVisibility(View.GONE);
        if (circle.isOpenLive()) {
            liveImageView.setVisibility(View.VISIBLE);   //开启直播则显示图标
        } else {
            liveImageView.setVisibility(View.GONE);  //未开启则隐藏图标
        }
        // More members than fit at normal spacing. First it checks whether they still fit when
        // overlapping by 8 dp. If not, the list is cut down to leave room for the more control.
        if (count > canInline) {

            float availableWidth = ((ScreenUtils.getAppScreenWidth() / ScreenUtils.getScreenDensity()) - 38 - 72 - 5 - 10 - 40); //此处有 40 的 more 图片控件，需要用可用宽度再减去更多图片的 40 宽度
            Log.e("计算宽度", "屏幕宽度：" + ScreenUtils.getAppScreenWidth() / ScreenUtils.getScreenDensity() + "可用宽度：" + availableWidth);
            //头像以 -8 间距重叠排列时可容纳的个数
            canInline = Math.floor(((containWidth - 8)) / (34 - 8));

            if (count > canInline) {    //仍放不下时显示更多按钮
                // availableWidth at 360 dp is 360 − 38 − 72 − 5 − 10 − 40 = 195, so floor((195 −
                // 8) / 26) − 1 = 7 − 1 = 6 users are kept. An empty User then takes the seventh
                // slot, and the label reads 等count人 with the full count, for example 等12人.
                userList = userList.subList(0, (int) Math.floor(((availableWidth - 8)) / (34 - 8)) - 1);//留出一个位置给更多按钮
                // Adding to the subList view inserts into the backing copy at the view's end, and
                // the view is what memberAdapter receives.
                userList.add(new User());
                morecount_tv.setVisibility(View.VISIBLE);
                morecount_tv.setText("等" + count + "人");
            }


        }
        tvFamilyName.setText(this.circle.getName());
        memberAdapter.setNewData(userList);
        // Restyles the tabs for the host's current index: 0 highlights tv_upload, 1 tv_creat and 2
        // tv_people in #FF7E00 and shows the matching bottom bar. Each tab reads its own
        // selectLeft flag for the sort button colours. Any other index leaves this styling
        // untouched.
        if (mActivity.index == 0) {
            ai_ll.setVisibility(View.VISIBLE);
            tv_upload.setTextColor(Color.parseColor("#FF7E00"));
            tv_creat.setTextColor(Color.parseColor("#202020"));
            tv_people.setTextColor(Color.parseColor("#202020"));
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            if (mActivity.selectLeft1) {
                selectLeft();
            } else {
                selectRight();
            }
            left_btn.setText("发布时间");
            right_btn.setText("拍摄时间");
        } else if (mActivity.index == 1) {
            ai_ll.setVisibility(View.VISIBLE);
            tv_upload.setTextColor(Color.parseColor("#202020"));
            tv_creat.setTextColor(Color.parseColor("#FF7E00"));
            tv_people.setTextColor(Color.parseColor("#202020"));
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.VISIBLE);
            bottom3.setVisibility(View.INVISIBLE);
            if (mActivity.selectLeft2) {
                selectLeft();
            } else {
                selectRight();
            }
            left_btn.setText("发布时间");
            right_btn.setText("拍摄时间");
        } else if (mActivity.index == 2) {
            // The people tab hides ai_ll and relabels the two buttons; the other two tabs share
            // the same pair of labels.
            ai_ll.setVisibility(View.GONE);
            tv_upload.setTextColor(Color.parseColor("#202020"));
            tv_creat.setTextColor(Color.parseColor("#202020"));
            tv_people.setTextColor(Color.parseColor("#FF7E00"));
            bottom1.setVisibility(View.INVISIBLE);
            bottom2.setVisibility(View.INVISIBLE);
            bottom3.setVisibility(View.VISIBLE);
            if (mActivity.selectLeft3) {
                selectLeft();
            } else {
                selectRight();
            }
            left_btn.setText("人物");
            right_btn.setText("相册");
        }
    }


    @Override
    protected int getSectionCount() {
        // Zero sections when HotelUtils reports the list empty, which is the state before setData
        // runs.
        return HotelUtils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Types "1" and "2" have one row per resource and type "3" one row per person. Types "0"
        // and "4", and any other type, have no rows, so those sections consist of their header
        // alone.
        if (!allTagList.get(section).getType().equals("1") && !allTagList.get(section).getType().equals("2")) {
            if (allTagList.get(section).getType().equals("3")) {
                int num = allTagList.get(section).getPersons().size();
                if (HotelUtils.isEmpty(allTagList.get(section).getPersons())) {
                    num = 0;
                }
                return num;
            } else {
                return 0;
            }
        } else {
            int num = allTagList.get(section).getResources().size();
            if (HotelUtils.isEmpty(allTagList.get(section).getResources())) {
                num = 0;
            }
            return num;
        }
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected boolean hasHeaderInSection(int section) {
        // Types "0", "1", "2" and "4" get a header. Type "3" sections are header-less, so their
        // person rows follow straight after the previous section's rows.
        return allTagList.get(section).getType().equals("0") || allTagList.get(section).getType().equals("1") || allTagList.get(section).getType().equals("2") || allTagList.get(section).getType().equals("4");
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every header uses one layout. onBindSectionHeaderViewHolder shows exactly one of its
        // four blocks according to the section's type.
        View view = mInflater.inflate(R.layout.hotel_title_item, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        //do nothing
        return null;
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout holding both a resource cell and a person cell. The bind picks
        // which one is visible.
        View view = mInflater.inflate(R.layout.hotel_desc_item, parent, false);
        return new DescHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        // Reads the section's bean and pulls the holder's views into locals. The branch on type
        // below decides which header block is visible and what gets wired.
        FamilyBean familyBean = allTagList.get(section);
        ConstraintLayout resource_item = holder.resourceItem;
        LinearLayout dynamic_item = holder.dynamic_item;
        LinearLayout subject_item = holder.subject_item;
        ImageView imgHead = holder.imgHead;
        TextView uploader_tv = holder.uploader_tv;
        TextView upload_time_tv = holder.upload_time_tv;
        TextView content_tv = holder.content_tv;
        LinearLayout edit_ll = holder.edit_ll;
        TextView tvTime = holder.tvTime;
        TextView tvFrom = holder.tvFrom;
        ImageView edit_iv = holder.edit_iv;
        LinearLayout recyclerView_header = holder.recyclerView_header;

        // Summary header: it shows only recyclerView_header, re-captures the shared view fields
        // from this holder, and rebuilds the avatar strip and every click handler on each bind.
        if (familyBean.getType().equals("0")) {
            recyclerView_header.setVisibility(View.VISIBLE);
            resource_item.setVisibility(View.GONE);
            subject_item.setVisibility(View.GONE);
            dynamic_item.setVisibility(View.GONE);
            recFamilyMembers = holder.recFamilyMembers;
            // Zero durations and no change animations, so the setNewData calls from setCircle
            // redraw the avatar strip without animated moves or cross-fades.
            recFamilyMembers.getItemAnimator().setAddDuration(0);
            recFamilyMembers.getItemAnimator().setChangeDuration(0);
            recFamilyMembers.getItemAnimator().setMoveDuration(0);
            recFamilyMembers.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recFamilyMembers.getItemAnimator()).setSupportsChangeAnimations(false);
            tvFamilyName = holder.tvFamilyName;
            liveImageView = holder.liveImageView;
            count_tv = holder.count_tv;
            create_child_iv = holder.create_child_iv;
            swicth_ll = holder.swicth_ll;
            count_ll = holder.count_ll;
            tvInvitation = holder.tvInvitation;
            tv_creat = holder.tv_creat;
            tv_upload = holder.tv_upload;
            tv_people = holder.tv_people;
            choose_iv = holder.choose_iv;
            morecount_tv = holder.morecount_tv;
            tvInvit = holder.tvInvit;
            bottom1 = holder.bottom1;
            bottom2 = holder.bottom2;
            bottom3 = holder.bottom3;
            ai_ll = holder.ai_ll;
            left_btn = holder.left_btn;
            right_btn = holder.right_btn;
            // A fresh MemberAdapter each bind. The previous instance and its data are dropped, and
            // setCircle at the end of this branch refills the new one.
            memberAdapter = new MemberAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recFamilyMembers.setLayoutManager(layoutManager);

            // Removes the decoration added on the previous bind before a new one is made, since
            // RecyclerView would otherwise apply both.
            if (ObjectUtils.isNotEmpty(itemDecoration)) {
                recFamilyMembers.removeItemDecoration(itemDecoration);
            }

            // Sets the gap to the right of each avatar in the same dp geometry setCircle uses: 3
            // dp when all members fit, −8 dp (overlap) when even overlapping cannot fit them, and
            // otherwise a spread that fills containWidth exactly.
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // The count comes from the activity's full circle user list, not from the
                    // possibly truncated list held by memberAdapter.
                    int count = mActivity.circle.getUsers().size();
                    float containWidth = ((ScreenUtils.getAppScreenWidth() / ScreenUtils.getScreenDensity()) - 38 - 72 - 6); //可用宽度：当前屏幕宽度 - 头像之外的控件宽度 - （左右边距）
                    double canInline = Math.floor(((containWidth + 3)) / (34 + 3));//一行可容纳头像个数：（可用宽度 + 头像间距）/（头像宽度 + 头像间距）
                    // Spread case at 360 dp with 8 members: (244 − 8 × 34) / 7 = −28 / 7 = −4 dp,
                    // so the avatars overlap slightly and fill the width exactly.
                    if (count > canInline) {
                        if (count > Math.floor(((containWidth - 8)) / (34 - 8))) {
                            //头像过多时重叠显示
                            outRect.right = ConvertUtils.dp2px(-8);
                        } else {
                            outRect.right = ConvertUtils.dp2px((containWidth - count * 34) / (count - 1));
                        }
                    } else {
                        outRect.right = ConvertUtils.dp2px(3);
                    }
                    //最后一项不留右边距
                    if ((parent.getChildPosition(view)) == memberAdapter.getData().size() - 1) {
                        // The last avatar gets no right offset, so the strip ends flush and the
                        // spread formula's count − 1 gaps stay correct.
                        outRect.right = 0;
                    }
                }
            };

            recFamilyMembers.addItemDecoration(itemDecoration);
            // Tapping any avatar opens management on the host, unless the host is in selectAll
            // mode, when every header control in this block ignores taps.
            memberAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                if (mActivity.selectAll) {
                    return;
                }
                mActivity.toManage();
            });
            memberAdapter.bindToRecyclerView(recFamilyMembers);
            // Only the single-tap callback is used; double taps do nothing. Each control reports a
            // fixed string through childItemClick.onClick: "live", "invite" from both invite
            // views, and "creat_child".
            liveImageView.setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    if (mActivity.selectAll) {
                        return;
                    }
                    if (childItemClick != null) {
                        childItemClick.onClick("live");
                    }
                }

                @Override
                public void doubleClick() {

                }
            }));
            tvInvit.setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    if (mActivity.selectAll) {
                        return;
                    }
                    if (childItemClick != null) {
                        childItemClick.onClick("invite");
                    }
                }

                @Override
                public void doubleClick() {

                }
            }));
            tvInvitation.setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    if (mActivity.selectAll) {
                        return;
                    }
                    if (childItemClick != null) {
                        childItemClick.onClick("invite");
                    }
                }

                @Override
                public void doubleClick() {

                }
            }));
            create_child_iv.setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    if (mActivity.selectAll) {
                        return;
                    }
                    if (childItemClick != null) {
                        childItemClick.onClick("creat_child");
                    }
                }

                @Override
                public void doubleClick() {

                }
            }));
            // The all/unbound switch reflects showNoBind, and it is hidden on the people tab
            // (index 2).
            holder.tvAll.setSelected(!mActivity.showNoBind);
            holder.tvUnbind.setSelected(mActivity.showNoBind);
            holder.switchView.setVisibility(mActivity.index == 2 ? View.GONE : View.VISIBLE);
            // Selecting "all" clears showNoBind. On tab 0 or 1 it also restyles the header like
            // the matching tab switch and calls refresh. On tab 2 only the selection state and the
            // toast change.
            holder.tvAll.setOnClickListener(v -> {
                if (mActivity.selectAll) {
                    return;
                }
                holder.tvAll.setSelected(true);
                holder.tvUnbind.setSelected(false);
                mActivity.showNoBind = false;
                ToastUtil.showToastCenter("切换至展示全部");
                if (mActivity.index == 0) {
                    //上传
                    mActivity.getChoose_iv().setVisibility(View.VISIBLE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);

                    // Both load-more and pull-refresh are re-enabled, because the people tab turns
                    // load-more off.
                    mActivity.getRefresh().setEnableLoadMore(true);
                    mActivity.getRefresh().setEnableRefresh(true);
                    tv_upload.setTextColor(Color.parseColor("#FF7E00"));
                    tv_creat.setTextColor(Color.parseColor("#202020"));
                    tv_people.setTextColor(Color.parseColor("#202020"));
                    ai_ll.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.VISIBLE);
                    bottom2.setVisibility(View.INVISIBLE);
                    bottom3.setVisibility(View.INVISIBLE);
                    mActivity.getUnOpen_ll().setVisibility(View.GONE);
                    if (mActivity.selectLeft1) {
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    left_btn.setText("发布时间");
                    right_btn.setText("拍摄时间");
                    mActivity.refresh();
                }
                if (mActivity.index == 1) {
                    //创作
                    mActivity.getChoose_iv().setVisibility(View.VISIBLE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    ai_ll.setVisibility(View.VISIBLE);

                    mActivity.getRefresh().setEnableLoadMore(true);
                    mActivity.getRefresh().setEnableRefresh(true);
                    tv_upload.setTextColor(Color.parseColor("#202020"));
                    tv_creat.setTextColor(Color.parseColor("#FF7E00"));
                    tv_people.setTextColor(Color.parseColor("#202020"));
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                    bottom3.setVisibility(View.INVISIBLE);
                    mActivity.getUnOpen_ll().setVisibility(View.GONE);
                    if (mActivity.selectLeft2) {
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    left_btn.setText("发布时间");
                    right_btn.setText("拍摄时间");
                    mActivity.refresh();
                }
            });
            // Mirror of tvAll with showNoBind set to true. The same restyle and refresh run for
            // tabs 0 and 1.
            holder.tvUnbind.setOnClickListener(v -> {
                if (mActivity.selectAll) {
                    return;
                }
                mActivity.showNoBind = true;
                holder.tvAll.setSelected(false);
                holder.tvUnbind.setSelected(true);
                ToastUtil.showToastCenter("切换至只展示未绑定");
                if (mActivity.index == 0) {
                    //上传
                    mActivity.getChoose_iv().setVisibility(View.VISIBLE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    mActivity.getRefresh().setEnableLoadMore(true);
                    mActivity.getRefresh().setEnableRefresh(true);
                    tv_upload.setTextColor(Color.parseColor("#FF7E00"));
                    tv_creat.setTextColor(Color.parseColor("#202020"));
                    tv_people.setTextColor(Color.parseColor("#202020"));
                    ai_ll.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.VISIBLE);
                    bottom2.setVisibility(View.INVISIBLE);
                    bottom3.setVisibility(View.INVISIBLE);
                    mActivity.getUnOpen_ll().setVisibility(View.GONE);
                    if (mActivity.selectLeft1) {
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    left_btn.setText("发布时间");
                    right_btn.setText("拍摄时间");
                    mActivity.refresh();
                }
                if (mActivity.index == 1) {
                    //创作
                    mActivity.getChoose_iv().setVisibility(View.VISIBLE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    ai_ll.setVisibility(View.VISIBLE);

                    mActivity.getRefresh().setEnableLoadMore(true);
                    mActivity.getRefresh().setEnableRefresh(true);
                    tv_upload.setTextColor(Color.parseColor("#202020"));
                    tv_creat.setTextColor(Color.parseColor("#FF7E00"));
                    tv_people.setTextColor(Color.parseColor("#202020"));
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                    bottom3.setVisibility(View.INVISIBLE);
                    mActivity.getUnOpen_ll().setVisibility(View.GONE);
                    if (mActivity.selectLeft2) {
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    left_btn.setText("发布时间");
                    right_btn.setText("拍摄时间");
                    mActivity.refresh();
                }
            });
            // Switches to tab 0: it sets mActivity.index first, because refresh and the sort
            // buttons read it, then restyles the header, restores the sort colours from
            // selectLeft1 and calls refresh.
            holder.upload_ll.setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    if (mActivity.selectAll) {
                        return;
                    }
                    mActivity.index = 0;
                    mActivity.getChoose_iv().setVisibility(View.VISIBLE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    mActivity.getRefresh().setEnableLoadMore(true);
                    mActivity.getRefresh().setEnableRefresh(true);
                    tv_upload.setTextColor(Color.parseColor("#FF7E00"));
                    tv_creat.setTextColor(Color.parseColor("#202020"));
                    tv_people.setTextColor(Color.parseColor("#202020"));
                    ai_ll.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.VISIBLE);
                    bottom2.setVisibility(View.INVISIBLE);
                    bottom3.setVisibility(View.INVISIBLE);
                    mActivity.getUnOpen_ll().setVisibility(View.GONE);
                    if (mActivity.selectLeft1) {
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    left_btn.setText("发布时间");
                    right_btn.setText("拍摄时间");
                    mActivity.refresh();
                }

                @Override
                public void doubleClick() {

                }
            }));
            // Switches to tab 1 in the same way as tab 0, but highlights tv_creat and takes its
            // sort colours from selectLeft2.
            holder.creat_ll.setOnTouchListener(new SingleDoubleClickListener(new SingleDoubleClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    if (mActivity.selectAll) {
                        return;
                    }
                    mActivity.index = 1;
                    mActivity.getChoose_iv().setVisibility(View.VISIBLE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    mActivity.getRefresh().setEnableLoadMore(true);
                    mActivity.getRefresh().setEnableRefresh(true);
                    tv_upload.setTextColor(Color.parseColor("#202020"));
                    tv_creat.setTextColor(Color.parseColor("#FF7E00"));
                    tv_people.setTextColor(Color.parseColor("#202020"));
                    ai_ll.setVisibility(View.VISIBLE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                    bottom3.setVisibility(View.INVISIBLE);
                    mActivity.getUnOpen_ll().setVisibility(View.GONE);
                    if (mActivity.selectLeft2) {
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    left_btn.setText("发布时间");
                    right_btn.setText("拍摄时间");
                    mActivity.refresh();
                }

                @Override
                public void doubleClick() {

                }
            }));
            // Switches to tab 2. Load-more is turned off here, while pull-refresh and the content
            // depend on the circle's face recognition flag below.
            holder.people_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity.selectAll) {
                        return;
                    }
                    mActivity.index = 2;
                    mActivity.getChoose_iv().setVisibility(View.GONE);
                    mActivity.getImgEmpty().setVisibility(View.GONE);
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    mActivity.getRefresh().setEnableLoadMore(false);
                    tv_upload.setTextColor(Color.parseColor("#202020"));
                    tv_creat.setTextColor(Color.parseColor("#202020"));
                    tv_people.setTextColor(Color.parseColor("#FF7E00"));
                    bottom3.setVisibility(View.VISIBLE);
                    bottom2.setVisibility(View.INVISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                    // If the host is in ordering mode, updateMore is called when entering this
                    // tab.
                    if (mActivity.getOrdering()) {
                        mActivity.updateMore();
                    }
                    left_btn.setText("人物");
                    right_btn.setText("相册");
                    // A value of 1 loads either the person list or the subject list, chosen by
                    // selectLeft3. Any other value empties the adapter and shows the not-enabled
                    // panel.
                    if (mActivity.circle.isFaceRecognition() == 1) {
                        //开启了人像识别功能
                        mActivity.getRefresh().setEnableRefresh(true);
                        mActivity.getUnOpen_ll().setVisibility(View.GONE);
                        ai_ll.setVisibility(View.VISIBLE);
                        if (mActivity.selectLeft3) {
                            selectLeft();
                            mActivity.getVM().getPersonList(mActivity.circle.getCircleId());
                        } else {
                            selectRight();
                            mActivity.getVM().getSubjects(mActivity.circle.getCircleId());
                        }
                    } else {
                        //人像识别功能未开启
                        mActivity.getRefresh().setEnableRefresh(false);
                        ai_ll.setVisibility(View.GONE);
                        // Replaces all sections with a lone type "0" bean, so only the summary
                        // header stays. The rebind then re-captures the header views from whatever
                        // holder is used.
                        List<FamilyBean> tagList = new ArrayList<>();
                        FamilyBean familyBean = new FamilyBean();
                        familyBean.setType("0");
                        tagList.add(0, familyBean);
                        allTagList = tagList;
                        notifyDataSetChanged();
                        mActivity.getUnOpen_ll().setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.choose_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity.selectAll) {
                        return;
                    }
                    // choose_iv calls updateMore only when the host is not already ordering.
                    if (!mActivity.getOrdering()) {
                        mActivity.updateMore();
                    }
                }
            });
            // Left sort button. It marks the view model for refresh, stores the choice in the
            // current tab's selectLeft flag and requests the data. Unlike the other header
            // controls it does not check selectAll.
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.getVM().setRefresh(true);
                    if (mActivity.index == 0) {
                        //上传左
                        mActivity.getRefresh().setEnableLoadMore(true);
                        mActivity.selectLeft1 = true;
                        if (mActivity.showNoBind) {
                            // Because selectLeft1 was just set to true, the second argument here
                            // is always "0". The third is "4" with showNoBind and "2" without, and
                            // the fourth is "0" on tab 0 and "1" on tab 1.
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), mActivity.selectLeft1 ? "0" : "2", "4", "0");
                        } else {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), mActivity.selectLeft1 ? "0" : "2", "2", "0");
                        }
                    } else if (mActivity.index == 1) {
                        //创作左
                        mActivity.getRefresh().setEnableLoadMore(true);
                        mActivity.selectLeft2 = true;
                        if (mActivity.showNoBind) {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), !mActivity.selectLeft2 ? "2" : "0", "4", "1");
                        } else {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), !mActivity.selectLeft2 ? "2" : "0", "2", "1");
                        }
                    } else if (mActivity.index == 2) {
                        //人物左
                        mActivity.getRefresh().setEnableLoadMore(false);
                        mActivity.selectLeft3 = true;
                        mActivity.getVM().getPersonList(mActivity.circle.getCircleId());
                    }
                    // Colours are applied for every tab, including tab 2, where the button reads
                    // 人物.
                    mActivity.getUnlook_ll().setVisibility(View.GONE);
                    left_btn.setTextColor(Color.parseColor("#202020"));
                    right_btn.setTextColor(Color.parseColor("#AEB1B9"));
                }
            });
            // Right sort button. On tabs 0 and 1 it clears the tab's selectLeft flag, so the
            // second argument becomes "2", then reloads and recolours the buttons.
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.getVM().setRefresh(true);
                    if (mActivity.index == 0) {
                        //上传右
                        mActivity.getRefresh().setEnableLoadMore(true);
                        mActivity.selectLeft1 = false;
                        if (mActivity.showNoBind) {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), mActivity.selectLeft1 ? "0" : "2", "4", "0");
                        } else {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), mActivity.selectLeft1 ? "0" : "2", "2", "0");
                        }
                        mActivity.getUnlook_ll().setVisibility(View.GONE);
                        left_btn.setTextColor(Color.parseColor("#AEB1B9"));
                        right_btn.setTextColor(Color.parseColor("#202020"));
                    } else if (mActivity.index == 1) {
                        //创作右
                        mActivity.getRefresh().setEnableLoadMore(true);
                        mActivity.selectLeft2 = false;
                        if (mActivity.showNoBind) {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), !mActivity.selectLeft2 ? "2" : "0", "4", "1");
                        } else {
                            mActivity.getVM().getResourceList(mActivity.circle.getCircleId(), !mActivity.selectLeft2 ? "2" : "0", "2", "1");
                        }
                        mActivity.getUnlook_ll().setVisibility(View.GONE);
                        left_btn.setTextColor(Color.parseColor("#AEB1B9"));
                        right_btn.setTextColor(Color.parseColor("#202020"));
                    } else if (mActivity.index == 2) {
                        //人物右--进相册
                        mActivity.goAlbum();
                    }
                }
            });
            // The fields were just pointed at this holder's views, so the stored circle is pushed
            // into them again. Otherwise a rebind would show empty texts and avatars.
            if (ObjectUtils.isNotEmpty(circle)) {
                setCircle(circle);
            }
        } else if (familyBean.getType().equals("1")) {
            recyclerView_header.setVisibility(View.GONE);
            resource_item.setVisibility(View.GONE);
            subject_item.setVisibility(View.GONE);
            dynamic_item.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(familyBean.getAvatarUrl()).placeholder(R.drawable.imageol).circleCrop().into(imgHead);

            uploader_tv.setText(familyBean.getName());
            // This header formats its time with convertData2, while type "2" headers use
            // convertData.
            upload_time_tv.setText(ConvertHelper.convertData2(familyBean.getTime()));
            if (StringUtil.isEmpty(familyBean.getContent())) {
                content_tv.setVisibility(View.GONE);
            } else {
                content_tv.setVisibility(View.VISIBLE);
                content_tv.setText(familyBean.getContent());
            }

            // Edit controls show only for the signed-in user's own entries, and only when the
            // circle's history flag is not 1. This reads the circle field, which setCircle must
            // already have set.
            if (familyBean.getUserId().equals(SpDataManager.getUser().getUserId()) && circle.getIsHistory() != 1) {
                edit_ll.setVisibility(View.VISIBLE);
            } else {
                edit_ll.setVisibility(View.GONE);
            }
        } else if (familyBean.getType().equals("2")) {

            // Resource-group header: it shows only the time and source line.
            recyclerView_header.setVisibility(View.GONE);
            resource_item.setVisibility(View.VISIBLE);
            dynamic_item.setVisibility(View.GONE);
            subject_item.setVisibility(View.GONE);
            tvTime.setText(ConvertHelper.convertData(familyBean.getTime()));
            tvFrom.setText(familyBean.getFrom());
        } else if (familyBean.getType().equals("4")) {
            recyclerView_header.setVisibility(View.GONE);
            resource_item.setVisibility(View.GONE);
            dynamic_item.setVisibility(View.GONE);
            subject_item.setVisibility(View.VISIBLE);
            if (familyBean.getSubject().getSubjectId().equals("edit")) {
                holder.normal_subject.setVisibility(View.GONE);
                holder.edit_subject.setVisibility(View.VISIBLE);
            } else {
                holder.normal_subject.setVisibility(View.VISIBLE);
                holder.edit_subject.setVisibility(View.GONE);
                holder.name_tv.setText(familyBean.getSubject().getName());
            }
            // The listener is set on each bind and hands the section index to the host, which
            // looks up the bean itself.
            subject_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childItemClick != null) {
                        childItemClick.onHeaderItemViewClick(section, v);
                    }

                }
            });
        }
        // Wired for every header type, although edit_iv can only be reached when its block is
        // visible (type "1").
        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClick != null) {
                    childItemClick.onHeaderItemViewClick(section, v);
                }
            }
        });
    }

    /**
     * Hides the sort bar. It needs the type "0" header to have been bound first.
     */
    public void goneAIll() {
        ai_ll.setVisibility(View.GONE);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder viewHolder, int section) {
        //do nothing
    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, final int section, final int position) {
        ConstraintLayout resoure_cl = holder.resoure_cl;
        RelativeLayout person_rl = holder.person_rl;
        if (allTagList.get(section).getType().equals("1") || allTagList.get(section).getType().equals("2")) {
            resoure_cl.setVisibility(View.VISIBLE);
            person_rl.setVisibility(View.GONE);
            Resource tag = allTagList.get(section).getResources().get(position);
            ImageView img_resource = holder.img_resource;
            ConstraintLayout clVideo = holder.clVideo;
            TextView tvDur = holder.tvDur;
            // A resource type of 0 hides the video overlay. Any other value shows it along with
            // the formatted duration. Both load the 300-size thumbnail.
            if (tag.getType() == 0) {
                clVideo.setVisibility(View.GONE);
                Glide.with(mContext).load(tag.getThumbnailUrl300()).centerCrop().placeholder(R.drawable.imagert).into(img_resource);
            } else {
                clVideo.setVisibility(View.VISIBLE);
                tvDur.setText(AppUtils.GetMinutes(tag.getDuration()));
                Glide.with(mContext).load(tag.getThumbnailUrl300()).centerCrop().placeholder(R.drawable.imagert).into(img_resource);
            }
            CheckBox cb = holder.cb;
            FrameLayout flBg = holder.flBg;
            ImageView connected_iv = holder.connected_iv;
            // Records the host's ordering state for the badge logic further down. It stays false
            // for hosts other than the two activities.
            boolean ordering = false;
            CompoundButton.OnCheckedChangeListener listener = null;
            if (mContext instanceof CircleInfoActivity) {
                CircleInfoActivity activity = (CircleInfoActivity) mContext;
                // Reports each check change to the host's selection set and toggles the dim
                // overlay to match.
                listener = (buttonView, isChecked) -> {
                    activity.onCheckedChanged(tag.getResourceId(), isChecked);
                    flBg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                };
                // The listener is attached before setChecked below. When the recycled box's state
                // differs, that setChecked fires the listener and reports this resource's current
                // state to the host again.
                cb.setOnCheckedChangeListener(listener);
                ordering = activity.getOrdering();
                // Ordering mode: the checkbox shows and its state and overlay come from the host's
                // checked set, because recycled holders carry the previous row's state.
                if (activity.getOrdering()) {
                    connected_iv.setVisibility(View.GONE);
                    cb.setVisibility(View.VISIBLE);
                    if (activity.getCheckedSet().contains(tag.getResourceId())) {
                        cb.setChecked(true);
                        flBg.setVisibility(View.VISIBLE);
                    } else {
                        flBg.setVisibility(View.GONE);
                        cb.setChecked(false);
                    }
                    // A tap on the image toggles the box. The toggle already fires the listener,
                    // so onCheckedChanged is reached twice with the same id and state, and the
                    // overlay is set twice.
                    img_resource.setOnClickListener(view -> {
                        cb.setChecked(!cb.isChecked());
                        activity.onCheckedChanged(tag.getResourceId(), cb.isChecked());
                        flBg.setVisibility(cb.isChecked() ? View.VISIBLE : View.GONE);
                    });
                } else {
                    // Normal mode hides the selection views. The bound marker shows when the
                    // resource reports a person binding, and a tap opens the item through
                    // childItemClick.
                    flBg.setVisibility(View.GONE);
                    cb.setVisibility(View.GONE);
                    if (tag.getPersonBind()) {
                        connected_iv.setVisibility(View.VISIBLE);
                    } else {
                        connected_iv.setVisibility(View.GONE);
                    }
                    img_resource.setOnClickListener(view -> {
                        if (childItemClick != null) {
                            childItemClick.onChildItemClick(section, position);
                        }
                    });
                }
            } else if (mContext instanceof PersonDetailActivity) {
                // Same selection flow as CircleInfoActivity, but without the bound marker.
                PersonDetailActivity activity = (PersonDetailActivity) mContext;
                listener = (buttonView, isChecked) -> {
                    activity.onCheckedChanged(tag.getResourceId(), isChecked);
                    flBg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                };
                cb.setOnCheckedChangeListener(listener);
                ordering = activity.getOrdering();
                if (activity.getOrdering()) {
                    cb.setVisibility(View.VISIBLE);
                    if (activity.getCheckedSet().contains(tag.getResourceId())) {
                        cb.setChecked(true);
                        flBg.setVisibility(View.VISIBLE);
                    } else {
                        flBg.setVisibility(View.GONE);
                        cb.setChecked(false);
                    }
                    img_resource.setOnClickListener(view -> {
                        cb.setChecked(!cb.isChecked());
                        activity.onCheckedChanged(tag.getResourceId(), cb.isChecked());
                        flBg.setVisibility(cb.isChecked() ? View.VISIBLE : View.GONE);
                    });
                } else {
                    flBg.setVisibility(View.GONE);
                    cb.setVisibility(View.GONE);
                    img_resource.setOnClickListener(view -> {
                        if (childItemClick != null) {
                            childItemClick.onChildItemClick(section, position);
                        }
                    });
                }
            } else {
                // Any other host hides the selection views and attaches no image click handler
                // here.
                flBg.setVisibility(View.GONE);
                cb.setVisibility(View.GONE);
            }

            LinearLayout error_ll = holder.error_ll;
            ImageView star_iv = holder.star_iv;
            ImageView error_iv = holder.error_iv;
            TextView error_tv = holder.error_tv;
            // Badges apply only on PersonDetailActivity. Other hosts hide the star and the issue
            // badge.
            if (mContext instanceof PersonDetailActivity) {
                // Videos and ordering mode show no star or badge. The early return also skips the
                // popup listener and the DataHolder lookup.
                if (tag.getType() != 0 || ordering) {
                    star_iv.setVisibility(View.GONE);
                    error_ll.setVisibility(View.GONE);
                    return;
                }

                Circle data = (Circle) DataHolder.getInstance().getData("data_circle");
                // Tapping the badge opens a popup whose hint text is chosen by matching the badge
                // label that is currently shown.
                error_ll.setOnClickListener(v -> {
                    PopupHintView view = new PopupHintView(mContext);
                    view.setImageView(R.drawable.icon001a);
                    if (error_tv.getText().equals("像素不足")) {
                        view.setHint("该图标表示照片的像素不足，若用于印刷效果差");
                    } else if (error_tv.getText().equals("相似度略低")) {
                        view.setHint("该图标表示照片与该组人脸相似度较低");
                    } else if (error_tv.getText().equals("可能重复")) {
                        view.setHint("该图标表示分组内有与此张照片相似度极高的内容，可能存在重复");
                    } else if (error_tv.getText().equals("尺寸非常规")) {
                        view.setHint("该图标表示照片的尺寸并非常规尺寸，若用于印刷效果差");
                    }
                    view.setKnow("知道了");
                    new XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(view).show();
                });

                // With no circle stored under "data_circle", this returns before the star and
                // badge visibility are set, so both keep their previous state from the layout or
                // the recycled holder.
                if (ObjectUtils.isEmpty(data)) {
                    return;
                }
                // The star shows only when isStar is the string "1".
                if (!StringUtil.isEmpty(tag.getIsStar()) && tag.getIsStar().equals("1")) {
                    star_iv.setVisibility(View.VISIBLE);
                } else {
                    star_iv.setVisibility(View.GONE);
                }
                // The badge shows if any of the four flags is "1". Each later check overwrites the
                // icon and label, so the last one set wins. Example: duplicated and pixel-low both
                // "1" ends on 像素不足 with icon001a.
                if (!StringUtil.isEmpty(tag.getIsDuplicatedPhoto()) && tag.getIsDuplicatedPhoto().equals("1") || !StringUtil.isEmpty(tag.getIsFacePersentLow()) && tag.getIsFacePersentLow().equals("1") || !StringUtil.isEmpty(tag.getIsPixelLow()) && tag.getIsPixelLow().equals("1") || !StringUtil.isEmpty(tag.getIsSizeUnusual()) && tag.getIsSizeUnusual().equals("1")) {
                    error_ll.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(tag.getIsDuplicatedPhoto()) && tag.getIsDuplicatedPhoto().equals("1")) {
                        error_iv.setImageResource(R.drawable.icon003a);
                        error_tv.setText("可能重复");
                    }
                    if (!StringUtil.isEmpty(tag.getIsFacePersentLow()) && tag.getIsFacePersentLow().equals("1")) {
                        error_iv.setImageResource(R.drawable.icon002a);
                        error_tv.setText("相似度略低");
                    }
                    if (!StringUtil.isEmpty(tag.getIsSizeUnusual()) && tag.getIsSizeUnusual().equals("1")) {
                        error_iv.setImageResource(R.drawable.icon004a);
                        error_tv.setText("尺寸非常规");
                    }
                    if (!StringUtil.isEmpty(tag.getIsPixelLow()) && tag.getIsPixelLow().equals("1")) {
                        error_iv.setImageResource(R.drawable.icon001a);
                        error_tv.setText("像素不足");
                    }
                } else {
                    error_ll.setVisibility(View.GONE);
                }
            } else {
                star_iv.setVisibility(View.GONE);
                error_ll.setVisibility(View.GONE);
            }
        } else if (allTagList.get(section).getType().equals("3")) {
            // Person cell: the avatar view is always shown and imgOther is hidden, resetting
            // whatever a recycled holder showed.
            resoure_cl.setVisibility(View.GONE);
            person_rl.setVisibility(View.VISIBLE);
            ImageView imgHead = holder.imgHead;
            ImageView imgOther = holder.imgOther;
            TextView tvName = holder.tvName;
            TextView filledTv = holder.filledTv;
            ImageView fiveStar = holder.fiveStar;
            LinearLayout status_ll = holder.status_ll;
            imgHead.setVisibility(View.VISIBLE);
            imgOther.setVisibility(View.GONE);
            PersonBean personBean = allTagList.get(section).getPersons().get(position);
            // The normal avatar and name are used unless the person is a group entry on
            // SameNameActivity, which gets the 查看全部 tile instead. A null group flag counts as not
            // a group.
            if (ObjectUtils.isEmpty(personBean.getGroup()) || !personBean.getGroup() || !(mContext instanceof SameNameActivity)) {
                // A person id of "create" is a placeholder entry and gets a fixed drawable in
                // place of a downloaded avatar.
                if (!StringUtil.isEmpty(personBean.getPersonId()) && personBean.getPersonId().equals("create")) {
                    Glide.with(mContext).load(R.drawable.iconf009a).circleCrop().into(imgHead);
                } else {
                    Glide.with(mContext).load(personBean.getAvatar()).placeholder(R.drawable.imageol).circleCrop().into(imgHead);
                }

                // A null name shows the 这是谁？ prompt.
                if (personBean.getName() != null) {
                    tvName.setText(personBean.getName());
                } else {
                    tvName.setText("这是谁？");
                }
            } else {
                tvName.setText("查看全部");
                Glide.with(mContext).load(R.drawable.icone002).circleCrop().into(imgHead);
            }
            //判断人脸是否为未分组
            if (personBean.getUnclassified()) {
                // The original text colours are stored once in the view's tag before the first
                // greying, so classified rows bound later in this holder can restore them.
                if (tvName.getTag(R.id.tvName) == null) {
                    tvName.setTag(R.id.tvName, tvName.getTextColors());
                }
                tvName.setTextColor(tvName.getContext().getResources().getColor(R.color.color_7d7d7d));
                // The name click is replaced with a no-op, so a handler left from a previous
                // binding of this holder cannot fire for an unclassified face.
                tvName.setOnClickListener(view -> {
                    //do nothing
                });
            } else {
                // Restores the stored colours. If this holder was never greyed, the tag is null
                // and the layout colour is still in place.
                Object defaultColors = tvName.getTag(R.id.tvName);
                if (defaultColors instanceof ColorStateList) {
                    tvName.setTextColor((ColorStateList) defaultColors);
                }
                tvName.setOnClickListener(view -> {
                    if (childItemClick != null) {
                        childItemClick.onNameClick(section, position);
                    }
                });
            }
            // The star count shows when it is positive. status_ll appears at 6 or more for
            // classified faces. Example: 6 shows it, while 5, or 6 on an unclassified face, leaves
            // it INVISIBLE, which keeps its space so rows line up.
            if (personBean.getStarCount() > 0) {
                fiveStar.setVisibility(View.VISIBLE);
                filledTv.setVisibility(View.VISIBLE);
                filledTv.setText(personBean.getStarCount() + "");
                if (personBean.getStarCount() >= 6 && !personBean.getUnclassified()) {
                    status_ll.setVisibility(View.VISIBLE);
                } else {
                    status_ll.setVisibility(View.INVISIBLE);
                }
            } else {
                fiveStar.setVisibility(View.GONE);
                filledTv.setVisibility(View.GONE);
                status_ll.setVisibility(View.INVISIBLE);
            }

            // Tapping the avatar opens the person through the section and row indices.
            imgHead.setOnClickListener(view -> {
                if (childItemClick != null) {
                    childItemClick.onChildItemClick(section, position);
                }
            });

            // Returns true even without a callback, so the long press is consumed and no click
            // follows it.
            imgHead.setOnLongClickListener(v -> {
                if (childItemClick != null) {
                    childItemClick.onItemLongClick(section, position);
                }
                return true;
            });
        }
    }

    /**
     * Receiver for every header, row and name action. Each call site checks for null, so leaving
     * it unset just silences those actions.
     */
    public void setChildItemClick(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }

    /**
     * Highlights the left sort button and greys the right one. It needs the type "0" header to be
     * bound.
     */
    public void selectLeft() {
        left_btn.setTextColor(Color.parseColor("#202020"));
        right_btn.setTextColor(Color.parseColor("#AEB1B9"));
    }

    public void selectRight() {
        left_btn.setTextColor(Color.parseColor("#AEB1B9"));
        right_btn.setTextColor(Color.parseColor("#202020"));

    }

    private static final long DOUBLE_TIME = 1000;//1000毫秒
    private static long lastClickTime;//上次点击时间

    /**
     * Callbacks to the host. Headers report section and view, rows report section and position,
     * and onClick carries "live", "invite" or "creat_child" from the summary header.
     */
    public interface ChildItemClick {
        //监听是否是编辑
        void onHeaderItemViewClick(int section, View view);

        void onClick(String type);

        void onChildItemClick(int section, int position);

        void onItemLongClick(int section, int position);

        void onNameClick(int section, int position);
    }

    public interface HeaderItemViewClick {

    }
}
