/*
 * Binds each detected face to a list row showing a rounded, center-cropped face image, a status
 * label and a selection mark. A face counts as creatable only if it passes the quality gate in
 * convert. Creatable rows show the mark, filled for the selected face and empty otherwise, while
 * the rest show a grey unavailable label and hide the mark. The adapter holds the single selected
 * face, which the activity sets on tap and reads when the next button is pressed.
 */
package com.jaltevio.lcc.activity.choose_create_person;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Face;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChoosePersonAdapter extends BaseQuickAdapter<Face, BaseViewHolder> {
    private Context context;
    /**
     * At most one face is selected; rows are matched to it by face id rather than by object
     * identity.
     */
    private Face selectFace;

    public Face getSelectFace() {
        return selectFace;
    }

    public void setSelectFace(Face selectFace) {
        this.selectFace = selectFace;
        // Rebinds every visible row so the previous selection loses its filled mark and the new
        // one gains it.
        notifyDataSetChanged();
    }

    /**
     * The list starts empty; data arrives later through setNewData or addData.
     */
    public ChoosePersonAdapter(Context context) {
        this(context, null);
    }

    public ChoosePersonAdapter(Context context, List<Face> data) {
        super(R.layout.item_face, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Face item) {
        ImageView header_iv = helper.getView(R.id.header_iv);
        ImageView select_iv = helper.getView(R.id.select_iv);
        TextView status_tv = helper.getView(R.id.status_tv);
        // Applies a center crop followed by 24 dp rounded corners, and keeps both the source and
        // the transformed images in the disk cache.
        RequestOptions options = new RequestOptions().centerCrop()
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(ConvertUtils.dp2px(24))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // While the remote image loads, a bundled image with the same crop and corners is shown as
        // a thumbnail, so the row has something to display in the meantime.
        Glide.with(header_iv.getContext())
                .load(item.getFaceImageUrl())
                .centerCrop()
                .apply(options)
                .thumbnail(Glide.with(header_iv.getContext())
                        .load(R.mipmap.icon2020)
                        .apply(new RequestOptions().centerCrop()
                                .transform(new MultiTransformation<>(new CenterCrop(),
                                        new RoundedCorners(ConvertUtils.dp2px(24))))))
                .into(header_iv);
        // This must match the activity's click check. Quality must exceed 0.97, box height must
        // exceed 125, the photo must hold exactly one face, and pitch, roll and yaw must each be
        // at most 30 in magnitude. Any missing value fails. For example, quality 0.98, height 130, one face and
        // all angles 10 passes, but quality exactly 0.97 fails because the test is strict.
        if (ObjectUtils.isNotEmpty(item.getFaceQuality())
                && item.getFaceQuality().floatValue() > 0.97
                && ObjectUtils.isNotEmpty(item.getFaceBoundaryHeight())
                && item.getFaceBoundaryHeight() > 125.0F
                && ObjectUtils.isNotEmpty(item.getFaceCountInPhoto())
                && item.getFaceCountInPhoto() == 1
                && ObjectUtils.isNotEmpty(item.getHeadPosePitch())
                && Math.abs(item.getHeadPosePitch()) <= 30.0F
                && ObjectUtils.isNotEmpty(item.getHeadPoseRoll())
                && Math.abs(item.getHeadPoseRoll()) <= 30.0F
                && ObjectUtils.isNotEmpty(item.getHeadPoseYaw())
                && Math.abs(item.getHeadPoseYaw()) <= 30.0F) {
            status_tv.setText("可创建");
            status_tv.setTextColor(Color.parseColor("#202020"));
            select_iv.setVisibility(View.VISIBLE);
            // The id comparison calls equals on the selected face's id, so a selected face is
            // expected to carry an id.
            if (ObjectUtils.isNotEmpty(selectFace) && selectFace.getFaceId().equals(item.getFaceId()))
                select_iv.setImageResource(R.drawable.icon0078);
            else
                select_iv.setImageResource(R.drawable.icon0079);
        } else {
            status_tv.setText("无法创建(质量不佳)");
            status_tv.setTextColor(Color.parseColor("#b3b3b3"));
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout matches that of
            // creatable rows.
            select_iv.setVisibility(View.INVISIBLE);
        }
    }

    public static float abs(int value) {
        return value < 0 ? -value : value;
    }
}
