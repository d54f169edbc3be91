/*
 * Attaches UserEditActivity's view fields to views found under a root view and routes clicks on
 * the avatar row, the name row, the clear icon and the confirm button to btnClick. The
 * one-argument constructor uses the activity window's decor view as that root. Each lookup is
 * required: a missing id or a view of the wrong type throws, with the quoted field description in
 * the message. Each clickable view is also kept in its own field, so unbind can detach the
 * listener after it nulls the activity's fields. unbind can run only once.
 */
package com.jaltevio.lcc.activity.user_edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class UserEditActivity_ViewBinding implements Unbinder {
    private UserEditActivity target;

    /**
     * These four fields hold the views that got click listeners, so unbind can detach them even
     * after the activity's fields are nulled.
     */
    private View view7f080302;
    private View view7f080327;
    private View view7f080278;
    private View view7f0805a0;

    public UserEditActivity_ViewBinding(UserEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lookup order does not matter, but every id must exist under source, or construction
     * fails partway with fields only partly set.
     */
    public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
        this.target = target;

        View view;
        target.llFieldsContainer = Utils.findRequiredViewAsType(source, R.id.ll_fields_container, "field 'llFieldsContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_avatar, "field 'llAvatar' and method 'btnClick'");
        target.llAvatar = Utils.castView(view, R.id.ll_avatar, "field 'llAvatar'", LinearLayout.class);
        view7f080302 = view;
        // DebouncingOnClickListener ignores a click that arrives before its debounce resets, so a
        // fast double tap reaches btnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'btnClick'");
        target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
        view7f080327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.llEditName = Utils.findRequiredViewAsType(source, R.id.ll_name_edit, "field 'llEditName'", LinearLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'btnClick'");
        target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
        view7f080278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'btnClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view7f0805a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UserEditActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llFieldsContainer = null;
        target.llAvatar = null;
        target.imgAvatar = null;
        target.llName = null;
        target.tvName = null;
        target.llEditName = null;
        target.etName = null;
        target.imgClear = null;
        target.tvConfirm = null;

        // Clearing the listeners drops their references to the activity, which the anonymous
        // listeners capture.
        view7f080302.setOnClickListener(null);
        view7f080302 = null;
        view7f080327.setOnClickListener(null);
        view7f080327 = null;
        view7f080278.setOnClickListener(null);
        view7f080278 = null;
        view7f0805a0.setOnClickListener(null);
        view7f0805a0 = null;
    }
}
