/*
 * Lets the user pick a circle from a centered list, optionally with a trailing add entry and a
 * confirm step. Setters supply includeAdd, needSure, the title, the preselected circleId and the
 * data. includeAdd must be set before setData, because setData reads it to append an empty Circle
 * as the add entry. onCreate builds the adapter, which highlights the row whose id matches
 * circleId. Without needSure, a tap reports at once and closes the popup; with it, a tap only
 * moves the highlight, and the confirm button reports the last tapped circle.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class PopupChooseCircleView extends CenterPopupView {
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Holds the copy made in setData; the adapter is built on this same list.
     */
    private List<Circle> circleList = new ArrayList<>();
    private Adapter adapter;
    private OnItemClick onItemClick;

    private String circleId;
    private String title;

    /**
     * The last tapped circle. It stays null until a row is tapped with a listener set, and the
     * confirm button checks for that.
     */
    private Circle circle;
    private LinearLayout sure_ll;
    private TextView cancel_tv;
    private TextView sure_tv;
    private boolean includeAdd = false;// 是否包含添加入口
    private boolean needSure = false;//是否需要点击确定关闭，默认为false、、选择后即关闭
    private TextView choos_title;

    public PopupChooseCircleView(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(List<Circle> circleList) {
        // Copies the list, so appending the add entry leaves the caller's list unchanged.
        this.circleList = new ArrayList<>(circleList);
        if (includeAdd) {
            // Appends the add entry only if the last item has a non-empty id, so a list that
            // already ends in an empty Circle does not get a second one. Because this reads the
            // last element, the list must not be empty when includeAdd is set.
            if (!StringUtil.isEmpty(circleList.get(circleList.size() - 1).getCircleId())) {
                this.circleList.add(new Circle());
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIncludeAdd(boolean includeAdd) {
        this.includeAdd = includeAdd;
    }

    public void setNeedSure(boolean needSure) {
        this.needSure = needSure;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        choos_title = findViewById(R.id.choos_title);
        // Falls back to a built-in title when no title, or an empty one, was given.
        if (StringUtil.isEmpty(title)) {
            choos_title.setText("选择圈子");
        } else {
            choos_title.setText(title);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter(circleList, circleId);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClick != null) {
                circle = (Circle) adapter.getData().get(position);
                if (!needSure) {
                    if (includeAdd) {
                        // Type 0 marks the add entry, recognized by its empty id, and 1 marks a
                        // real circle; without includeAdd, every row is reported as 1.
                        onItemClick.click(circle, StringUtil.isEmpty(circle.getCircleId()) ? 0 : 1);
                    } else {
                        onItemClick.click(circle, 1);
                    }
                    dismiss();
                } else {
                    // In confirm mode, storing the id and redrawing every row moves the highlight
                    // to the tapped circle without closing the popup.
                    circleId = circle.getCircleId();
                    this.adapter.setCircleID(circleId);
                    this.adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The confirm bar stays hidden unless needSure is set.
        if (needSure) {
            sure_ll = findViewById(R.id.sure_ll);
            sure_ll.setVisibility(View.VISIBLE);
            cancel_tv = findViewById(R.id.cancel_tv);
            sure_tv = findViewById(R.id.sure_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sure_tv.setOnClickListener(v -> {
                // If nothing has been tapped yet, show a hint and keep the popup open.
                if (ObjectUtils.isEmpty(circle)) {
                    ToastUtil.showToastCenter("请选择你要更改到的大圈子");
                } else {
                    if (includeAdd) {
                        onItemClick.click(circle, StringUtil.isEmpty(circle.getCircleId()) ? 0 : 1);
                    } else {
                        onItemClick.click(circle, 1);
                    }
                    dismiss();
                }
            });

        }
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        // The height limit is fixed at 380 dp, converted to pixels for the current density.
        return ConvertUtils.dp2px(380);
    }

    @Override
    protected int getPopupWidth() {
        // The width is 80% of the screen, for example 864 pixels on a 1080-pixel screen.
        return ScreenUtils.getScreenWidth() * 8 / 10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_choose;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {

        void click(Circle circle, int type);
    }

    public class Adapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

        /**
         * Id of the highlighted circle. Rows whose id equals it get the selected styling, and null
         * highlights none.
         */
        private String circleID;

        public void setCircleID(String circleID) {
            this.circleID = circleID;
        }

        public Adapter(List<Circle> circleList, String circleId) {
            super(R.layout.item_popup_circle_choose, circleList);
            this.circleID = circleId;
        }

        @Override
        protected void convert(BaseViewHolder helper, Circle item) {
            LinearLayout bg_ll = helper.getView(R.id.bg_ll);
            TextView name_text = helper.getView(R.id.text);
            TextView parent_name_text = helper.getView(R.id.parent_text);
            ViewGroup.LayoutParams bgParams = bg_ll.getLayoutParams();
            // Row height is one sixth of the popup's width in dp, less 60 dp, converted back to
            // pixels. With a 1080-pixel app width and density 3: 1080*0.8/3 = 288 dp, 288-60 =
            // 228, and 45*3*228/270 = 114 pixels.
            int screenWidth = (int) (ScreenUtils.getAppScreenWidth() * 0.8 / ScreenUtils.getScreenDensity());
            int newScreenWidth = screenWidth - 60;
            int textWidth = (int) ((45 * ScreenUtils.getScreenDensity() * newScreenWidth) / 270);
            bgParams.height = textWidth;
            bg_ll.setLayoutParams(bgParams);
            int position = helper.getAdapterPosition();
            if (includeAdd) {
                // With includeAdd, the last position is always drawn as the add entry, with an
                // icon and blank texts, whatever item it holds.
                if (position == getItemCount() - 1) {
                    helper.setBackgroundRes(R.id.bg_ll, R.drawable.icon0050);
                    helper.setText(R.id.text, "");
                    helper.setText(R.id.parent_text, "");
                } else {
                    if (circleID != null && circleID.equals(item.getCircleId())) {
                        helper.setBackgroundRes(R.id.bg_ll, R.drawable.bg_ffa200_r50);
                        helper.setTextColor(R.id.text, Color.parseColor("#FFFFFF"));
                        helper.setTextColor(R.id.parent_text, Color.parseColor("#FDDEBF"));
                        // The parent line is hidden when the circle has no parent name; setGone's
                        // flag means visible, so false hides it.
                        if (StringUtil.isEmpty(item.getParentCircleName())) {
                            helper.setGone(R.id.parent_text, false);
                        } else {
                            helper.setGone(R.id.parent_text, true);
                            helper.setText(R.id.parent_text, item.getParentCircleName());
                        }

                    } else {
                        helper.setBackgroundRes(R.id.bg_ll, R.drawable.bg_f5f5f5_r50);
                        helper.setTextColor(R.id.text, Color.parseColor("#202020"));
                        helper.setTextColor(R.id.parent_text, Color.parseColor("#7d7d7d"));
                        if (StringUtil.isEmpty(item.getParentCircleName())) {
                            helper.setGone(R.id.parent_text, false);
                        } else {
                            helper.setGone(R.id.parent_text, true);
                            helper.setText(R.id.parent_text, item.getParentCircleName());
                        }
                    }
                    helper.setText(R.id.text, item.getName());

                }
            } else {
                // Same styling as above, without the add entry: the selected circle gets the
                // highlighted background and light text, and the rest get the plain background and
                // dark text.
                if (circleID != null && circleID.equals(item.getCircleId())) {
                    helper.setBackgroundRes(R.id.bg_ll, R.drawable.bg_ffa200_r50);
                    helper.setTextColor(R.id.text, Color.parseColor("#FFFFFF"));
                    helper.setTextColor(R.id.parent_text, Color.parseColor("#FDDEBF"));
                    if (StringUtil.isEmpty(item.getParentCircleName())) {
                        helper.setGone(R.id.parent_text, false);
                    } else {
                        helper.setGone(R.id.parent_text, true);
                        helper.setText(R.id.parent_text, item.getParentCircleName());
                    }
                } else {
                    helper.setBackgroundRes(R.id.bg_ll, R.drawable.bg_f5f5f5_r50);
                    helper.setTextColor(R.id.text, Color.parseColor("#202020"));
                    helper.setTextColor(R.id.parent_text, Color.parseColor("#7d7d7d"));
                    if (StringUtil.isEmpty(item.getParentCircleName())) {
                        helper.setGone(R.id.parent_text, false);
                    } else {
                        helper.setGone(R.id.parent_text, true);
                        helper.setText(R.id.parent_text, item.getParentCircleName());
                    }
                }
                helper.setText(R.id.text, item.getName());
            }


        }
    }
}
