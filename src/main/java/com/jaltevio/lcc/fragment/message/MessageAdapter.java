/*
 * Binds each MessageGroup to an item_message_group row through BaseQuickAdapter, which calls
 * convert for every row it shows and reuses row views.
 */
package com.jaltevio.lcc.fragment.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row per message group: icon, name, latest message and the unread count.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageResponse.MessageGroup, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResponse.MessageGroup item) {
        ImageView imgIcon = helper.getView(R.id.img_icon);
        // Loads the icon with Glide, cropped to a circle, and shows the placeholder until the
        // image arrives. Passing mContext ties the load to the adapter's context.
        Glide.with(mContext)
                .load(item.getIcon())
                .placeholder(R.drawable.imageol)
                .circleCrop()
                .into(imgIcon);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_content, item.getLastMessage());

        // The badge shows only while there are unread messages.
        TextView tvUnread = helper.getView(R.id.tv_unread);
        // Visibility is set in both branches because rows are recycled. For example, a row reused
        // from a group with 5 unread would otherwise keep its badge when it shows a group with 0.
        if (item.getUnReadCount() > 0) {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(String.valueOf(item.getUnReadCount()));
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }
}
