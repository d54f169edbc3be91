/*
 * Binds LocalMedia items to square thumbnail cells through BaseQuickAdapter, using
 * item_camera_resource as the cell layout. Cell size comes from the screen width, video items show
 * a tag and their formatted duration, and image loading is handed to the static
 * CustomCameraConfig.imageEngine when one is set.
 */
package com.jaltevio.lcc.camera;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ResourceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    /**
     * Sizes cells so that four and a half cells plus four 3dp gaps fill the screen width. For
     * example, on a 1080 px screen where 3dp is 9 px, (1080 − 36) / 4.5 = 232 px.
     */
    private int itemWidth = (int) ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(3.0F) * 4) / 4.5);


    /**
     * The context parameter is not used; the list becomes the base adapter's data.
     */
    public ResourceAdapter(Context context, List<LocalMedia> resultList) {
        super(R.layout.item_camera_resource, resultList);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia media) {
        FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.fl_root);
        ImageView ivMedia = (ImageView) holder.getView(R.id.iv_media);
        ImageView ivVideoTag = (ImageView) holder.getView(R.id.iv_video_tag);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        // Width and height are forced to itemWidth on every bind, and params are created if the
        // cell has none.
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
        }
        frameLayout.setLayoutParams(layoutParams);

        String mimeType = media.getMimeType();
        boolean isVideo = PictureMimeType.isHasVideo(mimeType);
        PictureMimeType.isHasImage(mimeType);
        if (isVideo) {
            ivVideoTag.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            // The duration is in milliseconds and is divided into seconds, so 95000 ms shows as
            // 01:35.
            tvTime.setText(DateUtils.formatElapsedTime(media.getDuration() / 1000));
        } else {
            ivVideoTag.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        }
        String imagePath;
        // Edited images show their cut path instead of the original path.
        if (media.isEditorImage()) {
            imagePath = media.getCutPath();
        } else {
            imagePath = media.getPath();

        }
        // When no engine is set, no image is loaded into the cell.
        if (CustomCameraConfig.imageEngine != null) {
            CustomCameraConfig.imageEngine.loadImage(ivMedia.getContext(), imagePath, ivMedia);

        }


    }

}
