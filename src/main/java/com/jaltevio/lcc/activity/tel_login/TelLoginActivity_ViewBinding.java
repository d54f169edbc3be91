/*
 * Connects TelLoginActivity's annotated fields and click handler to the views in its layout, and
 * undoes that in unbind. The constructor looks up each view by id and assigns the four fields. It
 * also gives the button, the clear icon and the two protocol texts a DebouncingOnClickListener
 * that forwards to btnClick. The clicked views are kept in their own view fields so that unbind
 * can remove their listeners. unbind nulls the activity's fields and then detaches each listener.
 */
package com.jaltevio.lcc.activity.tel_login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class TelLoginActivity_ViewBinding implements Unbinder {
    private TelLoginActivity target;

    private View view7f0800b1;
    private View view7f0800b9;
    private View view7f08057a;
    private View view7f08055c;

    public TelLoginActivity_ViewBinding(TelLoginActivity target) {
        // Without an explicit root, lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TelLoginActivity_ViewBinding(final TelLoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnClearEdit, "field 'btnClearEdit' and method 'btnClick'");
        target.btnClearEdit = Utils.castView(view, R.id.btnClearEdit, "field 'btnClearEdit'", ImageView.class);
        view7f0800b1 = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
        // handled one, so a quick double tap reaches btnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGetVCode, "field 'btnGetVCode' and method 'btnClick'");
        target.btnGetVCode = Utils.castView(view, R.id.btnGetVCode, "field 'btnGetVCode'", Button.class);
        view7f0800b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tvUserPro, "method 'btnClick'");
        view7f08057a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPriPro, "method 'btnClick'");
        view7f08055c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TelLoginActivity target = this.target;
        // A second unbind fails here instead of dereferencing the views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.btnClearEdit = null;
        target.btnGetVCode = null;
        target.cbProtocol = null;

        // Removing the listeners drops the references the views hold back to the activity through
        // the anonymous listeners.
        view7f0800b1.setOnClickListener(null);
        view7f0800b1 = null;
        view7f0800b9.setOnClickListener(null);
        view7f0800b9 = null;
        view7f08057a.setOnClickListener(null);
        view7f08057a = null;
        view7f08055c.setOnClickListener(null);
        view7f08055c = null;
    }
}
