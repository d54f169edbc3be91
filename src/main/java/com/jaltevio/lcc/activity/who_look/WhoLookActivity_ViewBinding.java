/*
 * Connects the view fields and click handler of WhoLookActivity to its layout, and can disconnect
 * them again. The constructor finds each required view by id under a root view and stores it in
 * the matching activity field. It routes clicks on done_tv and invite_ll to btnClick through
 * debouncing listeners. unbind clears those fields and listeners, and it may run only once.
 */
package com.jaltevio.lcc.activity.who_look;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WhoLookActivity_ViewBinding implements Unbinder{
    private WhoLookActivity target;
    private View doneView;
    private View inviteView;

    public WhoLookActivity_ViewBinding(WhoLookActivity target) {
        // Without an explicit root, the window's decor view is searched, so the activity's content
        // must already be set.
        this(target,target.getWindow().getDecorView());
    }

    public WhoLookActivity_ViewBinding(WhoLookActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source,R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // A missing id fails here with the quoted field description rather than leaving the field
        // null.
        View view = Utils.findRequiredView(source, R.id.done_tv, "field 'done_tv' and method 'btnClick'");
        target.done_tv = Utils.castView(view,R.id.done_tv, "field 'done_tv'", TextView.class);
        doneView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive in a quick burst, so a double
        // tap does not run btnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        target.des_tv = Utils.findRequiredViewAsType(source,R.id.des_tv, "field 'des_tv'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source,R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.not_manager_ll = Utils.findRequiredViewAsType(source,R.id.not_manager_ll, "field 'not_manager_ll'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.invite_ll, "field 'invite_ll' and method 'btnClick'");
        target.invite_ll = Utils.castView(view2,R.id.invite_ll, "field 'invite_ll'", LinearLayout.class);
        inviteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        WhoLookActivity target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.done_tv = null;
        target.des_tv = null;
        target.refresh = null;
        target.not_manager_ll = null;
        target.invite_ll = null;

        // Removing the listeners drops their reference to the activity, which they hold through
        // target.
        doneView.setOnClickListener(null);
        doneView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
    }
}
