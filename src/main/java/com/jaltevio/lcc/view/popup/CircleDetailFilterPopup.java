/*
 * Attach-style popup where the user picks one tag in each of three groups: media type, related
 * state and sort order. The current choice for each group lives in typeItem, relatedItem and
 * sortItem, seeded from the constructor. Each group's adapter highlights the tag equal to that
 * choice, and tapping a tag replaces the choice and redraws the group. Reset restores the default
 * choices. Confirm hands all three to the onFilterSelect listener and closes the popup, and a tap
 * on the background closes it without reporting. Tags compare by number only, so a seeded item
 * matches the built-in tag with the same number whatever its text.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CircleDetailFilterPopup extends AttachPopupView {
    private TagFlowLayout typeFlow, flowRelated, sortFlow;
    /**
     * Kept as fields so tag clicks and reset can redraw a group after its chosen item changes.
     */
    private TagAdapter relatedAdapter, sortAdapter, typeAdapter;
    /**
     * These are the live selections, read whenever a tag view is bound and when confirm is
     * pressed.
     */
    private TagItem typeItem, relatedItem, sortItem;//分别对应 媒体类型 关联状态 以及 排序

    /**
     * Optional. Confirm checks it for null, and it can be set any time before the user confirms.
     */
    private onFilterSelect onFilterSelect;

    public void setOnFilterSelect(CircleDetailFilterPopup.onFilterSelect onFilterSelect) {
        this.onFilterSelect = onFilterSelect;
    }

    /**
     * Any item may be null. In that case no tag in its group is highlighted until one is tapped.
     */
    public CircleDetailFilterPopup(@NonNull Context context, TagItem typeItem, TagItem relatedItem, TagItem sortItem) {
        super(context);
        this.typeItem = typeItem;
        this.relatedItem = relatedItem;
        this.sortItem = sortItem;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Fills the three groups from the current selections, so the seeded choices are
        // highlighted on first display.
        initTags();
        View llContainer = findViewById(R.id.ll_bg);
        // A background tap only dismisses. Selections changed since opening are not passed to the
        // listener.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View tvReset = findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type -1 matches the "all" type tag, related 0 matches the "all" related tag, and
                // sort 0 matches publish time. The empty text does not matter because equals
                // compares numbers only.
                typeItem = new TagItem(-1, "");
                relatedItem = new TagItem(0, "");
                sortItem = new TagItem(0, "");
                // Redraw every group so the highlights follow the reset values.
                if (typeAdapter != null) {
                    typeAdapter.notifyDataChanged();
                }
                if (relatedAdapter != null) {
                    relatedAdapter.notifyDataChanged();
                }
                if (sortAdapter != null) {
                    sortAdapter.notifyDataChanged();
                }
            }
        });
        View tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current items: the seeded ones, the reset defaults or the last tapped
                // tags, whichever came last for each group.
                if (onFilterSelect != null) {
                    onFilterSelect.onTagSelect(typeItem, relatedItem, sortItem);
                }
                dismiss();
            }
        });

    }

    private void initTags() {
        TextView tvType = findViewById(R.id.tv_type);
        typeFlow = findViewById(R.id.tl_type);
        // Type numbers are -1 for all, 0 for photo and 1 for video, and the listener receives
        // these numbers.
        TagItem all = new TagItem(-1, "全部");
        TagItem photo = new TagItem(0, "照片");
        TagItem video = new TagItem(1, "视频");
        List<TagItem> typeTags = new ArrayList<>();
        typeTags.add(all);
        typeTags.add(photo);
        typeTags.add(video);
        // The highlight is decided from typeItem whenever a tag view is built. Changing typeItem
        // and redrawing is therefore enough to move it.
        typeAdapter = new TagAdapter<TagItem>(typeTags) {
            @Override
            public View getView(FlowLayout parent, int position, TagItem s) {
                // Inflated without attaching, then sized by resizeTag so three tags fit per row.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_item_layout, typeFlow, false);
                resizeTag(tv);
                tv.setText(s.getEnumText());
                // Uses TagItem.equals, which compares numbers only. A seeded item with different
                // text still lights up the matching tag.
                if (typeItem != null && typeItem.equals(s)) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_select_bg));
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_normal_bg));
                }
                return tv;
            }
        };

        typeFlow.setAdapter(typeAdapter);
        typeFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Record the choice and style the tapped view at once. Then redraw the group so
                // the previous choice loses its highlight.
                typeItem = typeTags.get(position);
                TextView tv = view.findViewById(R.id.tv_tag);
                tv.setTextColor(Color.WHITE);
                tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_select_bg));
                typeAdapter.notifyDataChanged();
                return true;
            }
        });

        TextView tvRelated = findViewById(R.id.tv_related);
        flowRelated = findViewById(R.id.tl_related);
        // Related numbers are 0 for all and 1 for unrelated. 0 is also the value reset uses.
        TagItem allRelated = new TagItem(0, "全部");
        TagItem unRelatedTag = new TagItem(1, "未关联");
        List<TagItem> relatedTags = new ArrayList<>();
        relatedTags.add(allRelated);
        relatedTags.add(unRelatedTag);

        relatedAdapter = new TagAdapter<TagItem>(relatedTags) {
            @Override
            public View getView(FlowLayout parent, int position, TagItem s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_item_layout, flowRelated, false);
                resizeTag(tv);
                tv.setText(s.getEnumText());
                if (relatedItem != null && relatedItem.equals(s)) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_select_bg));
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_normal_bg));
                }
                return tv;
            }
        };

        flowRelated.setAdapter(relatedAdapter);
        flowRelated.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same pattern as the type group: store the chosen item, style it, then redraw.
                relatedItem = relatedTags.get(position);
                TextView tv = view.findViewById(R.id.tv_tag);
                tv.setTextColor(Color.WHITE);
                tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_select_bg));
                relatedAdapter.notifyDataChanged();
                return true;
            }
        });

        TextView tvSort = findViewById(R.id.tv_sort);
        sortFlow = findViewById(R.id.tl_sort);
        // Sort numbers are 0 for publish time and 1 for capture time. 0 is the value reset uses.
        TagItem sortTime = new TagItem(0, "发布时间");
        TagItem captureTime = new TagItem(1, "拍摄时间");
        List<TagItem> sortTags = new ArrayList<>();
        sortTags.add(sortTime);
        sortTags.add(captureTime);

        sortAdapter = new TagAdapter<TagItem>(sortTags) {
            @Override
            public View getView(FlowLayout parent, int position, TagItem s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.filter_item_layout, flowRelated, false);
                resizeTag(tv);
                tv.setText(s.getEnumText());
                if (sortItem != null && sortItem.equals(s)) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_select_bg));
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_normal_bg));
                }
                return tv;
            }
        };

        sortFlow.setAdapter(sortAdapter);
        sortFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same pattern as the other groups: store the chosen item, style it, then redraw.
                sortItem = sortTags.get(position);
                TextView tv = view.findViewById(R.id.tv_tag);
                tv.setTextColor(Color.WHITE);
                tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_filter_item_select_bg));
                sortAdapter.notifyDataChanged();
                return true;
            }
        });

    }

    @Override
    protected void doAttach() {
        super.doAttach();
        // After the base class attaches the popup, stretch its content to the full screen width.
        // If no params exist yet, new ones are made with wrap-content height.
        ViewGroup.LayoutParams layoutParams = getPopupContentView().getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ScreenUtils.getScreenWidth();
        }
        getPopupContentView().setLayoutParams(layoutParams);
    }

    /**
     * Fits three tags per row: six 10dp gaps are taken from the screen width and the rest is
     * divided by three. For example, at 1080px wide and 3x density, (1080 - 6 * 30) / 3 = 300px
     * per tag.
     */
    private void resizeTag(TextView view) {
        int dp10 = ConvertUtils.dp2px(10);
        int width = (ScreenUtils.getScreenWidth() - dp10 * 6) / 3;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = width;
        }
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void applyBg() {
        //背景不需要 阴影
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.circle_detail_filter_popup;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /**
     * One selectable option: a number the listener receives and the text shown on its tag.
     */
    public static class TagItem {
        private int enumNum;
        private String enumText;

        public TagItem(int enumNum, String enumText) {
            this.enumNum = enumNum;
            this.enumText = enumText;
        }

        public int getEnumNum() {
            return enumNum;
        }

        public String getEnumText() {
            return enumText;
        }

        /**
         * Equality and the hash use only enumNum. Items built separately, such as the reset
         * defaults with empty text, still match the list tags.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof TagItem)) return false;

            TagItem tagItem = (TagItem) obj;
            return this.getEnumNum() == tagItem.getEnumNum();
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.getEnumNum());
        }
    }

    /**
     * Receives the three chosen items when confirm is pressed.
     */
    public interface onFilterSelect {
        void onTagSelect(TagItem type, TagItem related, TagItem sort);
    }
}
