/*
 * Binds each Resource into a recycler row as either a video player or a zoomable photo. For photos
 * with face-box metadata, it paints a ring around the face onto a copy of the loaded image.
 * convert picks the branch from the item type and first cancels any face-ring load still attached
 * to the reused PhotoView. Taps on the player or the photo go to the single ItemClick given to
 * setItemClick. When isPerson is set, photo rows also get a tap handler on the warning label that
 * opens a hint popup.
 */
package com.jaltevio.lcc.activity.resource_info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdMedia;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ScreenUtils;
import com.jaltevio.lcc.view.photoview.PhotoView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class ResourceInfoAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {
    private Context context;
    /**
     * Defaults to false. Only when it is true and the item is a photo (type 0) does convert wire
     * the warning-label popup instead of hiding the label.
     */
    private Boolean isPerson = false;

    public ResourceInfoAdapter(List<Resource> data,Context context) {
        super(R.layout.item_preview_resource, data);
        this.context = context;
    }

    public void setIsPerson(Boolean isPerson) {
        this.isPerson = isPerson;
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        PhotoView bannerImage = helper.getView(R.id.bannerImage);
        // loadResourceWithFaceRect keeps its Glide target under this tag. Clearing it on rebind
        // cancels that request, so a late result for the previous item cannot draw over the
        // recycled row, and resetting the tag lets the next bind start clean.
        Object oldTarget = bannerImage.getTag(R.id.bannerImage);
        if (oldTarget instanceof SimpleTarget) {
            Glide.with(mContext).clear((SimpleTarget<?>) oldTarget);
            bannerImage.setTag(R.id.bannerImage, null);
        }
        // Type 1 plays as video, and every other type takes the photo branch. With
        // BaseQuickAdapter.setGone, true means visible, so both visibilities are set explicitly on
        // every bind to undo the other branch's state.
        if (item.getType() == 1) {
            helper.setGone(R.id.layoutPhoto, false);
            helper.setGone(R.id.jzView, true);
            JzvdMedia jzvdMedia = helper.getView(R.id.jzView);
            jzvdMedia.setTime(true);
            jzvdMedia.setMediaInterface(JZMediaIjk.class);//内核设置
            jzvdMedia.setUp(AppApplication.getProxy(mContext).getProxyUrl(item.getUrl()), "");
            jzvdMedia.setNeedDisplayType(true);
            Jzvd.setVideoImageDisplayType(0);
            Glide.with(mContext)
                    .load(item.getThumbnailHDUrl())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
                    .into(jzvdMedia.thumbImageView);
            Jzvd.setSilence(false);
            jzvdMedia.setOnClickListener(v -> {
                // The position is read at tap time rather than at bind time, so it follows moves
                // in the list. A removed row reports RecyclerView.NO_POSITION (-1), and that value
                // is passed on unchanged.
                if (itemClick != null)
                    itemClick.onItemClick(helper.getAdapterPosition(), v);
            });

            // Playback starts as soon as the row is bound, not on a tap.
            jzvdMedia.startVideo();
        } else {
            helper.setGone(R.id.layoutPhoto, true);
            helper.setGone(R.id.jzView, false);
            if (hasFaceRectInfo(item)) {
                loadResourceWithFaceRect(item, bannerImage);
            } else {
                Glide.with(mContext)
                        .load(item.getThumbnailHDUrl())
                        .placeholder(R.drawable.imagert)
                        .fitCenter()
                        .into(bannerImage);
            }
            bannerImage.setOnClickListener(v -> {
                if (itemClick != null)
                    itemClick.onItemClick(helper.getAdapterPosition(), v);
            });
        }


        ImageView star = helper.getView(R.id.star);
        star.setVisibility(View.GONE);
        LinearLayout error_ll = helper.getView(R.id.error_ll);
        ImageView error_iv = helper.getView(R.id.error_iv);
        TextView error_tv = helper.getView(R.id.error_tv);

        if (isPerson && item.getType() == 0) {

            // With no circle stored under this key, the method returns before the label gets a
            // click handler, and the label's visibility stays as it was.
            Circle circle = (Circle) DataHolder.getInstance().getData("data_circle");
            if (ObjectUtils.isEmpty(circle)) {
                return;
            }
            error_ll.setOnClickListener(v -> {
                PopupHintView popupHintView = new PopupHintView(mContext);
                popupHintView.setImageView(R.drawable.icon001a);
                // The hint is picked by matching the label's text at tap time against four fixed
                // captions. Any other text leaves the popup without a hint.
                if (error_tv.getText().equals("像素不足")) {
                    popupHintView.setHint("该图标表示照片的像素不足，若用于印刷效果差");
                } else if (error_tv.getText().equals("相似度略低")) {
                    popupHintView.setHint("该图标表示照片与该组人脸相似度较低");
                } else if (error_tv.getText().equals("可能重复")) {
                    popupHintView.setHint("该图标表示分组内有与此张照片相似度极高的内容，可能存在重复");
                } else if (error_tv.getText().equals("尺寸非常规")) {
                    popupHintView.setHint("该图标表示照片的尺寸并非常规尺寸，若用于印刷效果差");
                }
                popupHintView.setKnow("知道了");
                new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asCustom(popupHintView)
                        .show();
            });
        } else {
            star.setVisibility(View.GONE);
            error_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Loads into a custom target instead of the view, so the ring can be painted on a bitmap copy
     * before it is shown. The target returned by into is stored in the view's tag for convert to
     * cancel.
     */
    private void loadResourceWithFaceRect(Resource item, PhotoView imageView) {
        imageView.setTag(R.id.bannerImage, Glide.with(mContext)
                .load(item.getThumbnailHDUrl())
                .placeholder(R.drawable.imagert)
                .fitCenter()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // 显示坐标
                        float resourceWidth = item.getWidth();
                        float resourceHeight = item.getHeight();

                        // Item width and height are swapped when their orientation disagrees with
                        // the decoded drawable, so the scale compares like sides. For example, an
                        // item of 4000x3000 decoded as 750x1000 is treated as 3000x4000. The face
                        // box values are not swapped.
                        boolean exchange = (item.getWidth() >= item.getHeight()) != (resource.getIntrinsicWidth() >= resource.getIntrinsicHeight());
                        if (exchange) {
                            resourceWidth = item.getHeight();
                            resourceHeight = item.getWidth();
                        }
                        float left = item.getFaceBoundaryX();
                        float top = item.getFaceBoundaryY();
                        float faceWidth = item.getFaceBoundaryWidth();
                        float faceHeight = item.getFaceBoundaryHeight();

                        float screenWidth = ScreenUtils.getScreenSize(context)[0];
                        float screenHeight = ScreenUtils.getScreenSize(context)[1];

                        // d reduces to half the diagonal of the face box, sqrt(w²/4 + h²/4). A
                        // 100x80 box gives sqrt(2500 + 1600) ≈ 64, so the ring radius of 1.25 * d
                        // is about 80 in item coordinates.
                        float d = (float) Math.sqrt(faceWidth * (faceWidth / 2) / 2 + faceHeight * (faceHeight / 2) / 2);

                        // Maps item coordinates onto the decoded bitmap. An item 3000 wide decoded
                        // to 750 gives 0.25, so a face centre at x = 1200 lands at 300.
                        float scale = resource.getIntrinsicWidth() * 1.0f / resourceWidth;
                        float imageScale = 1.0f;
                        // Estimates the fit-to-screen factor. If the image is relatively wider
                        // than the screen, its width is the limit; otherwise its height is.
                        if (resourceWidth / screenWidth > resourceHeight / screenHeight) {
                            imageScale = screenWidth * 1.0f / resource.getIntrinsicWidth();
                        } else {
                            imageScale = screenHeight * 1.0f / resource.getIntrinsicHeight();
                        }
                        Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        resource.draw(canvas);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);//去除锯齿
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(0xCCFFFFFF);
                        // Dividing the dp stroke by imageScale offsets the later fit-to-screen
                        // scaling, so the ring keeps about the same on-screen thickness. With
                        // imageScale 1.08, the 4 dp stroke becomes about 3.7 dp before conversion
                        // to pixels.
                        paint.setStrokeWidth(dip2px(context, 4 * 1.0f / imageScale));
                        canvas.drawCircle((left + faceWidth / 2) * scale, (top + faceHeight / 2) * scale, 1.25f * d * scale, paint);
                        // A narrower orange stroke over the same circle as the wider white one
                        // leaves a white edge on both sides of the orange line.
                        paint.setColor(0xCCF18B1A);
                        paint.setStrokeWidth(dip2px(context, 2 * 1.0f / imageScale));
                        canvas.drawCircle((left + faceWidth / 2) * scale, (top + faceHeight / 2) * scale, 1.25f * d * scale, paint);
                        imageView.setImageBitmap(bitmap);
                    }
                }));
    }

    /**
     * The ring code unboxes all six values, so any null among them sends the item to the plain
     * image load instead.
     */
    private boolean hasFaceRectInfo(Resource info) {
        return info.getFaceBoundaryHeight() != null &&
                info.getFaceBoundaryX() != null &&
                info.getFaceBoundaryY() != null &&
                info.getFaceBoundaryWidth() != null &&
                info.getWidth() != null &&
                info.getHeight() != null;
    }

    /**
     * Uses the display density and rounds to the nearest pixel by adding 0.5 before truncating.
     * For example, 3.7 dp at density 3 gives 11.1 + 0.5, which casts to 11.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface ItemClick {
        void onItemClick(int position, View v);
    }

    /**
     * Stays null until setItemClick is called; taps are ignored while it is null.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
