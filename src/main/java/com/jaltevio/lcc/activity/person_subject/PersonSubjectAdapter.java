/*
 * Binds one PersonBean per item_subject_person row: the name, a line of photo, video and starred
 * counts, and a rounded avatar.
 */
package com.jaltevio.lcc.activity.person_subject;

import android.widget.ImageView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PersonSubjectAdapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> {

    public PersonSubjectAdapter(){
        super(R.layout.item_subject_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean item) {
        String name = item.getName();
        // Rows with a null or empty name show this fallback label instead of a blank.
        if(StringUtil.isEmpty(name)) name = "未命名";
        helper.setText(R.id.name_tv, name);
        helper.setText(R.id.count_tv,"照片："+item.getPhotoCount()+"  |  视频："+item.getVideoCount() + "  |  标星：" + item.getStarCount());

        ImageView avatar_iv = helper.getView(R.id.avatar_iv);
        // The avatar is center-cropped and rounded with a 24dp radius and kept in Glide's disk
        // cache. The bundled icon, shaped the same way, is loaded as the thumbnail, so it shows
        // until the avatar arrives.
        RequestOptions options = new RequestOptions().centerCrop()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(24)))).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(avatar_iv.getContext()).load(item.getAvatar()).centerCrop().apply(options)
                .thumbnail(Glide.with(avatar_iv.getContext()).load(R.mipmap.icon2020).apply(new RequestOptions().centerCrop()
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(24)))))).into(avatar_iv);
    }
}
