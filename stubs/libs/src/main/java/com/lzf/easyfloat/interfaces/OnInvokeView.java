// Stand-in for EasyFloat 2.x: hands the float's view to the caller once it is shown.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
