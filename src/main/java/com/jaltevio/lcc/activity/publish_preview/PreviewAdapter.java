/*
 * Binds each PreviewBean to one full-screen page that holds either a video player or a zoomable
 * photo. Beans of type 0 carry a local Item and the rest a remote Resource; the Item's video flag
 * or the Resource's type decides between player and photo. For preview type 4, a check box on each
 * page shows whether the bean is in the shared print selection in DataHolder and toggles it there.
 * The toggle keeps to the image and video limits taken from the product bean in DataHolder, and
 * all other preview types hide the box.
 */
package com.jaltevio.lcc.activity.publish_preview;

import android.content.Context;
import android.view.View;

import com.jaltevio.lcc.AppApplication;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.media.ImageBannerAdapter;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.jz.JZMediaIjk;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.jz.JzvdGz;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.ui.widget.CheckView;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.photoview.PhotoView;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseQuickAdapter<PreviewBean, BaseViewHolder> {

    private Context context;
    private ImageBannerAdapter.BannerItemClick bannerItemClick;
    /**
     * Set by the activity after construction and 0 until setPreviewType is called.
     */
    private int previewType;

    public PreviewAdapter(List<PreviewBean> data, Context context) {
        super(R.layout.item_preview, data);
        this.context = context;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewBean item) {
        // Type 0 means a locally picked item; any other value is read as a remote resource.
        if (item.getType() == 0) {
            Item bean = item.getItem();
            if (bean.isVideo()) {
                // setGone shows the view when passed true and hides it otherwise, so on each page
                // exactly one of the photo layout and the player is visible.
                helper.setGone(R.id.layoutPhoto, false);
                helper.setGone(R.id.jzView, true);
                JzvdGz jzView = helper.getView(R.id.jzView);
                jzView.setMediaInterface(JZMediaIjk.class);
                jzView.setTime(true);
                jzView.setUp(bean.path, "");
                // Playback starts as soon as the page is bound, not when it becomes the page in
                // view.
                jzView.startVideo();
            } else {
                helper.setGone(R.id.layoutPhoto, true);
                helper.setGone(R.id.jzView, false);
                PhotoView view = helper.getView(R.id.bannerImage);
                Glide.with(mContext)
                        .load(bean.path)
                        .placeholder(R.drawable.imagert)
                        .fitCenter()
                        .into(view);
            }
        } else {
            Resource bean = item.getResource();
            // Resource type 1 is played as video; every other type is shown as a still image from
            // its HD thumbnail.
            if (bean.getType() == 1) {
                helper.setGone(R.id.layoutPhoto, false);
                helper.setGone(R.id.jzView, true);
                JzvdGz jzView = helper.getView(R.id.jzView);
                jzView.setMediaInterface(JZMediaIjk.class);
                jzView.setTime(true);

                String uploadUrl = bean.getUrl();
                // Remote video plays from the URL that the application's proxy returns, not from
                // the raw resource URL.
                jzView.setUp(AppApplication.getProxy(context).getProxyUrl(uploadUrl), "");
                Jzvd.setVideoImageDisplayType(0);
                // The HD thumbnail is loaded into the player's own thumbnail view.
                Glide.with(context)
                        .load(bean.getThumbnailHDUrl())
                        .placeholder(R.drawable.imagert)
                        .centerInside()
                        .into(jzView.thumbImageView);
                jzView.startVideo();
            } else {
                helper.setGone(R.id.layoutPhoto, true);
                helper.setGone(R.id.jzView, false);
                PhotoView view = helper.getView(R.id.bannerImage);
                Glide.with(mContext)
                        .load(bean.getThumbnailHDUrl())
                        .placeholder(R.drawable.imagert)
                        .fitCenter()
                        .into(view);
            }
        }

        CheckView checkView = helper.getView(R.id.check_view);
        checkView.setCountable(false);

        if (previewType == 4) {
            checkView.setVisibility(View.VISIBLE);
            // The box starts checked when any remote entry in the print selection has this
            // resource's id. Local entries are skipped, and a null or empty selection leaves the
            // box's state untouched.
            List<PreviewBean> dataSpArr = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_print");
            if (ObjectUtils.isNotEmpty(dataSpArr)) {
                Boolean checked = false;
                for (int j = 0; j < dataSpArr.size(); j++) {
                    if (dataSpArr.get(j).getType() != 0) {
                        if (dataSpArr.get(j).getResource().getResourceId().equals(item.getResource().getResourceId())) {
                            checked = true;
                            break;
                        }
                    }
                }
                checkView.setChecked(checked);
            }
            checkView.setOnClickListener(v -> {
                ProductIntentBean productBean = (ProductIntentBean) DataHolder.getInstance().getData("data_product_bean");
                // Reads the limits from the product bean, which must already be in DataHolder when
                // the box is first tapped.
                int imageCountMax = productBean.getImageCountMax();
                int videoCount = productBean.getVideoCount();

                List<PreviewBean> dataSelectedArr = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_print");
                int imageSize = 0;
                int videoSize = 0;
                boolean alreadySelected = false;
                if (ObjectUtils.isNotEmpty(dataSelectedArr)) {
                    // Counts the selection by kind: local items by their image or video flag,
                    // remote ones as images for resource type 0 and as videos otherwise. The same
                    // pass notes whether this resource is already selected.
                    for (int j = 0; j < dataSelectedArr.size(); j++) {
                        if (dataSelectedArr.get(j).getType() == 0) {
                            if (dataSelectedArr.get(j).getItem().isImage()) {
                                imageSize++;
                            } else if (dataSelectedArr.get(j).getItem().isVideo()) {
                                videoSize++;
                            }
                        } else {
                            if (dataSelectedArr.get(j).getResource().getResourceId().equals(item.getResource().getResourceId())) {
                                alreadySelected = true;
                            }
                            if (dataSelectedArr.get(j).getResource().getType() == 0) {
                                imageSize++;
                            } else {
                                videoSize++;
                            }
                        }
                    }
                }

                // The limit only blocks adding. With imageCountMax 3 and three images selected,
                // tapping an unchecked image shows a toast and stops, while tapping a checked one
                // goes on and removes it.
                if (item.getResource().getType() == 0) {
                    if (imageSize >= imageCountMax && !alreadySelected) {
                        ToastUtil.showToastCenter("图片已达上限");
                        return;
                    }
                } else {
                    if (videoSize >= videoCount && !alreadySelected) {
                        ToastUtil.showToastCenter("视频已达上限");
                        return;
                    }
                }
                // Toggles by resource id: the first matching remote entry is removed, otherwise
                // this bean is appended. The list is then stored back so the activity and later
                // binds see the change.
                if (ObjectUtils.isNotEmpty(dataSelectedArr)) {
                    Boolean checked = false;
                    for (int j = 0; j < dataSelectedArr.size(); j++) {
                        if (dataSelectedArr.get(j).getType() != 0) {
                            if (dataSelectedArr.get(j).getResource().getResourceId().equals(item.getResource().getResourceId())) {
                                checked = true;
                                dataSelectedArr.remove(j);
                                break;
                            }
                        }
                    }
                    if (!checked) {
                        dataSelectedArr.add(item);
                    }
                    DataHolder.getInstance().setData("data_selected_print", dataSelectedArr);
                    checkView.setChecked(!checked);
                } else {
                    // A null or empty selection is replaced by a new list that holds only this
                    // bean.
                    dataSelectedArr = new ArrayList<>();
                    dataSelectedArr.add(item);
                    DataHolder.getInstance().setData("data_selected_print", dataSelectedArr);
                    checkView.setChecked(true);
                }
            });
        } else {
            checkView.setVisibility(View.GONE);
        }
    }

    public void setBannerItemClick(ImageBannerAdapter.BannerItemClick bannerItemClick) {
        this.bannerItemClick = bannerItemClick;
    }

    public interface BannerItemClick {
        void onBannerItemClick(int position);
    }

}
