/*
 * Lets the user add a new address or edit one passed in the intent, then sends it through
 * AddressEditVM. initViews reads the intent extras, fills the form and the province, city and
 * district fields, and builds the city picker. The picker's selection callback updates those three
 * fields and the address label. A tvMore click checks the form, copies it into the Address and
 * calls create or modify depending on whether the address has an id. A btnSave click asks the view
 * model to delete by id.
 */
package com.jaltevio.lcc.activity.address_edit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.view.popup.PopupCityPickerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lxj.xpopup.XPopup;

public class AddressEditActivity extends AgentVMActivity<AddressEditVM> {

    /**
     * Intent extra key for the Address to edit; when it is absent, a new address is being added.
     */
    public static final String ADDRESS="address";
    /**
     * Boolean extra; when true, a new address starts with the default toggle unchecked.
     */
    public static final String HASDEFAULT="HASDEFAULT";

    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.etDetails)
    EditText etDetails;
    @BindView(R.id.tbDefault)
    ToggleButton tbDefault;
    @BindView(R.id.btnSave)
    TextView btnSave;
    @BindView(R.id.tvMore)
    TextView tvMore;

    /**
     * Target of the form: the passed-in address in edit mode, or a fresh Address in add mode; a
     * tvMore click writes the fields into it before sending.
     */
    private Address address;
    private Boolean isEdit;
    private CityConfig cityConfig;
    private CityConfig.Builder cityBuilder;
    private PopupCityPickerView mPicker;
    /**
     * Current region selection with fixed starting values for a new address; the loaded address or
     * the picker overwrites it, the save copies it into the address, and it preselects the picker
     * wheels.
     */
    private String strProvince="北京市";
    private String strCity="北京市";
    private String strDistrict="东城区";
    private Boolean hasDefault;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // getParcelableExtra returns null when the extra is missing, which sends control into the
        // add branch below.
        address=getIntent().getParcelableExtra(ADDRESS);
        hasDefault=getIntent().getBooleanExtra(HASDEFAULT,false);

        tvMore.setVisibility(View.VISIBLE);

        if (ObjectUtils.isNotEmpty(address)){
            isEdit=true;
            setTvTitle("编辑地址");
            strProvince=address.getProvince();
            strCity=address.getCity();
            strDistrict=address.getCounty();
            etContact.setText(address.getReceiverName());
            etPhone.setText(address.getReceiverPhone());
            // If province and city are the same string, the label shows only "city district" so
            // the name is not repeated; province "A", city "A", district "B" gives "A B", while
            // province "P" gives "P A B".
            if (strProvince.contentEquals(strCity)){
                tvAddress.setText(String.format("%s %s",strCity,strDistrict));
            }
            else {
                tvAddress.setText(String.format("%s %s %s",strProvince,strCity,strDistrict));
            }
            etDetails.setText(address.getDetails());
            tbDefault.setChecked(address.getDefault());

            tvMore.setText("保存   ");
            tvMore.setTextColor(ContextCompat.getColor(this,R.color.color_ff7e00));

            // btnSave, whose click deletes the address by id, is visible only when an existing
            // address is being edited.
            btnSave.setVisibility(View.VISIBLE);
        }
        else {
            isEdit=false;
            address=new Address();
            tvMore.setText("保存   ");
            tvMore.setTextColor(Color.parseColor("#ffff7e00"));
            setTvTitle("添加新地址");
            btnSave.setVisibility(View.GONE);
            // A new address starts as the default only when the caller reports no existing default
            // (HASDEFAULT false or missing).
            tbDefault.setChecked(!hasDefault);
        }

        // The picker and builder must exist before any tvAddress click, because btnClick uses
        // mPicker and cityBuilder.
        initCityPick();

    }

    /**
     * 配置选择城市
     */
    private void initCityPick(){
        mPicker = new PopupCityPickerView(this);

        mPicker.init(this);


        // The builder is kept in a field so that each later tvAddress click can set the current
        // region on it and build again with the same style settings.
        cityBuilder = new CityConfig.Builder();

        // This first config is not handed to the picker; btnClick builds again from the same
        // builder and calls setConfig before showing the picker.
        cityConfig = cityBuilder
            .title("")//标题
            .titleTextSize(18)//标题文字大小
            .titleTextColor("#00585858")//标题文字颜色
            .titleBackgroundColor("#FFFFFF")//标题栏背景色
            .confirTextColor("#FF7E00")//确认按钮文字颜色
            .confirmText("确认")//确认按钮文字
            .confirmTextSize(15)//确认按钮文字大小
            .cancelTextColor("#FF7E00")//取消按钮文字颜色
            .cancelText("取消")//取消按钮文字
            .cancelTextSize(15)//取消按钮文字大小
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .showBackground(true)//是否显示半透明背景
            .visibleItemsCount(5)//显示item数量
            .provinceCyclic(false)//省滚轮是否循环滚动
            .cityCyclic(false)//市滚轮是否循环滚动
            .districtCyclic(false)//区滚轮是否循环滚动
            .setCustomItemLayout(R.layout.item_city_picker)//自定义item布局
            .setCustomItemTextViewId(R.id.tvCityName)//自定义item布局里的textViewid
            .drawShadows(true)//滚轮显示模糊效果
            .setLineColor("#00FFFFFF")//中间横线的颜色
            .setLineHeigh(0)//中间横线的高度
            .setShowGAT(true)//是否显示港澳台数据
            .build();

        // Applies the same label rule as initViews; only the three strings change here, and
        // address itself is updated only on save.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                strProvince=province.getName();
                strCity=city.getName();
                strDistrict=district.getName();

                if (strProvince.contentEquals(strCity)){
                    tvAddress.setText(String.format("%s %s",strCity,strDistrict));
                }
                else {
                    tvAddress.setText(String.format("%s %s %s",strProvince,strCity,strDistrict));
                }

            }

            // Cancelling keeps the previous selection and label unchanged.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * One handler for all three bound views, dispatched by view id.
     */
    @OnClick({R.id.tvMore,R.id.tvAddress,R.id.btnSave})
    public void btnClick(View view){
        switch (view.getId()){
            case R.id.tvMore:
                //保存
                String contact=etContact.getText().toString().trim();
                String phone=etPhone.getText().toString().trim();
                String details=etDetails.getText().toString().trim();
                // Each text field, trimmed, must be non-empty; the region is not checked because
                // it always holds a value.
                if (ObjectUtils.isEmpty(contact)||ObjectUtils.isEmpty(phone)||ObjectUtils.isEmpty(details)){
                    ToastUtils.showLong("地址信息不完整");
                    return;
                }
                address.setReceiverName(contact);
                address.setReceiverPhone(phone);
                address.setProvince(strProvince);
                address.setCity(strCity);
                address.setCounty(strDistrict);
                address.setDetails(details);
                // The town is always cleared to an empty string.
                address.setTown("");
                address.setDefault(tbDefault.isChecked());

                // An empty or null id sends a create request; any other id sends a modify request.
                if (ObjectUtils.isEmpty(address.getAddressId())){
                    vm.createAddress(address);
                }
                else {
                    vm.modifyAddress(address);
                }
                break;
            case R.id.tvAddress:
                // Sets the current selection on the builder so the wheels open at it; the style
                // settings from initCityPick are still on the builder.
                cityConfig=cityBuilder
                    .province(strProvince)
                    .city(strCity)
                    .district(strDistrict)
                    .build();
                mPicker.setConfig(cityConfig);
                new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(mPicker)
                    .show();
                break;
            case R.id.btnSave:
                // Deletes using the id of the address loaded in initViews.
                vm.deleteAddress(address.getAddressId());
                break;
        }
    }

}
