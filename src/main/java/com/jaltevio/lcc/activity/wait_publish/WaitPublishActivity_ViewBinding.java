/*
 * Butter Knife binding for the activity's three annotated fields. The constructor looks up each
 * view by id under the root and assigns it. `unbind` nulls the fields and refuses a second call.
 */
package com.jaltevio.lcc.activity.wait_publish;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WaitPublishActivity_ViewBinding implements Unbinder {

    private WaitPublishActivity target;

    public WaitPublishActivity_ViewBinding(WaitPublishActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public WaitPublishActivity_ViewBinding(WaitPublishActivity source, View root) {
        this.target = source;
        // The lookup throws when the id is absent or the view has a different type; the field
        // description is put in the error message.
        source.refresh = Utils.findRequiredViewAsType(root, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        source.recyclerView = Utils.findRequiredViewAsType(root, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        source.no_message_tv = Utils.findRequiredViewAsType(root, R.id.no_message_tv, "field 'no_message_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        WaitPublishActivity target = this.target;
        // A null target means `unbind` has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.refresh = null;
        target.recyclerView = null;
        target.no_message_tv = null;
    }
}
