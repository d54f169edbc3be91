// Stand-in for CityPickerView (lljjcoder): told when a wheel's current item changes.
package com.lljjcoder.style.citypickerview.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
