// Stand-in for CityPickerView (lljjcoder): a province entry.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private String name;
    public List<CityBean> cityList;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
