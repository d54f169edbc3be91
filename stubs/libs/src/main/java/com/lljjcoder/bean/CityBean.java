// Stand-in for CityPickerView (lljjcoder): a city entry.
package com.lljjcoder.bean;

public class CityBean {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
