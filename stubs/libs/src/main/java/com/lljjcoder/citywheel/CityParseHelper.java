// Stand-in for CityPickerView (lljjcoder): holds the city data and the current pick.
package com.lljjcoder.citywheel;

import android.content.Context;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The library's bundled city data is not part of this build, so the lists and maps stay empty.
 */
public class CityParseHelper {
    private final ArrayList<ProvinceBean> provinceBeans = new ArrayList<>();
    private final Map<String, List<CityBean>> proCityMap = new HashMap<>();
    private final Map<String, List<DistrictBean>> cityDisMap = new HashMap<>();
    private final Map<String, DistrictBean> disMap = new HashMap<>();
    private ProvinceBean provinceBean;
    private CityBean cityBean;
    private DistrictBean districtBean;

    public void initData(Context context) {
    }

    public ArrayList<ProvinceBean> getProvinceBeanArrayList() {
        return provinceBeans;
    }

    public ArrayList<ProvinceBean> getProvinceBeenArray() {
        return provinceBeans;
    }

    public Map<String, List<CityBean>> getPro_CityMap() {
        return proCityMap;
    }

    public Map<String, List<DistrictBean>> getCity_DisMap() {
        return cityDisMap;
    }

    public Map<String, DistrictBean> getDisMap() {
        return disMap;
    }

    public ProvinceBean getProvinceBean() {
        return provinceBean;
    }

    public void setProvinceBean(ProvinceBean provinceBean) {
        this.provinceBean = provinceBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public DistrictBean getDistrictBean() {
        return districtBean;
    }

    public void setDistrictBean(DistrictBean districtBean) {
        this.districtBean = districtBean;
    }
}
