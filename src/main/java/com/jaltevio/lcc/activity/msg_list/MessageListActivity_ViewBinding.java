/*
 * Binds five view fields of MessageListActivity by resource id and clears them again on unbind.
 * Each lookup fails at bind time if the view is missing or has the wrong type, rather than leaving
 * a null field.
 */
package com.jaltevio.lcc.activity.msg_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
    private MessageListActivity target;

    public MessageListActivity_ViewBinding(MessageListActivity target) {
        // Uses the window's decor view, so this must run after the activity's content view has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.no_message_ll = Utils.findRequiredViewAsType(source, R.id.no_message_ll, "field 'no_message_ll'", RelativeLayout.class);
        target.imgNoMsg = Utils.findRequiredViewAsType(source, R.id.img_msg_empty, "field 'imgNoMsg'", ImageView.class);
        target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg_empty, "field 'tvNoMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageListActivity target = this.target;
        // unbind can succeed only once, because target is cleared right below; a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.recyclerView = null;
        target.no_message_ll = null;
        target.imgNoMsg = null;
        target.tvNoMsg = null;
    }
}
