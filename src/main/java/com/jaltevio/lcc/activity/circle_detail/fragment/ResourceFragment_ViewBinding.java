/*
 * Binds ResourceFragment's five empty-state and create-hint views to their layout ids, on top of
 * the base fragment's bindings, and sets them back to null on unbind.
 */
package com.jaltevio.lcc.activity.circle_detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class ResourceFragment_ViewBinding extends CircleSubDetailFragment_ViewBinding {
  private ResourceFragment target;

  public ResourceFragment_ViewBinding(ResourceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails, and the message names the
    // field.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_resource_empty, "field 'llEmpty'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'tvEmpty'", TextView.class);
    target.itvCreateTip = Utils.findRequiredViewAsType(source, R.id.tv_create_tip, "field 'itvCreateTip'", TextView.class);
    target.imgCreateTip = Utils.findRequiredViewAsType(source, R.id.img_create_tip, "field 'imgCreateTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResourceFragment target = this.target;
    // A second unbind throws, because target is set to null on the first. This class's fields are
    // cleared before the base class unbinds its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.itvCreateTip = null;
    target.imgCreateTip = null;

    super.unbind();
  }
}
