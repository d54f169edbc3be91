/*
 * Renders subjects as selectable pills, where an item of subject item type 1 is a create entry
 * with its own icon and fixed label. At most one real subject is selected at a time, and tapping
 * the selected one again clears it. The listener receives create taps, the newly selected subject,
 * or null when the selection was cleared. When the selected subject matches the promote info's
 * subject id, the row widens to show a promotion panel sized after layout; otherwise the row goes
 * back to wrap-content and the panel is hidden.
 */
package com.jaltevio.lcc.activity.publish.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish.PublishPromoteResponse;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.util.ViewUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubjectsAdapter extends BaseQuickAdapter<Subject, BaseViewHolder> {

    private OnSubjectClick actionClick;
    /**
     * Optional promotion data; the deferred width calculation reads it when it runs, not when it
     * is posted, and setting it does not redraw.
     */
    private PublishPromoteResponse.PromoteInfo promoteInfo;

    public void setPromoteInfo(PublishPromoteResponse.PromoteInfo promoteInfo) {
        this.promoteInfo = promoteInfo;
    }

    public SubjectsAdapter(OnSubjectClick actionClick, List<Subject> data) {
        super(R.layout.item_publish_subject_layout, data);
        this.actionClick = actionClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, Subject item) {
        LinearLayout llRootItem = helper.getView(R.id.ll_root_item);
        LinearLayout llSubjectItem = helper.getView(R.id.ll_subject_item);
        ImageView imgSubjectAvatar = helper.getView(R.id.img_subject_avatar);
        TextView tvSubjectName = helper.getView(R.id.tv_subject_name);
        LinearLayout llPromote = helper.getView(R.id.ll_promote);
        TextView tvContent = helper.getView(R.id.tv_content);

        // Type 1 is the create entry: its icon is visible and its label is fixed; real subjects
        // hide the icon and show their name.
        if (item.getSubjectItemType() == 1) {
            imgSubjectAvatar.setVisibility(View.VISIBLE);
            tvSubjectName.setText("添加主题");
            Glide.with(mContext).load(R.drawable.ic_create_subject).circleCrop().into(imgSubjectAvatar);
        } else {
            imgSubjectAvatar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getName())) {
                tvSubjectName.setText(item.getName());
            }
        }
        // Both branches set background, colour and typeface, so recycled rows never keep another
        // item's selected styling.
        if (item.isSelected()) {
            llSubjectItem.setBackground(ResourceUtils.getDrawable(R.drawable.bg_ff7e00_r50));
            tvSubjectName.setTextColor(Color.WHITE);
            tvSubjectName.setTypeface(null, Typeface.BOLD);
        } else {
            llSubjectItem.setBackground(ResourceUtils.getDrawable(R.drawable.shape_subject_item));
            tvSubjectName.setTypeface(null, Typeface.NORMAL);
            tvSubjectName.setTextColor(Color.BLACK);
        }

        // The panel appears only for a selected subject whose id equals a non-empty promote
        // subject id; every other row has its root width reset and the panel hidden, which also
        // undoes a widening left by a recycled row.
        if (item.isSelected() && promoteInfo != null
                && !TextUtils.isEmpty(promoteInfo.getSubjectId())
                && promoteInfo.getSubjectId().equals(item.getSubjectId())) {
            calculateItemWidth(llRootItem, llSubjectItem, llPromote, tvContent);
        } else {
            ViewGroup.LayoutParams layoutParams = llRootItem.getLayoutParams();
            if (layoutParams == null) {
                // A root with no params gets wrap-content width and 32dp height; existing params
                // keep their height and only the width is reset.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(32f));
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            llRootItem.setLayoutParams(layoutParams);
            llPromote.setVisibility(View.GONE);
        }
        llSubjectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getSubjectItemType() == 1) {
                    if (actionClick != null) {
                        actionClick.onSubjectCreateClick();
                    }
                } else {
                    // Subjects are matched by id: the tapped one toggles, all others are cleared,
                    // and wasSelected records a toggle-off. With A selected, tapping A clears it
                    // and sends null; tapping B clears A, selects B and sends B.
                    boolean wasSelected = false;
                    for (Subject data : getData()) {
                        if (item.getSubjectId().equals(data.getSubjectId())) {
                            if (data.isSelected()) {
                                wasSelected = true;
                                data.setSelected(false);
                            } else {
                                data.setSelected(true);
                            }
                        } else {
                            data.setSelected(false);
                        }
                    }
                    // The listener runs before notifyDataSetChanged, so the flags are already
                    // updated but the rows are not yet redrawn.
                    if (actionClick != null) {
                        if (wasSelected) {
                            actionClick.onSubjectItemClick(null);
                        } else {
                            actionClick.onSubjectItemClick(item);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void calculateItemWidth(LinearLayout llRootItem,
                                    LinearLayout llSubjectItem,
                                    LinearLayout llPromoteItem,
                                    TextView tvPromoteContent) {
        // Posting defers the work until the subject pill has been laid out, since its width is not
        // known while binding.
        llSubjectItem.post(new Runnable() {
            @Override
            public void run() {
                // The root is sized to the pill's measured width plus 8dp.
                int width = ViewUtil.getWidth(llSubjectItem) + ConvertUtils.dp2px(8f);
                ViewGroup.LayoutParams layoutParams = llRootItem.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(width, ConvertUtils.dp2px(32f));
                } else {
                    layoutParams.width = width;
                }
                llRootItem.setLayoutParams(layoutParams);

                String promoteContent = "";
                if (!TextUtils.isEmpty(promoteInfo.getContent())) {
                    promoteContent = promoteInfo.getContent();
                }
                tvPromoteContent.setText(promoteContent);
                Paint paint = tvPromoteContent.getPaint();
                float measureText = paint.measureText(promoteContent);
                // Text width is measured with the TextView's own paint and rounded up; the panel
                // adds 73dp. Text of 100.3px at density 3 gives 101 + 219 = 320px.
                int ceil = (int) Math.ceil(measureText);

                ViewGroup.LayoutParams layoutParams1 = llPromoteItem.getLayoutParams();
                if (layoutParams1 == null) {
                    // New params get a 34dp height; existing params keep theirs and only the width
                    // changes.
                    layoutParams1 = new ViewGroup.LayoutParams(ceil + ConvertUtils.dp2px(73f), ConvertUtils.dp2px(34f));
                } else {
                    layoutParams1.width = ceil + ConvertUtils.dp2px(73f);
                }
                llPromoteItem.setLayoutParams(layoutParams1);
                llPromoteItem.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * One callback for the create entry, one for selecting a real subject or clearing the
     * selection with null.
     */
    public interface OnSubjectClick {

        void onSubjectCreateClick();

        void onSubjectItemClick(Subject item);
    }
}
