/*
 * Shows one product's detail page and lets the user pick a sku for ordering. The page has a header
 * with the banner, prices, name, introduction and current choice, above a list of the product's
 * image resources. initViews reads the spuId extra and the stored coupon, builds the list and its
 * header, then asks ProductDetailsVM for the details. The response arrives through responseLD in
 * subscribe, which fills the header and picks the default sku. The cached response and
 * defaultIndex are shared by that observer, the popup's submit callback and assModel, so the
 * choice popup can open only after a response is cached. A buy choice is handed to
 * OrderSubmitActivity through DataHolder, not through the Intent.
 */
package com.jaltevio.lcc.activity.product_details;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.coupon.Coupon;
import com.jaltevio.lcc.activity.order_submit.OrderSubmitActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Banner;
import com.jaltevio.lcc.jz.Jzvd;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.view.banner.BannerBean;
import com.jaltevio.lcc.view.banner.BannerView;
import com.jaltevio.lcc.view.popup.PopupProductModelView;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProductDetailsActivity extends AgentVMActivity<ProductDetailsVM> implements View.OnClickListener {

    /**
     * Assigned by ProductDetailsActivity_ViewBinding in the same package, so this field and
     * tvSubmit must stay non-private and keep their ids in the activity layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * These views live in the inflated header layout, not the activity layout, so initHeaderView
     * looks them up by hand instead of binding them.
     */
    private BannerView bannerView;
    private ImageView btnBack;
    private TextView tvName, tvDis, tvPrice1, tvPrice2, tvChoose;
    private ImageView discountsIV;
    private TextView discountsTV;
    private ConstraintLayout discountsLayout;
    private FrameLayout layoutChoose;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    private String spuId;
    /**
     * Quantity last chosen in the popup. It starts at 1 and is reused by the observer when it
     * rebuilds the choice text.
     */
    private int count = 1;
    private Coupon coupon;
    /**
     * Currently selected sku. It is set from the response's default index, replaced by each popup
     * submit, and handed back to the popup as its preselection.
     */
    private Sku defaultIndex;
    private int openPopup = 0;

    public static final String INTENT_SPUID = "spuId";

    private ProductDetailsAdapter adapter;
    /**
     * Latest response from the view model. It is null until the first delivery, which is why
     * openChooseModel returns early until then.
     */
    private ProductDetailsResponse productDetailsResponse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        // A missing extra gives a null spuId, which the view model still puts into the request
        // body.
        spuId = getIntent().getStringExtra(INTENT_SPUID);
        coupon = SpDataManager.getCoupon();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new ProductDetailsAdapter();
        recyclerView.setAdapter(adapter);
        tvSubmit.setOnClickListener(this);
        // The header must be built after the adapter exists because it is added to it, and the
        // request is sent last so every header view is found before the observer can fire.
        initHeaderView();
        vm.getProductDetails(spuId, coupon);
    }

    private void initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_product_details_header, null);

        bannerView = view.findViewById(R.id.bannerView);
        btnBack = view.findViewById(R.id.btnBack);
        tvPrice1 = view.findViewById(R.id.tvPrice1);
        tvPrice2 = view.findViewById(R.id.tvPrice2);
        discountsIV = view.findViewById(R.id.discountsIV);
        discountsTV = view.findViewById(R.id.discountsTV);
        discountsLayout = view.findViewById(R.id.discountsLayout);
        tvName = view.findViewById(R.id.tvName);
        tvDis = view.findViewById(R.id.tvDis);
        tvChoose = view.findViewById(R.id.tvChoose);
        layoutChoose = view.findViewById(R.id.layoutChoose);

        //给我的零售价添加删除线
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        btnBack.setOnClickListener(this);
        layoutChoose.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Added as the adapter's header, so it scrolls together with the resource rows.
        adapter.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        // Both the choose area and the submit button open the same popup; only the choose tap
        // increments openPopup.
        if (v == layoutChoose) {
            openChooseModel();
            openPopup++;
        } else if (v == btnBack) {
            finish();
        } else if (v == tvSubmit) {
            openChooseModel();
        }
    }

    /**
     * dialog form bottom open choose model
     */
    private void openChooseModel() {
        // This reads productDetailsResponse, so it does nothing until a details response has been
        // delivered.
        if (productDetailsResponse == null) return;
        // The popup gets the property groups and the spu to build its choices, and it preselects
        // defaultIndex, which is still null if no sku matched the response's default index.
        PopupProductModelView view = new PopupProductModelView(this);
        view.setData(productDetailsResponse.getPropertyGroups(), productDetailsResponse.getSpu());
        view.setDefault(defaultIndex);
        view.setName(productDetailsResponse.getSpu().getName());
        // Runs on submit from the popup: it stores the sku and quantity, relabels the button and
        // refreshes the choice text, and only a buy choice goes on to order submission.
        view.setOnSubmit((model, count1, isBuy) -> {
            defaultIndex = model;
            // A discounted sku with price "0" labels the button "立即制作" (make now); any other sku
            // gets "立即购买" (buy now). For example, price "0" without a discount still shows buy
            // now.
            if (Float.valueOf(model.getPrice()) == 0.0 && model.getDiscount()) {
                tvSubmit.setText("立即制作");
            } else {
                tvSubmit.setText("立即购买");
            }
            count = count1;
            assModel(model, count1);
            if (isBuy) {
                ProductIntentBean bean = convertBean(model, count1);
                // The bean is left in DataHolder under "data_product_bean", and the started intent
                // carries no extras of its own.
                DataHolder.getInstance().setData("data_product_bean", bean);
                Intent intent = new Intent(ProductDetailsActivity.this, OrderSubmitActivity.class);
                APPUtil.startAcivity(intent);
            }
        });
        // Each popup is destroyed on dismiss, so every open builds a fresh view from the current
        // response and selection.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .enableDrag(false)
                .asCustom(view)
                .show();
    }

    @Override
    protected void subscribe() {
        super.subscribe();

        vm.responseLD.observe(this, productDetailsResponse -> {
            // The response is cached first because assModel, called at the end of this observer,
            // reads the field.
            ProductDetailsActivity.this.productDetailsResponse = productDetailsResponse;
            ProductDetailsResponse.Spu spu = productDetailsResponse.getSpu();
            if (ObjectUtils.isNotEmpty(spu.getBanners())) {
                convertBannerData(productDetailsResponse.getSpu().getBanners());
            }

            // The underline price is shown struck through with two decimals, for example 29.9
            // shows as "¥29.90".
            if (spu.getUnderlinePrice() != null) {
                tvPrice2.setVisibility(View.VISIBLE);
                tvPrice2.setText(String.format(Locale.getDefault(), "¥%.2f", spu.getUnderlinePrice()));
            } else {
                tvPrice2.setVisibility(View.GONE);
            }

            // When both bounds exist, a range such as low 9.9 and high 19.9 shows "¥9.9-19.9",
            // while equal bounds show "¥9.9". This case also hides the underline price set just
            // above.
            if(spu.getLowPrice()!=null && spu.getHighPrice()!=null){
                if(!spu.getLowPrice().equals(spu.getHighPrice())){
                    tvPrice1.setText("¥"+spu.getLowPrice()+"-"+spu.getHighPrice());
                }else {
                    tvPrice1.setText("¥"+spu.getLowPrice());
                }
                tvPrice2.setVisibility(View.GONE);
            }else if(spu.getPrice()!=null){
                tvPrice1.setText(String.format(Locale.getDefault(), "¥%.2f", spu.getPrice()));
            }

            // The discount views are hidden on every response.
            discountsIV.setVisibility(View.GONE);
            discountsLayout.setVisibility(View.GONE);

            tvName.setText(spu.getName());
            tvDis.setText(spu.getIntroduction());
            // The spu's resources become the list rows below the header.
            adapter.setNewData(spu.getResources());
            List<Sku> skus = spu.getSkus();
            // If no sku matches the default index, defaultIndex keeps its earlier value and is
            // passed to assModel only when set.
            for (Sku sku : skus) {
                if (sku.getIndex().equals(this.productDetailsResponse.getDefaultIndex())) {
                    defaultIndex = sku;
                    if (Float.valueOf(sku.getPrice()) == 0.0 && defaultIndex.getDiscount()) {
                        tvSubmit.setText("立即制作");
                    } else {
                        tvSubmit.setText("立即购买");
                    }
                    break;
                }
            }
            // On the first load count is still 1, so the choice text reads, for example, "Red 1件".
            if (defaultIndex != null) assModel(defaultIndex, count);
        });
    }

    /**
     * Copies each banner's type, url and cover into a BannerBean, keeping the order, for the
     * header banner view.
     */
    private void convertBannerData(List<Banner> banners) {
        List<BannerBean> beans = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            Banner banner = banners.get(i);
            BannerBean bean = new BannerBean();
            bean.setType(banner.getType());
            bean.setUrl(banner.getUrl());
            bean.setCover(banner.getCover());
            beans.add(bean);
        }
        bannerView.setBannerBeans(beans);
    }

    /**
     * Packs the chosen sku, the quantity and the coupon read at start into the bean that order
     * submission reads.
     */
    private ProductIntentBean convertBean(Sku model, int count1) {
        ProductIntentBean bean = new ProductIntentBean();
        bean.setCoupon(coupon);
        bean.setCount(count1);
        bean.setName(model.getName());
        bean.setSkuId(model.getSkuId());
        bean.setLimitBuyQuantity(model.getLimitBuyQuantity());
        bean.setDiscountPrice(model.getDiscountPrice());
        //有sku属性
        if (ObjectUtils.isNotEmpty(model)) {
            bean.setCover(model.getCover());
            //isFreeShipping  为true 则单件商品免运费，为false则单件商品需要运费
            //如果是优惠券免运费，不管商品是否包邮,设置为包邮
            bean.setFree(model.getFreeShipping());
            if (model.getDiscount() && coupon != null && coupon.getFreeShipping()) {
                bean.setFree(true);
            }
            bean.setPrice(model.getPrice());
            bean.setOriRrice(model.getUnderlinePrice());
            bean.setDiscount(model.getDiscount());
        }
        bean.setRealRrice(model.getRealPrice());
        ProductDetailsResponse.Template prop = model.getProperties();
        if (ObjectUtils.isNotEmpty(prop)) {
            bean.setTemplateId(prop.getTemplate_id());
            bean.setPrintMethod(prop.getPrinter_method());
            bean.setImageCountMax(prop.getTemplate_limitImagesCountMax());
            bean.setImageCountMin(prop.getTemplate_limitImagesCountMin());
            // pageCount falls back to 1 when the template has none. Without any template, every
            // template field in the bean keeps its default.
            bean.setPageCount(prop.getPageCount() != null ? prop.getPageCount() : 1);
            bean.setVideoCount(prop.getTemplate_limitVideosCountMax());
        }
        return bean;
    }

    /**
     * assemble choose model
     *
     * @param model selected sku
     * @param count selected quantity
     */
    private void assModel(Sku model, int count) {
        SparseArray<String> array = new SparseArray<>();
        List<ProductDetailsResponse.PropertyGroup> groups = productDetailsResponse.getPropertyGroups();
        // The sku index holds one value id per property group, separated by dots. For example,
        // "1.3" gives id "1" for the first group and id "3" for the second.
        String[] chooseIndexs = model.getIndex().split("\\.");
        List<String> chooseIndexList = Arrays.asList(chooseIndexs);
        for (int i = 0; i < chooseIndexList.size(); i++) {
            array.put(i, chooseIndexList.get(i));
        }
        StringBuilder sb = new StringBuilder();
        // Groups with echo off are skipped, but their position is still used, so the i-th id
        // always pairs with the i-th group. A group past the end of the ids gets null and matches
        // no value.
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).getEcho()) continue;
            String chooseValueId = array.get(i);
            for (ProductDetailsResponse.PropertyValue value : groups.get(i).getValues()) {
                if (value.getValueId().equals(chooseValueId)) {
                    sb.append(value.getValue()).append(",");
                    break;
                }
            }
        }

        // The trailing comma is dropped. With values Red and Large and count 2 the text is
        // "Red,Large 2件"; with no echoed match the text is cleared.
        if (sb.length() > 0) {
            tvChoose.setText(String.format("%s %s件", sb.substring(0, sb.length() - 1), count));
        } else {
            tvChoose.setText("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the page is paused, so no playback continues in the
        // background.
        Jzvd.releaseAllVideos();
    }

}
