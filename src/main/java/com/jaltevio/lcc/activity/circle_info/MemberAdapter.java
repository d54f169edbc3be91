/*
 * Binds User entries to round avatar cells in item_member_ava. A user with an empty id gets a
 * fixed drawable and every other user gets the avatar loaded from their URL. Both paths use Glide
 * with the same placeholder, so a cell shows that image until loading finishes.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.util.GlideCircleWithBorder;
import com.jaltevio.lcc.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public MemberAdapter() {
        this(null);
    }

    public MemberAdapter(List<User> data) {
        super(R.layout.item_member_ava, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, User item) {
        int itemCount = getItemCount();
        int position = helper.getAdapterPosition();

        SquareImageView imgAva = helper.getView(R.id.imgAva);
        // The empty-id case loads a bundled icon with a plain circle crop and no border.
        if (StringUtil.isEmpty(item.getUserId())) {//无用户id时显示固定图标
            Glide.with(imgAva.getContext()).load(R.drawable.iconf005).placeholder(R.drawable.imageol).circleCrop().into(imgAva);
        } else {
            // For real users the avatar is also run through GlideCircleWithBorder with a border
            // width of 1.5 and a white colour.
            Glide.with(imgAva.getContext()).load(item.getAvatar()).placeholder(R.drawable.imageol).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transform(new GlideCircleWithBorder(imgAva.getContext(), 1.5f, Color.parseColor("#ffffff"))).into(imgAva);
        }
    }


}
