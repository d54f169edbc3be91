// Stand-in for CityPickerView (lljjcoder): holds the city data and the current pick.
package com.lljjcoder.citywheel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initData reads the library's asset china_city_data.json (province → cityList → cityList of districts),
 * a small sample of the real data, into the lists and maps the picker reads.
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
        List<ProvinceBean> all;
        try (InputStreamReader in = new InputStreamReader(context.getAssets().open("china_city_data.json"), "UTF-8")) {
            all = new Gson().fromJson(in, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (IOException e) {
            return;
        }
        provinceBeans.addAll(all);
        for (ProvinceBean province : all) {
            proCityMap.put(province.getName(), province.cityList);
            for (CityBean city : province.cityList) {
                cityDisMap.put(province.getName() + city.getName(), city.cityList);
                for (DistrictBean district : city.cityList) {
                    disMap.put(province.getName() + city.getName() + district.getName(), district);
                }
            }
        }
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
