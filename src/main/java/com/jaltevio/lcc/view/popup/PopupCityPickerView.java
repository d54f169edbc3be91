/*
 * Shows a bottom popup with up to three linked wheels for province, city and district, filled from
 * the data held by a CityParseHelper and styled by a CityConfig. Callers set the config and
 * listener, and load data through init, before the popup is created. onCreate then binds the views
 * and calls setUpData, which fills the province wheel and cascades through updateCities and
 * updateAreas. Each wheel move comes back through onChanged, which refreshes the wheels below it
 * and records the current province, city and district beans on the shared parseHelper. The OK
 * button reads those recorded beans and hands them to the listener, using empty beans for wheels
 * the wheel type hides.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityParseHelper;
import com.lljjcoder.style.citypickerview.widget.wheel.OnWheelChangedListener;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class PopupCityPickerView extends BottomPopupView implements OnWheelChangedListener {

    /**
     * Province list actually shown on the wheel, rebuilt by getProArrData; updateCities indexes
     * into it with the province wheel position, so it must stay the same list the province adapter
     * was built from.
     */
    private List<ProvinceBean> proArra;
    private CityConfig config;
    private Context context;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private RelativeLayout mRelativeTitleBg;
    private TextView mTvOK, mTvTitle, mTvCancel;
    /**
     * Holds the parsed region data and the currently selected province, city and district beans;
     * the setters called from updateCities, updateAreas and onChanged decide what the OK button
     * later reports.
     */
    private CityParseHelper parseHelper;
    private OnCityItemClickListener mBaseListener;

    public PopupCityPickerView(Context context) {
        super(context);
        // The cast requires an Activity context and throws ClassCastException for any other
        // Context.
        this.context = (Activity) context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener mBaseListener) {
        this.mBaseListener = mBaseListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Created here only if init was never called; without loaded data the check below stops
        // setup.
        if (parseHelper == null) {
            parseHelper = new CityParseHelper();
        }

        // With no province data there is nothing to show: an error asking for init in the Activity
        // is logged, and the method returns before any view is looked up or any listener attached,
        // so the wheels stay empty and the buttons do nothing.
        if (parseHelper.getProvinceBeanArrayList().isEmpty()) {
            Log.e("**-**", "请在Activity中增加init操作");
            return;
        }

        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mRelativeTitleBg = (RelativeLayout) findViewById(R.id.rl_title);
        mTvOK = (TextView) findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);

        // 设置阴影颜色
        mViewProvince.setShadowColor(-268435457, -805306369, 1073741823);
        mViewCity.setShadowColor(-268435457, -805306369, 1073741823);
        mViewDistrict.setShadowColor(-268435457, -805306369, 1073741823);

        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);

        // 添加onclick事件
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnCityItemClickListener must
                // be called before the user can cancel.
                mBaseListener.onCancel();
                dismiss();
            }
        });

        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parseHelper != null) {
                    // The wheel type decides which recorded beans are passed: PRO passes only the
                    // province with empty city and district beans, PRO_CITY adds the city, and any
                    // other type passes all three as last set by updateCities, updateAreas and
                    // onChanged.
                    if (config.getWheelType() == CityConfig.WheelType.PRO) {
                        mBaseListener.onSelected(parseHelper.getProvinceBean(),
                                new CityBean(),
                                new DistrictBean());
                    } else if (config.getWheelType() == CityConfig.WheelType.PRO_CITY) {
                        mBaseListener.onSelected(parseHelper.getProvinceBean(),
                                parseHelper.getCityBean(),
                                new DistrictBean());
                    } else {
                        mBaseListener.onSelected(parseHelper.getProvinceBean(),
                                parseHelper.getCityBean(),
                                parseHelper.getDistrictBean());
                    }

                } else {
                    // Reached only when parseHelper is null, in which case all three beans are
                    // empty placeholders.
                    mBaseListener.onSelected(new ProvinceBean(),
                            new CityBean(),
                            new DistrictBean());
                }

                dismiss();
            }
        });

        // Must run after the views above are bound; it returns early if setConfig was never
        // called, leaving the wheels without adapters.
        setUpData();

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at nine tenths of the screen height, multiplying before dividing in int
        // arithmetic; a 2400 px screen gives 21600 / 10 = 2160 px.
        return ScreenUtils.getScreenHeight()*9/10;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    /**
     * Loads region data into a fresh CityParseHelper when its province list is empty; it has to
     * run before the popup is shown so onCreate finds data.
     */
    public void init(Context context) {
        this.context = context;
        parseHelper = new CityParseHelper();
        if (parseHelper.getProvinceBeanArrayList().isEmpty()) {
            parseHelper.initData(context);
        }
    }


    /**
     * Copies the parsed province list, drops its last three entries when isShowGAT is false, and
     * stores the result in proArra as well as returning it; for example 34 parsed provinces become
     * 31 wheel rows. setUpData relies on the proArra side effect, not the return value.
     */
    private List<ProvinceBean> getProArrData(List<ProvinceBean> arrayList) {

        List<ProvinceBean> tempArray = new ArrayList<ProvinceBean>();
        for (int i = 0; i < arrayList.size(); i++) {
            tempArray.add(arrayList.get(i));
        }

        if (!this.config.isShowGAT()) {
            //不显示港澳台 移除
            tempArray.remove(tempArray.size() - 1);
            tempArray.remove(tempArray.size() - 1);
            tempArray.remove(tempArray.size() - 1);
        }
        proArra = new ArrayList<>();

        for (int i = 0; i < tempArray.size(); i++) {
            proArra.add(tempArray.get(i));
        }
        return proArra;

    }

    /**
     * 设置数据
     */
    private void setUpData() {

        // Both guards leave every wheel unset, so setConfig must be called before the popup is
        // created.
        if (parseHelper == null) {
            return;
        }

        if (config == null) {
            return;
        }
        //获取省份数据
        getProArrData(parseHelper.getProvinceBeenArray());

        //设置省
        int selectProvinceIndex = -1;
        // The default province matches when the province name starts with the configured text, so
        // a default of 广东 selects 广东省; the first match wins, and with no match the index stays -1
        // and setCurrentItem is skipped.
        if (!TextUtils.isEmpty(config.getDefaultProvinceName()) && proArra.size() > 0) {
            for (int i = 0; i < proArra.size(); i++) {
                if (proArra.get(i).getName().startsWith(config.getDefaultProvinceName())) {
                    selectProvinceIndex = i;
                    break;
                }
            }
        }

        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<ProvinceBean>(context, proArra);
        mViewProvince.setViewAdapter(arrayWheelAdapter);

        // A custom item layout is used only when both the layout and its text view id are set; if
        // either is CityConfig.NONE both fall back to the default city item resources.
        if (config.getCustomItemLayout() != CityConfig.NONE
                && config.getCustomItemTextViewId() != CityConfig.NONE) {
            arrayWheelAdapter.setItemResource(config.getCustomItemLayout());
            arrayWheelAdapter.setItemTextResource(config.getCustomItemTextViewId());
        } else {
            arrayWheelAdapter.setItemResource(R.layout.default_item_city);
            arrayWheelAdapter.setItemTextResource(R.id.default_item_city_name_tv);
        }
        //设置默认选择省
        if (-1 != selectProvinceIndex) {
            mViewProvince.setCurrentItem(selectProvinceIndex);
        }

        // Hide the wheels that the configured wheel type does not use
        if (config.getWheelType() == CityConfig.WheelType.PRO) {
            mViewCity.setVisibility(View.GONE);
            mViewDistrict.setVisibility(View.GONE);
        } else if (config.getWheelType() == CityConfig.WheelType.PRO_CITY) {
            mViewCity.setVisibility(View.VISIBLE);
            mViewDistrict.setVisibility(View.GONE);
        } else {
            mViewCity.setVisibility(View.VISIBLE);
            mViewDistrict.setVisibility(View.VISIBLE);
        }

        // 设置可见条目数量
        mViewProvince.setVisibleItems(config.getVisibleItems());
        mViewCity.setVisibleItems(config.getVisibleItems());
        mViewDistrict.setVisibleItems(config.getVisibleItems());

        mViewProvince.setCyclic(config.isProvinceCyclic());
        mViewCity.setCyclic(config.isCityCyclic());
        mViewDistrict.setCyclic(config.isDistrictCyclic());


        mViewProvince.setDrawShadows(config.isDrawShadows());
        mViewCity.setDrawShadows(config.isDrawShadows());
        mViewDistrict.setDrawShadows(config.isDrawShadows());

        //设置分割线宽高度
        mViewProvince.setLineColorStr(config.getLineColor());
        mViewProvince.setLineWidth(config.getLineHeigh());
        mViewCity.setLineColorStr(config.getLineColor());
        mViewCity.setLineWidth(config.getLineHeigh());
        mViewDistrict.setLineColorStr(config.getLineColor());
        mViewDistrict.setLineWidth(config.getLineHeigh());

        // updateCities reads the province position set above and itself ends with updateAreas, so
        // the district wheel follows; the next updateAreas call runs the same work again for the
        // same city.
        updateCities();
        updateAreas();

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {

        if (parseHelper == null) {
            return;
        }

        if (config == null) {
            return;
        }

        // The province wheel position indexes proArra; the chosen bean is recorded before the city
        // lookup because updateAreas reads it back from parseHelper.
        int pCurrent = mViewProvince.getCurrentItem();
        ProvinceBean mProvinceBean = proArra.get(pCurrent);
        parseHelper.setProvinceBean(mProvinceBean);
        if (parseHelper.getPro_CityMap() == null) {
            return;
        }
        // Cities are keyed by province name; a missing map or entry returns early and leaves the
        // city wheel with its previous adapter.
        List<CityBean> cities = parseHelper.getPro_CityMap().get(mProvinceBean.getName());

        if (cities == null) {
            return;
        }

        int selectIndex = -1;

        // City matching runs the other way from provinces: the configured default must start with
        // the city name, so a default of 广州市 matches a row named 广州 or 广州市, and the first match
        // wins.
        if (!TextUtils.isEmpty(config.getDefaultCityName()) && cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                if (config.getDefaultCityName().startsWith(cities.get(i).getName())) {
                    selectIndex = i;
                    break;
                }
            }
        }

        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<CityBean>(context, cities);

        if (config.getCustomItemLayout() != CityConfig.NONE
                && config.getCustomItemTextViewId() != CityConfig.NONE) {
            arrayWheelAdapter.setItemResource(config.getCustomItemLayout());
            arrayWheelAdapter.setItemTextResource(config.getCustomItemTextViewId());
        } else {
            arrayWheelAdapter.setItemResource(R.layout.default_item_city);
            arrayWheelAdapter.setItemTextResource(R.id.default_item_city_name_tv);
        }
        mViewCity.setViewAdapter(arrayWheelAdapter);
        if (-1 != selectIndex) {
            mViewCity.setCurrentItem(selectIndex);
        } else {
            // Without a match the city wheel goes back to the first row, so a province change
            // never keeps an index from the old city list.
            mViewCity.setCurrentItem(0);
        }

        // Refreshes the districts for the city now selected.
        updateAreas();

    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Read before any guard; this position indexes the city list of the province that
        // updateCities recorded.
        int pCurrent = mViewCity.getCurrentItem();

        if (parseHelper.getPro_CityMap() == null) {
            return;
        }
        if (parseHelper.getCity_DisMap() == null) {
            return;
        }
        // Only the PRO_CITY and PRO_CITY_DIS types record a city; PRO returns here with no city
        // bean set.
        if (config.getWheelType() != CityConfig.WheelType.PRO_CITY &&
                config.getWheelType() != CityConfig.WheelType.PRO_CITY_DIS) {
            return;
        }
        CityBean mCurrentCityName = parseHelper.getPro_CityMap().get(parseHelper.getProvinceBean().getName()).get(pCurrent);
        parseHelper.setCityBean(mCurrentCityName);

        // PRO_CITY stops once the city is recorded, so the district wheel is not refilled.
        if (config.getWheelType() != CityConfig.WheelType.PRO_CITY_DIS) {
            return;
        }

        // District lists are keyed by the province name followed directly by the city name, so 广东省
        // and 广州市 give the key 广东省广州市.
        List<DistrictBean> areas = parseHelper.getCity_DisMap().get(parseHelper.getProvinceBean().getName() + mCurrentCityName.getName());
        if (areas == null) {
            return;
        }

        int selectDisIndex = -1;

        // Same reversed prefix rule as for cities: the configured default must start with the
        // district name.
        if (!TextUtils.isEmpty(config.getDefaultDistrict()) && areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {
                if (config.getDefaultDistrict().startsWith(areas.get(i).getName())) {
                    selectDisIndex = i;
                    break;
                }
            }
        }

        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<DistrictBean>(context, areas);

        if (config.getCustomItemLayout() != CityConfig.NONE
                && config.getCustomItemTextViewId() != CityConfig.NONE) {
            arrayWheelAdapter.setItemResource(config.getCustomItemLayout());
            arrayWheelAdapter.setItemTextResource(config.getCustomItemTextViewId());
        } else {
            arrayWheelAdapter.setItemResource(R.layout.default_item_city);
            arrayWheelAdapter.setItemTextResource(R.id.default_item_city_name_tv);
        }

        mViewDistrict.setViewAdapter(arrayWheelAdapter);
        // Without the district bean map the wheel is filled, but no district position or bean is
        // set.
        if (parseHelper.getDisMap() == null) {
            return;
        }

        if (-1 != selectDisIndex) {
            mViewDistrict.setCurrentItem(selectDisIndex);
            // The bean is looked up with the configured default text itself, not the matched row
            // name, appended to the province and city names.
            DistrictBean itemBean = parseHelper.getDisMap().get(parseHelper.getProvinceBean().getName()
                    + mCurrentCityName.getName() + config.getDefaultDistrict());
            parseHelper.setDistrictBean(itemBean);
        } else {
            mViewDistrict.setCurrentItem(0);
            DistrictBean itemBean = null;
            // An empty district list records null as the selected district.
            if (areas.size() > 0) {
                itemBean = areas.get(0);
            }
            parseHelper.setDistrictBean(itemBean);
        }
    }

    /**
     * change事件的处理
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel refreshes only the wheels below it: a province change cascades through
        // updateCities into updateAreas, and a city change goes only through updateAreas.
        if (wheel == mViewProvince) {

            updateCities();

        } else if (wheel == mViewCity) {

            updateAreas();

        } else if (wheel == mViewDistrict) {
            if (parseHelper == null) {
                return;
            }
            if (parseHelper.getCity_DisMap() == null) {
                return;
            }
            // newValue is the new district wheel position, used as an index into the district list
            // for the recorded province and city.
            DistrictBean itemBean = parseHelper.getCity_DisMap().
                    get(parseHelper.getProvinceBean().getName() + parseHelper.getCityBean().getName()).get(newValue);
            parseHelper.setDistrictBean(itemBean);

        }
    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated by the popup base class; it must contain every id looked up in onCreate.
        return R.layout.popup_city_picker;
    }
}
