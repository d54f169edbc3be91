/*
 * One eager, process-wide instance wraps a plain HashMap: a value stays under its key until
 * removed or overwritten, and getData returns null for a missing key.
 */
package com.jaltevio.lcc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next in memory, by key.
 */
public class DataHolder {

    private static final DataHolder instance = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return instance;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public void removeData(String key) {
        data.remove(key);
    }
}
