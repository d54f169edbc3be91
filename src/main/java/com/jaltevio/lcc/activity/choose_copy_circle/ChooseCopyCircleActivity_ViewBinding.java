/*
 * Connects ChooseCopyCircleActivity's annotated fields and its btnClick handler to the views in
 * its layout. The constructor looks up each view by id from the given root and fails with an
 * exception if a required view is missing or has the wrong type. It then gives the finish button
 * and the create row click listeners that ignore rapid repeated taps. unbind undoes all of this
 * and may be called only once.
 */
package com.jaltevio.lcc.activity.choose_copy_circle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseCopyCircleActivity_ViewBinding implements Unbinder {
    private ChooseCopyCircleActivity target;

    /**
     * References to the two clickable views are kept so unbind can remove their listeners.
     */
    private View view7f08014b;
    private View view7f080546;

    public ChooseCopyCircleActivity_ViewBinding(ChooseCopyCircleActivity target) {
        // Uses the window's decor view as the root, so views are looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseCopyCircleActivity_ViewBinding(final ChooseCopyCircleActivity target, View source) {
        this.target = target;

        View view;
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'btnClick'");
        target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
        view7f080546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.creat_ll, "field 'creat_ll' and method 'btnClick'");
        target.creat_ll = Utils.castView(view, R.id.creat_ll, "field 'creat_ll'", LinearLayout.class);
        view7f08014b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseCopyCircleActivity target = this.target;
        // A second call to unbind throws, because target has already been set to null by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.recyclerView = null;
        target.tvMore = null;
        target.creat_ll = null;

        view7f080546.setOnClickListener(null);
        view7f080546 = null;
        view7f08014b.setOnClickListener(null);
        view7f08014b = null;
    }
}
