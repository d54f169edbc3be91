// Stand-in for CityPickerView (lljjcoder): a city entry.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private String name;
    public List<DistrictBean> cityList;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
