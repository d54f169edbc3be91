/*
 * Binds the order submit screen's views into OrderSubmitActivity's fields and sends clicks on five
 * views to its single onClick method. The constructor looks up each view by id under the source
 * view and casts it to the field's type. It also keeps the five clickable views in fields of its
 * own so that unbind can later detach their listeners. The binding must be built after the layout
 * is set, because every lookup is required. unbind may be called only once, and after it the
 * activity's bound fields are null.
 */
package com.jaltevio.lcc.activity.order_submit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltevio.lcc.R;

public class OrderSubmitActivity_ViewBinding implements Unbinder {
  private OrderSubmitActivity target;

  private View tvCouponMoneyView;

  private View btnSubmitOrderView;

  private View layoutAddressView;

  private View btnPlusView;

  private View btnMinusView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public OrderSubmitActivity_ViewBinding(OrderSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderSubmitActivity_ViewBinding(final OrderSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field when the id is absent from
    // the layout or the view has another type.
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tvAddressName, "field 'tvAddressName'", TextView.class);
    target.tvAddressAddress = Utils.findRequiredViewAsType(source, R.id.tvAddressAddress, "field 'tvAddressAddress'", TextView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
    target.tvProductPage = Utils.findRequiredViewAsType(source, R.id.tvProductPage, "field 'tvProductPage'", TextView.class);
    target.tvProductContent = Utils.findRequiredViewAsType(source, R.id.tvProductContent, "field 'tvProductContent'", TextView.class);
    target.tvPayCount = Utils.findRequiredViewAsType(source, R.id.tvPayCount, "field 'tvPayCount'", TextView.class);
    target.layout_storediscount = Utils.findRequiredViewAsType(source, R.id.layout_storediscount, "field 'layout_storediscount'", FrameLayout.class);
    target.tv_store_discont = Utils.findRequiredViewAsType(source, R.id.tv_store_discont, "field 'tv_store_discont'", TextView.class);
    target.tvPrintType = Utils.findRequiredViewAsType(source, R.id.tvPrintType, "field 'tvPrintType'", TextView.class);
    // A view that is both a field and a click target is found once, cast separately, and
    // remembered so its listener can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.tvCouponMoney, "field 'tvCouponMoney' and method 'onClick'");
    target.tvCouponMoney = Utils.castView(view, R.id.tvCouponMoney, "field 'tvCouponMoney'", TextView.class);
    tvCouponMoneyView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap calls onClick once. Every clickable view shares the same
    // onClick, which has to tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvOrderAmount, "field 'tvOrderAmount'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tvFreight, "field 'tvFreight'", TextView.class);
    target.tvFinalAmount = Utils.findRequiredViewAsType(source, R.id.tvFinalAmount, "field 'tvFinalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitOrder, "field 'btnSubmitOrder' and method 'onClick'");
    target.btnSubmitOrder = Utils.castView(view, R.id.btnSubmitOrder, "field 'btnSubmitOrder'", TextView.class);
    btnSubmitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The address layout and the plus and minus buttons only take clicks, so no activity field is
    // set for them.
    view = Utils.findRequiredView(source, R.id.layoutAddress, "method 'onClick'");
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlus, "method 'onClick'");
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMinus, "method 'onClick'");
    btnMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderSubmitActivity target = this.target;
    // A second call throws instead of passing silently, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddressName = null;
    target.tvAddressAddress = null;
    target.imgProduct = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductPage = null;
    target.tvProductContent = null;
    target.tvPayCount = null;
    target.layout_storediscount = null;
    target.tv_store_discont = null;
    target.tvPrintType = null;
    target.tvCouponMoney = null;
    target.tvOrderAmount = null;
    target.tvFreight = null;
    target.tvFinalAmount = null;
    target.btnSubmitOrder = null;

    // Clearing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer keep it reachable.
    tvCouponMoneyView.setOnClickListener(null);
    tvCouponMoneyView = null;
    btnSubmitOrderView.setOnClickListener(null);
    btnSubmitOrderView = null;
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;
    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
  }
}
