/*
 * Centered popup showing a circle's avatar, name and number field, plus a QR code built from a
 * link. A save button writes a snapshot of the whole card to the photo album as a PNG. Callers
 * pass the circle and the link through the setters before the popup is built, because onCreate
 * reads both once when it fills the views. If no circle was set, only the close button is wired
 * and the card stays unfilled.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.util.QRCodeUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.CenterPopupView;

public class CircleCodeCenterView extends CenterPopupView {
    /**
     * Read only in onCreate. Setting it after the popup is built does not refresh the views.
     */
    CircleDetailResponse.CircleState curCircle;
    /**
     * Text encoded into the QR code. It must be set before onCreate runs.
     */
    String link;

    public CircleCodeCenterView(@NonNull Context context) {
        super(context);
    }

    public void setCurCircle(CircleDetailResponse.CircleState curCircle) {
        this.curCircle = curCircle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvCount = findViewById(R.id.tv_count);
        ConstraintLayout clContainer = findViewById(R.id.cl_container);
        ImageView ivClose = findViewById(R.id.iv_close);
        ImageView ivCode = findViewById(R.id.iv_code);
        TextView tvSave = findViewById(R.id.tv_save);
        if (curCircle != null) {
            // With an empty avatar URL, no image request is made and the avatar view keeps its
            // layout default.
            if (!TextUtils.isEmpty(curCircle.getCircleAvatar())) {
                // Center-crop the avatar with 8dp rounded corners and cache it on disk at all
                // stages. The same transform is applied to the bundled icon, which is used as a
                // thumbnail while the remote image loads.
                RequestOptions mRequestOptions = new RequestOptions().centerCrop().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8))));
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(curCircle.getCircleAvatar()).centerCrop().apply(mRequestOptions).thumbnail(Glide.with(this).load(R.mipmap.icon2020).apply(new RequestOptions().centerCrop().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(8)))))).into(ivAvatar);
            }
            tvName.setText(curCircle.getCircleName());
            tvCount.setText(curCircle.getCircleNumber());
            // Builds a QR bitmap of 480 by 480 pixels from link and hands it to Glide for display.
            Bitmap codeBitmap = QRCodeUtil.createQRCodeBitmap(link, 480, 480);
            Glide.with(getContext())
                    .load(codeBitmap)
                    .into(ivCode);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Snapshots the whole card container, not just the QR image. save2Album
                    // returns null on failure, and that result picks which toast is shown. The
                    // popup closes either way.
                    if (ImageUtils.save2Album(ConvertUtils.view2Bitmap(clContainer),
                            Bitmap.CompressFormat.PNG) == null) {
                        ToastUtil.showToastCenter("保存失败");
                    } else {
                        ToastUtil.showToastCenter("保存成功");
                    }
                    dismiss();
                }
            });
        }
        // Wired whatever the circle is, so the popup can always be closed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_code;
    }
}
