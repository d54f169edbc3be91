/*
 * Presents a bottom sheet for choosing a product variant, one value per property group, plus a
 * quantity, and reports the resolved Sku, the count and whether submit was pressed when the sheet
 * dismisses. checkIds maps each group position to its chosen value id, an empty string meaning
 * none, and defaultIndex holds the Sku whose dot-joined index equals those ids in order, or null.
 * Taps go through onTabClick, which updates checkIds, re-resolves defaultIndex, refreshes the
 * header and rebinds the lists, where tabState styles each value. setData must precede creation;
 * setDefault optionally preselects a Sku.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.product_details.ProductDetailsResponse;
import com.jaltevio.lcc.activity.product_details.Sku;
import com.jaltevio.lcc.util.GradientDrawableUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.ChildRecyclerView;
import com.jaltevio.lcc.view.FlowLayoutManager;
import com.jaltevio.lcc.view.SpaceItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PopupProductModelView extends BottomPopupView implements View.OnClickListener {
    private ImageView  btnClose;
    private List<ProductDetailsResponse.PropertyGroup> propertyGroups;
    private Adapter1 adapter1;
    private RecyclerView recyclerView;
    private ImageView  imgCover;
    private TextView tvName, tvDis, tvPrice,tvPrice2, tvMinus, tvCount, tvPlus, tvSubmit;
    private ImageView discountsIV;
    private TextView discountsTV;
    /**
     * Each Sku's index is its value ids joined with dots in group order, e.g. "12.34" for value 12
     * of the first group and 34 of the second; matching and availability checks compare against
     * these segments.
     */
    private List<Sku> skus;
    private OnSubmit onSubmit;
    private Sku defaultIndex;
    /**
     * Keyed 0..n-1 in insertion order, so key and array index coincide; tabState relies on this
     * when it writes by index with setValueAt.
     */
    private SparseArray<String> checkIds = new SparseArray<>();
    private int count = 1;
    /**
     * drawable1 backs the selected value, drawable2 both selectable and disabled values, which
     * differ only by text color.
     */
    private Drawable drawable1, drawable2;
    private int cornerRadius = ConvertUtils.dp2px(5);
    private String name;
    /**
     * Set only by the submit button, so onDismiss can tell a submit from a dismissal by the close
     * button.
     */
    private boolean submit = false;
    private int spaceSize = ConvertUtils.dp2px(8);
    private ProductDetailsResponse.Spu spu;
    private Context context;

    public PopupProductModelView(Context context) {
        super(context);
        this.context = context;
        float[] floats = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        drawable1 = GradientDrawableUtil.getCornerGD(floats, Color.parseColor("#FFF3EB"));
        drawable2 = GradientDrawableUtil.getCornerGD(floats, Color.parseColor("#F6F6F6"));
    }

    /**
     * spu must be non-null here: its Sku list is read at once, and its prices fill the header
     * while nothing is resolved.
     */
    public void setData(List<ProductDetailsResponse.PropertyGroup> propertyGroups, ProductDetailsResponse.Spu spu) {
        this.propertyGroups = propertyGroups;
        this.spu = spu;
        this.skus = spu.getSkus();
    }

    public void setDefault(Sku defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        imgCover = findViewById(R.id.imgCover);
        btnClose = findViewById(R.id.btnClose);
        tvName = findViewById(R.id.tvName);
        tvDis = findViewById(R.id.tvDis);
        tvPrice = findViewById(R.id.tvPrice);
        tvPrice2 = findViewById(R.id.tvPrice2);
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        discountsIV = findViewById(R.id.discountsIV);
        discountsTV = findViewById(R.id.discountsTV);


        tvPlus = findViewById(R.id.tvPlus);
        tvCount = findViewById(R.id.tvCount);
        tvMinus = findViewById(R.id.tvMinus);
        tvSubmit = findViewById(R.id.tvSubmit);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        adapter1 = new Adapter1();
        recyclerView.setAdapter(adapter1);
        // Every group starts with an empty id so checkIds.get(pos) is never null in onTabClick;
        // updateTopLayout then overwrites these with the default Sku's ids when one is set. This
        // comes before setNewData so the first bind already sees the selection.
        for (int i = 0; i < propertyGroups.size(); i++) {
            checkIds.put(i, "");
        }
        updateTopLayout();
        adapter1.setNewData(propertyGroups);
        btnClose.setOnClickListener(this::onClick);
        tvPlus.setOnClickListener(this::onClick);
        tvMinus.setOnClickListener(this::onClick);
        tvSubmit.setOnClickListener(this::onClick);

        tvCount.setText(String.format(Locale.getDefault(), "%d", count));

        // Minus rounds only the first and last radius pairs, plus below only the middle pairs, and
        // count none, all with the same fill.
        float[] radius1 = {cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius};
        GradientDrawable gd0 = GradientDrawableUtil.getCornerGD(radius1, Color.parseColor("#F2F3F5"));
        tvMinus.setBackground(gd0);

        float[] radius2 = {0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f};
        GradientDrawable gd1 = GradientDrawableUtil.getCornerGD(radius2, Color.parseColor("#F2F3F5"));
        tvPlus.setBackground(gd1);

        float[] r2 = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        GradientDrawable gd2 = GradientDrawableUtil.getCornerGD(r2, Color.parseColor("#F2F3F5"));
        tvCount.setBackground(gd2);

    }

    /**
     * Refreshes cover, name, chosen values, prices and button label from the resolved Sku; with
     * none resolved it shows the spu's price or price range, hides the struck price and discount
     * image, and leaves name and description as they were.
     */
    private void updateTopLayout() {
        // 被选中了
        if (ObjectUtils.isNotEmpty(defaultIndex)) {
            Glide.with(getContext()).load(defaultIndex.getCover()).centerCrop().into(imgCover);
            tvName.setText(defaultIndex.getName());
            // split takes a regex, hence the escaped dot; each segment becomes the chosen id for
            // the group at that position.
            List<String> ids = Arrays.asList(defaultIndex.getIndex().split("\\."));
            for (int i = 0; i < ids.size(); i++) {
                checkIds.put(i, ids.get(i));
            }
            StringBuilder checkdis = new StringBuilder();
            // Only groups flagged by getEcho appear in the description; e.g. index "12.34" with
            // values Red and L in two echoed groups yields "Red,L" once the trailing comma is
            // dropped.
            for (int i = 0; i < propertyGroups.size(); i++) {
                if (!propertyGroups.get(i).getEcho()) {
                    continue;
                }
                String valueId = checkIds.get(i);
                List<ProductDetailsResponse.PropertyValue> values = propertyGroups.get(i).getValues();
                for (ProductDetailsResponse.PropertyValue value : values) {
                    if (value.getValueId().equals(valueId)) {
                        checkdis.append(value.getValue());
                        checkdis.append(",");
                        break;
                    }
                }
            }
            if (checkdis.length() > 0) {
                tvDis.setText(checkdis.substring(0, checkdis.length() - 1));
            } else {
                tvDis.setText("");
            }
            
            if(defaultIndex.getPrice()!=null){
                tvPrice.setText(String.format(Locale.getDefault(), "¥%s", defaultIndex.getPrice()));
                // The submit label depends on whether the price parses to zero while the discount
                // flag is set.
                if(Float.valueOf(defaultIndex.getPrice())==0&&defaultIndex.getDiscount()){
                    tvSubmit.setText("立即制作");
                }else{
                    tvSubmit.setText("立即购买");
                }
               
            }
            
            if(defaultIndex.getUnderlinePrice()!=null){
                tvPrice2.setVisibility(View.VISIBLE);
                tvPrice2.setText(String.format(Locale.getDefault(), "¥%s", defaultIndex.getUnderlinePrice()));
            }else{
                tvPrice2.setVisibility(View.GONE);
            }
            
            // DiskCacheStrategy.DATA keeps the downloaded source image on disk rather than
            // transformed copies.
            if(!StringUtil.isEmpty(defaultIndex.getDiscountImageUrl())){
                discountsIV.setVisibility(View.VISIBLE);
                Glide.with(context).load(defaultIndex.getDiscountImageUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter().into(discountsIV);
            }else{
                discountsIV.setVisibility(View.GONE);
            }

           
        } else {
            if (spu.getLowPrice() != null && spu.getHighPrice() != null) {
                // Differing low and high prices show as a range, e.g. "¥10-20", and equal ones
                // show once; if either is missing the spu's single price is used, and with neither
                // the text is left unchanged.
                if (!spu.getLowPrice().equals(spu.getHighPrice())) {
                    tvPrice.setText("¥" + spu.getLowPrice() + "-" + spu.getHighPrice());
                } else {
                    tvPrice.setText("¥" + spu.getLowPrice());
                }
            } else if (spu.getPrice() != null) {
                tvPrice.setText(String.format(Locale.getDefault(), "¥%s", spu.getPrice()));
            }
            tvPrice2.setVisibility(View.GONE);
            discountsIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getMaxHeight() {
        // Capped at 70% of the screen height, e.g. 1400 px on a 2000 px screen.
        return ScreenUtils.getScreenHeight() * 7 / 10;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.tvMinus:
                if (count == 1) {
                    return;
                }
                count--;
                tvCount.setText(String.format(Locale.getDefault(), "%d", count));
                break;
            case R.id.tvPlus:
                // Without a resolved SKU there is no limit yet. A limit of -1 means unlimited. Going past the limit
                // pins the count to it and shows a hint instead of incrementing.
                int lp = defaultIndex != null ? defaultIndex.getLimitBuyQuantity() : -1;
                if (lp == -1) lp = 99999999;
                // E.g. limit 5 and count 5: 6 exceeds 5, so count stays 5 and the hint names 5.
                // The hint popup is destroyed on dismiss.
                if (count + 1 > lp) {
                    count = lp;
                    PopupHintView hintView = new PopupHintView(context);
                    hintView.setHint("该商品只可购买" + lp + "份");
                    hintView.setKnow("好的");
                    new XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(hintView).show();
                } else {
                    count++;
                }
                tvCount.setText(String.format(Locale.getDefault(), "%d", count));
                break;
            case R.id.tvSubmit:
                // The flag is set just before dismissing, so it reaches onDismiss for this dismissal.
                if (ObjectUtils.isNotEmpty(defaultIndex)) {
                    submit = true;
                    dismiss();
                } else {
                    ToastUtil.showToastCenter("请选择完整商品规格");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Fires on every dismissal that has a resolved Sku, including the close button, with
        // submit telling them apart; nothing is reported while the selection is incomplete.
        if (onSubmit != null && ObjectUtils.isNotEmpty(defaultIndex)) {
            onSubmit.submit(defaultIndex, count, submit);
        }
    }

    /**
     * Returns 1 when the value is already chosen in group pos, 0 when choosing it still leaves at
     * least one Sku consistent with the other choices, and -1 when no Sku is, which disables the
     * value.
     */
    private int tabState(String valueId, int pos) {
        if (valueId.equals(checkIds.get(pos))) {
            return 1;// 规格是选中状态
        }

        // 判断是否是可选的状态：就是判断这个规格选中，所有可选的sku中是否有sku的每一个index都和checkIds中的index一致
        SparseArray<String> clone = checkIds.clone();
        // The trial copy leaves checkIds untouched; writing by index at pos works because keys and
        // indexes coincide.
        clone.setValueAt(pos, valueId);
        boolean kexuan = false;
        //判断是否是可选的状态
        // 判断是否是可选的状态：就是判断这个规格选中，所有可选的sku中是否有sku的每一个index都和checkIds中的index一致
        for (int i = 0; i < skus.size(); i++) {
            List<String> skuIds = Arrays.asList(skus.get(i).getIndex().split("\\."));
            boolean right = true;
            for (int j = 0; j < skuIds.size(); j++) {
                // Empty slots act as wildcards, so only chosen groups constrain the match; e.g.
                // chosen {"r", ""} with candidate "m" for group 1 against Skus "r.s" and "b.m"
                // matches neither, giving -1.
                if (!ObjectUtils.isEmpty(clone.get(j)) && !clone.get(j).equals(skuIds.get(j))) {
                    right = false;
                    break;
                }
            }
            if (right) {
                kexuan = true;
                break;
            }
        }
        return kexuan ? 0 : -1;
    }

    /**
     * Toggles the tapped value in group pos, then rebuilds the index, looks for a Sku with exactly
     * that index and refreshes header and lists.
     */
    private void onTabClick(String valueId, int pos) {
        // 自己被选中了。。取反，变成没有选中的状态
        if (checkIds.get(pos).equals(valueId)) {
            // Deselecting is refused when there is only one Sku, so a single-variant product keeps
            // its choice.
            if (skus.size() > 1) {
                checkIds.put(pos, "");
            }
        } else {// 自己没选中
            checkIds.put(pos, valueId);
        }
        // 判断当前选中的所有规格动态的获取是否有对应的sku
        StringBuilder builder = new StringBuilder();
        // Joins ids by key in order; e.g. {"r", "m"} gives "r.m", while an empty slot gives "r."
        // which matches no Sku, so defaultIndex stays null.
        for (int i = 0; i < checkIds.size(); i++) {
            builder.append(checkIds.get(i)).append(".");
        }
        String index = builder.substring(0, builder.length() - 1);
        // 如果有和已经选中了的规格的index对应的sku
        defaultIndex = null;
        for (int i = 0; i < skus.size(); i++) {
            // 当前选中的已经是sku了
            if (index.equals(skus.get(i).getIndex())) {
                defaultIndex = skus.get(i);
                // 商品数量超出限购数量时，就只显示最高限购的数量
                int b = Integer.parseInt(tvCount.getText().toString());
                int lp = defaultIndex.getLimitBuyQuantity();
                if (lp == -1) lp = 99999999;
                if(b>=lp){
                    tvCount.setText(lp+"");
                    count=lp;
                }
                break;
            }
        }

        updateTopLayout();
        // Rebinding Adapter1 creates a fresh Adapter2 per group, so tabState is recomputed for
        // every value after each tap.
        adapter1.notifyDataSetChanged();//通知所有的adapter更新
    }

    public void setOnSubmit(OnSubmit onSubmit) {
        this.onSubmit = onSubmit;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_product_model;
    }

    public interface OnSubmit {
        void submit(Sku defaultIndex, int count, boolean submit);
    }

    public class Adapter1 extends BaseQuickAdapter<ProductDetailsResponse.PropertyGroup, BaseViewHolder> {
        public Adapter1() {
            super(R.layout.item_popup_product_model_1);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductDetailsResponse.PropertyGroup item) {
            helper.setText(R.id.tvName, item.getKey().getName());
            ChildRecyclerView childRecyclerView = helper.getView(R.id.childRecyclerView);
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            childRecyclerView.setLayoutManager(layoutManager);
            // Rows are recycled across rebinds, so the spacing decoration is added once per child
            // list instead of stacking.
            if (childRecyclerView.getItemDecorationCount() == 0) {
                childRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
            }
            // The row's adapter position serves as the group's key into checkIds.
            new Adapter2(item.getValues(), helper.getAdapterPosition()).bindToRecyclerView(childRecyclerView);
        }
    }

    public class Adapter2 extends BaseQuickAdapter<ProductDetailsResponse.PropertyValue, BaseViewHolder> {
        private int pos;

        public Adapter2(List<ProductDetailsResponse.PropertyValue> data, int pos) {
            super(R.layout.item_popup_product_model_2, data);
            this.pos = pos;
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductDetailsResponse.PropertyValue item) {
            TextView tvValue = helper.getView(R.id.tvValue);
            tvValue.setText(item.getValue());
            tvValue.setOnClickListener(v -> onTabClick(item.getValueId(), pos));
            int tabState = tabState(item.getValueId(), pos);
            // Selected values get the highlighted background and orange text; disabled ones get
            // grey text and setEnabled(false), so their click listener does not run; selectable
            // ones stay enabled with mid-grey text.
            if (tabState > 0) {
                tvValue.setBackground(drawable1);
                tvValue.setTextColor(Color.parseColor("#FF7E00"));
                tvValue.setEnabled(true);
            } else if (tabState < 0) {
                tvValue.setBackground(drawable2);
                tvValue.setTextColor(Color.parseColor("#DADADA"));
                tvValue.setEnabled(false);
            } else {
                tvValue.setBackground(drawable2);
                tvValue.setTextColor(Color.parseColor("#929292"));
                tvValue.setEnabled(true);
            }
        }
    }
}
