/*
 * HashMap whose put ignores null values, returning null without storing or removing anything.
 */
package com.jaltevio.lcc.util;

import java.util.HashMap;

public class NonNullMap<K, V> extends HashMap<K,V> {


    @Override
    public V put(K key, V value) {
        if (value == null)
            return null;
        return super.put(key, value);
    }
}
