/*
 * Creates a top-level circle from a name plus, depending on the chosen circle type, a scale and a
 * province-city-district address. initViews asks the view model for the scale and type lists.
 * subscribe receives them, and the type list drives setTypes, which builds the type tags and shows
 * or hides the scale and address rows. Every edit, tag tap, scale pick or address pick calls
 * check(false) to restyle the confirm button, and confirm calls check(true) before createCircle.
 * When the view model reports the new circle id, the screen may open a success screen, then
 * returns the id and name with result code 101 and finishes.
 */
package com.jaltevio.lcc.activity.creat_circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.creat_success_creatchild.CreatSuccessToCreatChildActivity;
import com.jaltevio.lcc.activity.create_success.CreateSuccessActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.FlowLayout;
import com.jaltevio.lcc.view.TagAdapter;
import com.jaltevio.lcc.view.TagFlowLayout;
import com.jaltevio.lcc.view.popup.PopupChooseScaleView;
import com.jaltevio.lcc.view.popup.PopupCityPickerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class CreatCircleActivity extends AgentVMActivity<CreatCircleVM> {
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.name_sub)
    TextView name_sub;
    @BindView(R.id.scale_sub)
    TextView scale_sub;
    @BindView(R.id.address_sub)
    TextView address_sub;
    @BindView(R.id.scale_ll)
    LinearLayout scale_ll;
    @BindView(R.id.scale_tv)
    TextView scale_tv;
    @BindView(R.id.address_ll)
    LinearLayout address_ll;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.clear_iv)
    ImageView clear_iv;

    /**
     * Types from the view model, stored before setTypes runs, since setTypes and the tag listener
     * index into this field.
     */
    private List<CircleType> circleTypes;
    /**
     * Currently selected type. It stays null until the type list arrives, and while it is null
     * check requires only the name.
     */
    private CircleType circleType;
    private List<ScaleModel> scaleModels;
    /**
     * Scale chosen in the popup, null until the first pick; createCircle sends an empty id in that
     * case.
     */
    private ScaleModel scaleModel;

    private CityConfig cityConfig;
    private CityConfig.Builder cityBuilder;
    private PopupCityPickerView mPicker;
    /**
     * Default picker position, overwritten by each address pick and fed back into the config so
     * the picker reopens on the last choice.
     */
    private String strProvince = "北京市";
    private String strCity = "北京市";
    private String strDistrict = "东城区";
    private Address address;

    private Circle circle;
    private List<Circle> circles;

    /**
     * Set from the "onlycreat" extra; when true the success screens are skipped and the result is
     * simply returned to the caller.
     */
    private Boolean onlycreat = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        onlycreat = getIntent().getBooleanExtra("onlycreat", false);
        //圈子名称上限50个文字
        name_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        /**
         * 添加文字变化监听器
         */
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    clear_iv.setVisibility(View.VISIBLE);
                } else {
                    clear_iv.setVisibility(View.INVISIBLE);
                }
                check(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                check(false);
            }
        });

        // Both requests answer asynchronously through scaleListLD and typeListLD, observed in
        // subscribe, so the lists are unset until then.
        vm.getCircleScaleList();//规模列表
        vm.getCircleTypeList();//类型列表

        initCityPick();
    }

    /**
     * Selects the first type by default and marks tag 0 as selected to match, so the list must
     * hold at least one type. When called from the observer, the types argument and the
     * circleTypes field are the same list.
     */
    private void setTypes(List<CircleType> types) {
        circleType = circleTypes.get(0);

        // A need flag above zero shows both the row and its caption; zero or below hides them with
        // GONE so they take no space.
        scale_ll.setVisibility(circleType.getNeedScale() > 0 ? View.VISIBLE : View.GONE);
        scale_sub.setVisibility(circleType.getNeedScale() > 0 ? View.VISIBLE : View.GONE);
        name_et.setHint(circleType.getTips());
        address_ll.setVisibility(circleType.getNeedAddress() > 0 ? View.VISIBLE : View.GONE);
        address_sub.setVisibility(circleType.getNeedAddress() > 0 ? View.VISIBLE : View.GONE);
        //圈子名称
        name_sub.setText(circleType.getNameSub());
        // The scale caption is only rewritten for types that show it; a hidden caption keeps
        // whatever text it had.
        if (circleType.getNeedScale() > 0) {
            scale_sub.setText(circleType.getScaleSub());
        }

        TagAdapter<CircleType> adapter = new TagAdapter<CircleType>(types) {

            @Override
            public View getView(FlowLayout parent, int position, CircleType bean) {
                // Inflating with flowLayout as parent but not attaching gives each checkbox the
                // flow layout's layout params while the adapter decides placement.
                CheckBox tv = (CheckBox) LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_label_circletype, flowLayout, false);
                tv.setText(bean.getTypeName());
                return tv;
            }
        };
        adapter.setSelectedList(new int[]{0});
        flowLayout.setAdapter(adapter);
        // Switching tags applies the same visibility and text rules as the default selection but
        // keeps any scale and address already picked. It then calls check(false) to re-evaluate
        // the button, since the required fields may change.
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            circleType = circleTypes.get(position);

            scale_ll.setVisibility(circleType.getNeedScale() > 0 ? View.VISIBLE : View.GONE);
            scale_sub.setVisibility(circleType.getNeedScale() > 0 ? View.VISIBLE : View.GONE);
            name_et.setHint(circleType.getTips());
            address_ll.setVisibility(circleType.getNeedAddress() > 0 ? View.VISIBLE : View.GONE);
            address_sub.setVisibility(circleType.getNeedAddress() > 0 ? View.VISIBLE : View.GONE);
            //圈子名称
            name_sub.setText(circleType.getNameSub());
            if (circleType.getNeedScale() > 0) {
                scale_sub.setText(circleType.getScaleSub());
            }
            check(false);

            return true;
        });
    }


    private void initCityPick() {
        mPicker = new PopupCityPickerView(this);
        mPicker.init(this);

        cityBuilder = new CityConfig.Builder();
        cityConfig = cityBuilder.title("")                              //标题
                .titleTextSize(18)                                  //标题文字大小
                .titleTextColor("#00585858")                            //标题文字颜色
                .titleBackgroundColor("#FFFFFF")                     //标题栏背景色
                .confirTextColor("#FF7E00")                         //确认按钮文字颜色
                .confirmText("确认")                                 //确认按钮文字
                .confirmTextSize(15)                                //确认按钮文字大小
                .cancelTextColor("#FF7E00")                         //取消按钮文字颜色
                .cancelText("取消")                                 //取消按钮文字
                .cancelTextSize(15)                                 //取消按钮文字大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)         //显示类，只显示省份一级，显示省市两级还是显示省市区三级
                .showBackground(true)                            //是否显示半透明背景
                .visibleItemsCount(5)                               //显示item的数量
                .provinceCyclic(false)                               //省份滚轮是否循环滚动
                .cityCyclic(false)                                   //城市滚轮是否循环滚动
                .districtCyclic(false)                               //区县滚轮是否循环滚动
                .setCustomItemLayout(R.layout.item_city_picker)      //自定义item的布局
                .setCustomItemTextViewId(R.id.tvCityName)            //自定义item布局里面的textViewid
                .drawShadows(true)                                  //滚轮显示模糊效果
                .setLineColor("#00FFFFFF")                           //中间横线的颜色
                .setLineHeigh(0)                              //中间横线的高度
                .setShowGAT(true)                                    //是否显示港澳台数据
                .build();
        // Each confirmed pick stores the three names for the next opening and writes them into
        // address_tv, which check and createCircle read as the address.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                strProvince = province.getName();
                strCity = city.getName();
                strDistrict = district.getName();


                address_tv.setTextColor(Color.parseColor("#202020"));
                //Address order : province->city->district
                if (strProvince.contentEquals(strCity)) {
                    address_tv.setText(String.format("%s %s", strCity, strDistrict));
                } else {
                    address_tv.setText(String.format("%s %s %s", strProvince, strCity, strDistrict));
                }
                check(false);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.sure_tv, R.id.clear_iv, R.id.scale_ll, R.id.address_ll})
    public void btnClick(View view) {
        if (view == sure_tv) {
            //确定，创建圈子
            if (check(true)) {
                createCircle();
            }
        } else if (view == clear_iv) {
            //清空输入框
            name_et.setText("");
        } else if (view == scale_ll) {
            PopupChooseScaleView popupChooseScaleView = new PopupChooseScaleView(CreatCircleActivity.this);
            // The popup is given the current description, or an empty string before any pick, so
            // it can show the existing choice.
            if (scaleModel == null) {
                popupChooseScaleView.setScale("");
            } else {
                popupChooseScaleView.setScale(scaleModel.getScaleDes());
            }

            popupChooseScaleView.setData(scaleModels);
            // The lambda parameter shadows the field, hence the qualified assignment that records
            // the pick.
            popupChooseScaleView.setOnItemClick(scaleModel -> {
                CreatCircleActivity.this.scaleModel = scaleModel;

                scale_tv.setText(scaleModel.getScaleDes());
                scale_tv.setTextColor(Color.parseColor("#202020"));
                check(false);
            });

            new XPopup.Builder(CreatCircleActivity.this)
                    .asCustom(popupChooseScaleView)
                    .show();
        } else if (view == address_ll) {
            // The same builder is reused, so the config keeps its styling and only the default
            // province, city and district are updated.
            cityConfig = cityBuilder.province(strProvince)              //设置默认省份
                    .city(strCity)                          //设置默认城市
                    .district(strDistrict)                  //设置默认区县
                    .build();
            mPicker.setConfig(cityConfig);

            new XPopup.Builder(CreatCircleActivity.this)
                    .isDestroyOnDismiss(true)
                    .asCustom(mPicker)
                    .show();
        }
    }

    /**
     * Sends the name as typed, untrimmed, with a null parent id when no parent circle is set and
     * empty strings for a missing type or scale. The address is whatever address_tv shows,
     * trimmed.
     */
    public void createCircle() {
        vm.createCircle(name_et.getText().toString(),
                circle == null ? null : circle.getCircleId(),
                circleType == null ? "" : circleType.getTypeId(),
                ObjectUtils.isEmpty(scaleModel) ? "" : scaleModel.getScaleId(),
                address_tv.getText().toString().trim());
    }

    /**
     * Checks run in the order name, scale, address and stop at the first failure, so only one
     * toast appears. The grey or themed style on sure_tv mirrors the returned value.
     */
    public boolean check(boolean isShowToast) {
        //圈子名称不能为空
        if (StringUtil.isEmpty(name_et.getText().toString().trim())) {
            if (isShowToast) {
                ToastUtil.showToastCenter("请输入圈子名称");
            }
            sure_tv.setBackgroundResource(R.drawable.corner_225_dddddd);
            sure_tv.setTextColor(Color.parseColor("#a1a1a1"));
            return false;
        }
        if (circleType != null) {
            // Scale and address are judged by the text shown in their rows, not by scaleModel or
            // the picked names.
            if (circleType.getNeedScale() > 0 && StringUtil.isEmpty(scale_tv.getText().toString().trim())) {
                if (isShowToast) {
                    ToastUtil.showToastCenter("请选择规模");
                }
                sure_tv.setBackgroundResource(R.drawable.corner_225_dddddd);
                sure_tv.setTextColor(Color.parseColor("#a1a1a1"));
                return false;
            }
            if (circleType.getNeedAddress() > 0 && StringUtil.isEmpty(address_tv.getText().toString().trim())) {
                if (isShowToast) {
                    ToastUtil.showToastCenter("请选择地址");
                }
                sure_tv.setBackgroundResource(R.drawable.corner_225_dddddd);
                sure_tv.setTextColor(Color.parseColor("#a1a1a1"));
                return false;
            }
        }
        sure_tv.setBackgroundResource(R.drawable.corner_225_theme);
        sure_tv.setTextColor(Color.parseColor("#ffffff"));

        return true;
    }

    @Override
    protected void subscribe() {
        super.subscribe();

        vm.createdCircleLD.observe(this, circleId -> {
            // With onlycreat false, a type whose needCreateChild is above zero leads to the
            // child-circle creation flow and any other type to the plain success screen. Either
            // way the result below is still set.
            if (!onlycreat) {
                if (circleType.getNeedCreateChild() > 0) {
                    //去创建子圈体验流程
                    Intent intent = new Intent(CreatCircleActivity.this, CreatSuccessToCreatChildActivity.class);
                    intent.putExtra("circleId", circleId);
                    intent.putExtra("name", name_et.getText().toString());
                    // typeName strips "名称" from the caption, so a caption of "公司名称" passes "公司".
                    intent.putExtra("typeName", circleType.getNameSub().replace("名称", ""));

                    APPUtil.startAcivity(intent);
                } else {
                    Intent intent = new Intent(CreatCircleActivity.this, CreateSuccessActivity.class);
                    intent.putExtra("circleId", circleId);
                    intent.putExtra("name", name_et.getText().toString());

                    APPUtil.startAcivity(intent);
                }
            }

            // The caller always gets result code 101 with the id and the trimmed name, and this
            // screen finishes whether or not a success screen was started.
            Intent intent = new Intent();
            intent.putExtra("circleId", circleId);
            intent.putExtra("name", name_et.getText().toString().trim());

            setResult(101, intent);
            finish();
        });

        // Only stored here; the scale popup reads this list when the scale row is tapped.
        vm.scaleListLD.observe(this, scaleModels -> {
            this.scaleModels = scaleModels;
        });

        // The field is assigned before setTypes because setTypes reads circleTypes rather than its
        // argument for the default selection.
        vm.typeListLD.observe(this, circleTypes -> {
            this.circleTypes = circleTypes;
            setTypes(circleTypes);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creat_circle;
    }
}
