/*
 * Binds the fragment's four view fields to their layout ids when a view is attached, and clears
 * them on unbind. unbind may run only once per binding, because it drops the target reference and
 * throws if called again.
 */
package com.jaltevio.lcc.fragment.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicTabFragment_ViewBinding implements Unbinder {
    private DynamicTabFragment target;

    @UiThread
    public DynamicTabFragment_ViewBinding(DynamicTabFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or has the wrong type, so
        // the layout must contain all four views.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.createDynamic = Utils.findRequiredViewAsType(source, R.id.tv_create_dynamic, "field 'createDynamic'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicTabFragment target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.createDynamic = null;
    }
}
