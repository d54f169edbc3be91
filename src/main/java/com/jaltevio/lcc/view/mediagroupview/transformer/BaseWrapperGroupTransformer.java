/*
 * Gives every abstract member a neutral default: a null type, size 0 and spans of 0. With size 0,
 * createDisplayWrappers returns null. The template subclasses override all five members.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public class BaseWrapperGroupTransformer<T extends DisplayWrapper> extends WrapperGroupTransformer<T> {
    @Override
    public String type() {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    T createWrapper(double screenWidth, int maxSpanSize, Resource res) {
        return null;
    }

    @Override
    int spanSizeInRow(int position) {
        return 0;
    }

    @Override
    public int totalSpanSizeInRow() {
        return 0;
    }
}
