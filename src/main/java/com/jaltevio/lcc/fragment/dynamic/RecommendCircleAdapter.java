/*
 * Binds each recommended circle into a fixed-width card in a list, turning the card into a
 * narrower "more" entry when the first element has no circle id. Each bind sizes and indents the
 * card, reloads the avatar and up to two resource thumbnails with Glide, and sets the join button
 * from the join status. Clicks on the button and the card go to the OnActionClick callback given
 * to the constructor.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.view.card.CustomCardView;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Relies on BaseQuickAdapter to call convert once per bound row; mContext comes from that base
 * class.
 */
public class RecommendCircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

    /**
     * Callback for the two tap targets: onActionClick for the join button, onRecommendItemClick
     * for the whole card, with more true only for the "more" entry.
     */
    public interface OnActionClick {
        public void onActionClick(int position, Circle circle);
        public void onRecommendItemClick(boolean more, Circle circle);
    }
    /**
     * Integer division makes this about half the screen width, for example 1081 px gives
     * 1081/4=270, times 2 is 540.
     */
    int itemWidth = ScreenUtils.getScreenWidth()/4*2;
    int startPadding;
    private OnActionClick actionClick;

    public RecommendCircleAdapter(OnActionClick actionClick, List<Circle> data) {
        super(R.layout.item_recommend_circle_layout, data);
        this.actionClick = actionClick;
        // The 21dp start margin is converted to pixels once here and applied only to the card at
        // position 0.
        startPadding = ConvertUtils.dp2px(21f);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle item) {


        CustomCardView customCardView = helper.getView(R.id.cv_item);
        RelativeLayout rl_more_layout = helper.getView(R.id.rl_more);
        RelativeLayout rl_item_layout = helper.getView(R.id.rl_item);
        // The position is read at bind time and captured by the button listener, so a later click
        // reports the position the row had when it was last bound.
        int position = helper.getAdapterPosition();
        // The first item without a circle id is the "more" entry
        boolean isMore = false;
        // Both conditions are needed, so an id-less circle at any other position still renders as
        // a normal card.
        if(position==0 && TextUtils.isEmpty(item.getCircleId())){
            isMore=true;
        }
        if(isMore){
            rl_more_layout.setVisibility(View.VISIBLE);
            rl_item_layout.setVisibility(View.GONE);
        }else {
            rl_more_layout.setVisibility(View.GONE);
            rl_item_layout.setVisibility(View.VISIBLE);
        }

        // Width is set on every bind because rows are recycled and a view used for the 70dp "more"
        // entry may next show a normal card.
        ViewGroup.LayoutParams lp = customCardView.getLayoutParams();
        int width = isMore?ConvertUtils.dp2px(70f):itemWidth;
        if(lp == null){
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            lp.width = width;
        }
        // The margin is reset to 0 for every other position so a recycled first-row view does not
        // keep its indent.
        if(position == 0){
            ((ViewGroup.MarginLayoutParams)lp).setMarginStart(startPadding);
        }else {
            ((ViewGroup.MarginLayoutParams)lp).setMarginStart(0);
        }
        customCardView.setLayoutParams(lp);

        View view = helper.getView(R.id.iv_avatar);
        View resource_img = helper.getView(R.id.iv_resource0);
        View resource_img1 = helper.getView(R.id.iv_resource1);
        Glide.with(mContext).load(item.getAvatar())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4))))
                .into((ImageView) view);
        // Clearing both thumbnails first stops a recycled view from showing the previous circle's
        // images when this circle has fewer than two URLs.
        Glide.with(mContext).clear(resource_img);
        Glide.with(mContext).clear(resource_img1);
        // A null list or an empty list leaves both thumbnails cleared; one URL fills only the
        // first.
        if(item.getResourceUrls()!=null) {
            if (item.getResourceUrls().size() >= 1) {
                Glide.with(mContext).load(item.getResourceUrls().get(0))
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4))))
                        .into((ImageView) resource_img);
            }
            if (item.getResourceUrls().size() >= 2) {
                Glide.with(mContext).load(item.getResourceUrls().get(1))
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(4))))
                        .into((ImageView) resource_img1);
            }
        }

        TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
        TextView tv_circle_desc = helper.getView(R.id.tv_circle_desc);
        tv_circle_name.setText(item.getName());
        tv_circle_desc.setText(item.getDescription());

        TextView btn_circle_action = helper.getView(R.id.tv_circle_action);
        // Status 0 gives the filled join style and status 1 the plain joined style with
        // translucent black text.
        if(item.getJoinStatus()==0) {
            btn_circle_action.setText("加入");
            btn_circle_action.setTextColor(ColorUtils.getColor(R.color.white));
            btn_circle_action.setBackground(ResourceUtils.getDrawable(R.drawable.shape_confirm_bg));
        }else if(item.getJoinStatus()==1){
            btn_circle_action.setText("已加入");
            btn_circle_action.setBackground(null);
            btn_circle_action.setTextColor(ColorUtils.string2Int("#99000000"));
        }
        btn_circle_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionClick!=null)
                    actionClick.onActionClick(position, item);
            }
        });
        // Copied into an effectively final local so the anonymous click listener below can capture
        // it.
        boolean finalIsMore = isMore;
        customCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionClick!=null){
                    actionClick.onRecommendItemClick(finalIsMore, item);
                }
            }
        });

    }
}
