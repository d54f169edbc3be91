/*
 * Binds AddressEditActivity's annotated view fields and click handler to its layout. Each view is
 * looked up by id in the source view and cast to the field's type. The three clickable views get a
 * debouncing listener that forwards to btnClick, and they are kept so unbind can detach them.
 * unbind clears every field and listener and may be called only once.
 */
package com.jaltevio.lcc.activity.address_edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  private View tvAddressView;
  private View btnSaveView;
  private View tvMoreView;

  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // findRequiredView throws if the id is missing; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'btnClick'");
    target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, so a fast
    // double tap calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.etDetails = Utils.findRequiredViewAsType(source, R.id.etDetails, "field 'etDetails'", EditText.class);
    target.tbDefault = Utils.findRequiredViewAsType(source, R.id.tbDefault, "field 'tbDefault'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'btnClick'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddressEditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContact = null;
    target.etPhone = null;
    target.tvAddress = null;
    target.etDetails = null;
    target.tbDefault = null;
    target.btnSave = null;
    target.tvMore = null;

    // Removing the listeners drops their reference to the activity, along with the cleared fields.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
