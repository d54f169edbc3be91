// Stand-in for CityPickerView (lljjcoder): a province entry.
package com.lljjcoder.bean;

public class ProvinceBean {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
