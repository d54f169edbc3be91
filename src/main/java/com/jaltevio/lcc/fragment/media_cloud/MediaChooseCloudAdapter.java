/*
 * Adapts cloud resources into MediaGridCloud cells whose checked state mirrors the selected map
 * owned by ChoosePrintMediaActivity. The context must be that activity, since it is cast to it for
 * the map, the limit checks and selectMedia. A check-box tap either removes the resource or, after
 * assertAddSelection passes its pixel, aspect and count checks, adds it. Both paths then refresh
 * the row and notify the check-state listener. Thumbnail taps go to the registered
 * OnMediaClickListener.
 */
package com.jaltevio.lcc.fragment.media_cloud;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_media_print.ChoosePrintMediaActivity;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.matisse.internal.ui.widget.CheckView;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;

/**
 * Acts as its own grid-click listener, so every bound cell reports thumbnail, check and warning
 * taps back to this adapter.
 */
public class MediaChooseCloudAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> implements
        MediaGridCloud.OnMediaGridClickListener  {


    private Context context;

    public MediaChooseCloudAdapter(Context context) {
        super(R.layout.media_grid_item_cloud);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        // The item layout's root view must be a MediaGridCloud, or this cast fails.
        MediaGridCloud cloud = (MediaGridCloud) helper.itemView;

        // preBindMedia is called before bindMedia so the cell has its holder and settings before
        // the resource is applied.
        MediaGridCloud.PreBindInfo info = new MediaGridCloud.PreBindInfo(
                0, false,  helper);
        cloud.preBindMedia(info);
        cloud.bindMedia(item);
        cloud.setOnMediaGridClickListener(this);

        setCheckStatus(item, cloud);


    }

    /**
     * A resource is checked only when its id is a key in the activity's selected map; enabled and
     * checked are always set together.
     */
    private void setCheckStatus(Resource res, MediaGridCloud cloud) {
        HashMap<String, Resource> selectedRes = ((ChoosePrintMediaActivity) context).getSelectedRes();
        if (selectedRes.keySet().contains(res.getResourceId())) {
            cloud.setCheckEnabled(true);
            cloud.setChecked(true);
        } else {
            cloud.setCheckEnabled(false);
            cloud.setChecked(false);
        }
    }



    @Override
    public void onThumbnailClicked(ImageView thumbnail, Resource resource,
                                   RecyclerView.ViewHolder holder) {
        // The position is read at click time from the holder, not from when the cell was bound.
        if (mOnMediaClickListener != null) {
            mOnMediaClickListener.onMediaClick(resource,
                    holder.getAdapterPosition());
        }
    }

    @Override
    public void onCheckViewClicked(CheckView checkView, Resource resource, RecyclerView.ViewHolder holder) {

        // The activity's map is changed in place here, so the activity and later binds see the new
        // selection.
        HashMap<String, Resource> selectedRes = ((ChoosePrintMediaActivity) context).getSelectedRes();
        if (selectedRes.keySet().contains(resource.getResourceId())) {
            selectedRes.remove(resource.getResourceId());
            // The map is updated before notifyItemChanged so the rebind in setCheckStatus reads
            // the new state.
            notifyCheckStateChanged(holder.getAdapterPosition());
            ((ChoosePrintMediaActivity)context).selectMedia(-1, null, resource);

        } else {
            // The context of the tapped view is used for the warning popups, while the limit
            // checks still cast the adapter's context.
            if (assertAddSelection(holder.itemView.getContext(), resource)) {
                selectedRes.put(resource.getResourceId(), resource);
                notifyCheckStateChanged(holder.getAdapterPosition());
                ((ChoosePrintMediaActivity)context).selectMedia(1, null, resource);
            }
        }
    }

    @Override
    public void onWarnInfoClicked(TextView warnButton, Resource resource, RecyclerView.ViewHolder holder) {
        PopupHintView customPopup = new PopupHintView(context);
        // Picks between the same two hints assertAddSelection shows, by comparing the button label
        // with the low-pixel label.
        if(warnButton.getText().equals("像素不足")){
            customPopup.setHint("照片尺寸过小！印刷后，照片会出现严重模糊，请勿选择本张照片。");
        }else {
            customPopup.setHint("照片尺寸异常！印刷后，照片会出现裁切、变形等问题，请勿选择本张照片。");
        }

        customPopup.setKnow("知道了");
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(customPopup).show();
    }

    /**
     * Redraws one row and then tells the check-state listener, if one is registered, that the
     * selection changed.
     */
    private void notifyCheckStateChanged(int position) {
        notifyItemChanged(position);
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    /**
     * Type 0 is checked as an image and type 1 as a video; any other type is refused. It returns
     * true only when the resource may be added.
     */
    private boolean assertAddSelection(Context context, Resource resource) {
        if(resource.getType()==0){
            // A missing dimension counts as 1000, so a resource with neither size gives exactly
            // 1,000,000 pixels and passes the size check.
            Integer width = resource.getWidth()==null?1000:resource.getWidth();
            Integer height = resource.getHeight()==null?1000:resource.getHeight();
            // For example 800x1200 gives 960,000 pixels, below the limit, so it is refused with
            // the low-pixel hint.
            if (width * height < 1000000) {
                PopupHintView customPopup = new PopupHintView(context);
                customPopup.setHint("照片尺寸过小！印刷后，照片会出现严重模糊，请勿选择本张照片。");

                customPopup.setKnow("知道了");
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(customPopup)
                        .show();

                return false;
            }else if(width>4*height|| height>4*width){
                PopupHintView customPopup = new PopupHintView(context);
                customPopup.setHint("照片尺寸异常！印刷后，照片会出现裁切、变形等问题，请勿选择本张照片。");

                customPopup.setKnow("知道了");
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(customPopup)
                        .show();

                return false;
            }else {
                // The count limit is checked only after the size and aspect checks pass.
                boolean canAddImage = ((ChoosePrintMediaActivity)context).canAddImage();
                if(!canAddImage){
                    ToastUtil.showToastCenter("图片已达上限");
                    return false;
                }
                return true;
            }
        }else if(resource.getType()==1){
            boolean canAddVideo = ((ChoosePrintMediaActivity)context).canAddVideo();
            if(!canAddVideo){
                ToastUtil.showToastCenter("视频已达上限");
                return false;
            }
            return true;
        }else {
            ToastUtil.showToastCenter("文件格式错误");
            return false;
        }
    }

    /**
     * Only one listener is held, so registering again replaces the previous one.
     */
    private CheckStateListener mCheckStateListener;
    public void registerCheckStateListener(CheckStateListener listener) {
        mCheckStateListener = listener;
    }

    public void unregisterCheckStateListener() {
        mCheckStateListener = null;
    }

    /**
     * Single slot for thumbnail-tap handling; while it is null, thumbnail taps do nothing.
     */
    private OnMediaClickListener mOnMediaClickListener;

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void unregisterOnMediaClickListener() {
        mOnMediaClickListener = null;
    }



    public interface CheckStateListener {

        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Resource resourceInfo, int adapterPosition);
    }

}
