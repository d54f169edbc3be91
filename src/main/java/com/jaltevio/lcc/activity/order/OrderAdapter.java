/*
 * Fills each item_order row from an Order, choosing labels, colours, icons and which of the pay,
 * info, copy and countdown views to show from the order's numeric status. The constructor builds
 * the rounded pill background and starts a one-second timer. Each tick calls notifyItemChanged on
 * status 2 rows, which runs convert again so their remaining edit time is recomputed from the
 * clock. For status 1 and 14 the row also depends on the shared upload list in PublishHelpUtil.
 * The hosting screen must call cancelTimer when it is done with the adapter.
 */
package com.jaltevio.lcc.activity.order;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Order;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.util.GradientDrawableUtil;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds one order row per status and re-binds rows in status 2 every second until the screen
 * cancels the timer.
 */
public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder>  {

    /**
     * Gap in pixels (4dp) between the state label and its leading icon, applied again on every
     * bind.
     */
    private int compoundDrawablePadding;
    private Drawable orangeDrawable;
    private Drawable redDrawable;
    private RxTimer rxTimer;

    public OrderAdapter() {
        super(R.layout.item_order);
        compoundDrawablePadding = ConvertUtils.dp2px(4);
        // GradientDrawable corner radii take x and y for each of four corners, hence eight equal
        // values; 50dp is enough to round a short button into a pill.
        int RADIUS = ConvertUtils.dp2px(50);
        float[] receive = {RADIUS,RADIUS,RADIUS,RADIUS,RADIUS,RADIUS,RADIUS,RADIUS};
        orangeDrawable = GradientDrawableUtil.getCornerGD(receive, Color.parseColor("#FF7E00"));
        redDrawable = GradientDrawableUtil.getCornerGD(receive, Color.parseColor("#FF4027"));
        // Refresh items in status 2 every second so their countdown stays current, until cancelTimer
        rxTimer = new RxTimer();
        // First tick after 1000 ms, then every 1000 ms; each tick scans the whole data list.
        rxTimer.interval(1000, 1000, number -> {
            List<Order> userList = getData();
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getStatus() == 2) {
                    // The RecyclerView rebinds only this position, so convert runs again for
                    // status 2 rows and the countdown text uses the current time.
                    notifyItemChanged(i);
                }
            }
        });
    }

    /**
     * Stops the once-a-second refresh; the owning screen calls it when it is destroyed.
     */
    public void cancelTimer() {
        // After this, status 2 rows update only when they are rebound for other reasons.
        rxTimer.cancel();
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // Fields common to every status are set here; everything status-specific is left to
        // stateDiff.
        helper.setText(R.id.tvOrderNo, String.format("订单编号：%s", item.getOrderId()));
        ImageView imgAlbum = helper.getView(R.id.imgAlbum);
        // Glide is tied to the image view's context and scales the cover to fill the view.
        Glide.with(imgAlbum.getContext()).load(item.getCover()).centerCrop().into(imgAlbum);
        helper.setText(R.id.tvAlbumName, item.getName());
        // The price is inserted through its string form after the yuan sign.
        helper.setText(R.id.tvPrice, String.format(Locale.getDefault(), "¥%s", item.getDealTotalPrice()));
        stateDiff(helper, item);
    }

    /**
     * Row views are recycled, so each branch sets the visibility of the views it uses. The three
     * resets below stop a previous row's colour or icon from carrying over. A status outside the
     * listed values gets only these resets.
     */
    private void stateDiff(BaseViewHolder helper, Order item) {
        TextView tvOrderState = helper.getView(R.id.tvOrderState);
        TextView tvCountDown = helper.getView(R.id.tvCountDown);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvPay = helper.getView(R.id.tvPay);
        TextView tvInfo = helper.getView(R.id.tvInfo);
        TextView tvCopy = helper.getView(R.id.tvCopy);
        tvOrderState.setCompoundDrawablePadding(compoundDrawablePadding);
        tvOrderState.setTextColor(Color.parseColor("#1e1e1e"));
        tvOrderState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (item.getStatus() == 0) {
            tvOrderState.setText(item.getStatusDesc());
            tvCountDown.setVisibility(View.GONE);
            tvPay.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            // Clicks on tvPay go to the adapter's child-click listener; the same view id serves
            // pay, upload and re-upload, so the handler has to tell them apart by status or tag.
            helper.addOnClickListener(R.id.tvPay);
            tvPay.setText("去支付");
            tvTime.setText("该订单还未付款哦，快去前往支付吧");
            tvPay.setBackground(orangeDrawable);
            tvOrderState.setTextColor(Color.parseColor("#1E1E1E"));
            tvOrderState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (item.getStatus() == 1 || item.getStatus() == 14) {
            tvCountDown.setVisibility(View.GONE);
            tvPay.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.tvPay);
            // A new background is built on every bind; setCornerRadius takes pixels, so this is 50
            // px.
            GradientDrawable pay_time = new GradientDrawable();
            pay_time.setColor(Color.parseColor("#FF4027"));
            pay_time.setCornerRadius(50);
            tvPay.setBackground(pay_time);
            tvTime.setText(String.format("订单生成时间：%s", item.getCreateTime()));
            tvInfo.setText(String.format("预计发货时间：%s", item.getEstimatedDeliveryTime()));
            tvOrderState.setTextColor(Color.parseColor("#FF4027"));
            // Find the pending upload that belongs to this order's album
            Publish albumPublish = null;
            // Takes the first entry whose album id is non-empty and equal to the order's album id;
            // an empty or null list leaves albumPublish null.
            List<Publish> publishWrapperList = PublishHelpUtil.getInstance().getPublishWrapperList();
            if (ObjectUtils.isNotEmpty(publishWrapperList)) {
                for (int i = 0; i < publishWrapperList.size(); i++) {
                    if (ObjectUtils.isNotEmpty(publishWrapperList.get(i).getAlbumId()) && publishWrapperList.get(i).getAlbumId().equals(item.getAlbumId())) {
                        albumPublish = publishWrapperList.get(i);
                        break;
                    }
                }
            }
            // With no matching upload the row asks the user to upload photos, with a warning icon.
            // This includes status 14 orders that have no match.
            if (albumPublish == null) {
                tvOrderState.setText(item.getStatusDesc());
                tvTime.setText("该订单照片还未上传哦，快去上传照片吧");
                tvOrderState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(tvPay.getContext(), R.drawable.ic_denger_1), null, null, null);
                tvPay.setText("上传照片");
            } else {
                // Failure text is shown when the upload's state is 2 or, given a matching upload,
                // whenever the order status is 14.
                if (albumPublish.getState() == 2 || item.getStatus() == 14) {
                    tvOrderState.setText("资源上传失败");
                    tvTime.setText("该订单资源上传失败，请重新选择照片上传");
                    tvOrderState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(tvPay.getContext(), R.drawable.ic_close_2), null, null, null);
                    tvPay.setText("重选照片上传");
                    // The matching Publish is kept on the button so the click handler can read it
                    // back.
                    tvPay.setTag(albumPublish);
                } else {
                    tvOrderState.setTextColor(Color.parseColor("#1E1E1E"));
                    tvOrderState.setText("资源正在上传");
                    tvTime.setText("该订单资源正在上传");
                    tvOrderState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // While an upload is in progress there is no action button, and the label goes
                    // back to the dark colour.
                    tvPay.setVisibility(View.GONE);
                    tvPay.setTag(albumPublish);
                }
            }
        } else if (item.getStatus() == 2) {
            tvOrderState.setText(item.getStatusDesc());
            tvPay.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            tvTime.setText(String.format("订单生成时间：%s", item.getCreateTime()));
            // The countdown applies only when the deadline string is non-empty and the deadline is
            // still in the future. For example, a deadline of 10:00:00 read at 09:58:30 gives
            // 90000 ms.
            if (ObjectUtils.isNotEmpty(item.getRemainingEditTime()) && TimeUtils.getNowMills() < TimeUtils.string2Millis(item.getRemainingEditTime())) {
                long millis = TimeUtils.string2Millis(item.getRemainingEditTime()) - TimeUtils.getNowMills();
                tvCountDown.setVisibility(View.VISIBLE);
                SimpleDateFormat countDownFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // Formatting in UTC keeps the device's zone offset out, so the difference reads as
                // a duration: 90000 ms shows as 00:01:30. HH wraps at 24 hours, so 25 hours shows
                // as 01.
                countDownFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                tvCountDown.setText(TimeUtils.millis2String(millis, countDownFormat));
            } else {
                tvCountDown.setVisibility(View.GONE);
            }
            tvCountDown.setVisibility(View.GONE);
        } else if (item.getStatus() == 3 || item.getStatus() == 4) {
            tvOrderState.setText(item.getStatusDesc());
            tvCountDown.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.GONE);
            tvTime.setText(String.format("订单生成时间：%s", item.getCreateTime()));
            tvInfo.setText(String.format("预计发货时间：%s", item.getEstimatedDeliveryTime()));
            tvInfo.setTextColor(Color.parseColor("#1E1E1E"));
        } else if (item.getStatus() == 5 || item.getStatus() == 6 || item.getStatus() == 13) {
            if (item.getStatus() == 5) {
                tvOrderState.setText(item.getStatusDesc());
            } else if (item.getStatus() == 6) {
                tvOrderState.setText(item.getStatusDesc());
            } else if (item.getStatus() == 13) {
                tvOrderState.setText(item.getStatusDesc());
            }
            tvCountDown.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.VISIBLE);
            tvTime.setText(String.format("订单生成时间：%s", item.getCreateTime()));
            tvInfo.setText(String.format("快递单号：%s", item.getExpressId()));
            tvInfo.setTextColor(Color.parseColor("#B3B3B3"));
            // Copy clicks go to the screen's child-click listener, which reads the row's order.
            helper.addOnClickListener(R.id.tvCopy);
        } else if (item.getStatus() == 8 || item.getStatus() == 9 || item.getStatus() == 10 || item.getStatus() == 11 || item.getStatus() == 12) {
            tvOrderState.setText(item.getStatusDesc());
            tvCountDown.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            tvTime.setText(String.format("订单生成时间：%s", item.getCreateTime()));
        } else if (item.getStatus() == 7) {
            tvOrderState.setText(item.getStatusDesc());
            tvCountDown.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            tvTime.setText(String.format("订单生成时间：%s", item.getCreateTime()));
        }
    }
}
