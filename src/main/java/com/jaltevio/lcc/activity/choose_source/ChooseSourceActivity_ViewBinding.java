/*
 * Connects ChooseSourceActivity's view fields to the views in its layout and forwards clicks on
 * the capture, record, scan and close views to btnClick. The constructor looks up each view by id
 * and fails at once if one is missing or of the wrong type. It keeps the clickable views so unbind
 * can detach their listeners later. unbind may run only once; it nulls the activity's fields and
 * listeners so neither keeps the other alive.
 */
package com.jaltevio.lcc.activity.choose_source;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class ChooseSourceActivity_ViewBinding implements Unbinder {
    private ChooseSourceActivity target;

    /**
     * These four views are kept only so unbind can remove the click listeners set on them.
     */
    private View view2131230746;
    private View view2131230751;
    private View view2131230753;
    private View view2131230748;

    public ChooseSourceActivity_ViewBinding(ChooseSourceActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseSourceActivity_ViewBinding(final ChooseSourceActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a TextView; the quoted text names the
        // field in that error.
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.a_sc_date, "field 'dateTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.a_sc_time, "field 'timeTV'", TextView.class);
        target.weekTV = Utils.findRequiredViewAsType(source, R.id.a_sc_week, "field 'weekTV'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, so the error text names both.
        view = Utils.findRequiredView(source, R.id.a_sc_capture, "field 'captureLayout' and method 'btnClick'");
        target.captureLayout = Utils.castView(view, R.id.a_sc_capture, "field 'captureLayout'", RelativeLayout.class);
        view2131230746 = view;
        // A debouncing listener drops taps that arrive before the previous one has been handled,
        // so a double tap runs btnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_sc_record, "field 'recordLayout' and method 'btnClick'");
        target.recordLayout = Utils.castView(view, R.id.a_sc_record, "field 'recordLayout'", RelativeLayout.class);
        view2131230751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_sc_scan, "field 'scanLayout' and method 'btnClick'");
        target.scanLayout = Utils.castView(view, R.id.a_sc_scan, "field 'scanLayout'", RelativeLayout.class);
        view2131230753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_sc_closeiv, "field 'closeTV' and method 'btnClick'");
        target.closeTV = Utils.castView(view, R.id.a_sc_closeiv, "field 'closeTV'", ImageView.class);
        view2131230748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseSourceActivity target = this.target;
        // A second unbind call finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTV = null;
        target.timeTV = null;
        target.weekTV = null;
        target.captureLayout = null;
        target.recordLayout = null;
        target.scanLayout = null;
        target.closeTV = null;

        // Removing the listeners drops the anonymous listeners' references to the activity.
        view2131230746.setOnClickListener(null);
        view2131230746 = null;
        view2131230751.setOnClickListener(null);
        view2131230751 = null;
        view2131230753.setOnClickListener(null);
        view2131230753 = null;
        view2131230748.setOnClickListener(null);
        view2131230748 = null;
    }
}
