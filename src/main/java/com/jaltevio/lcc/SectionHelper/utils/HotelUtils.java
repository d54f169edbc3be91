/*
 * Null-safe emptiness check for lists, treating null like an empty list.
 */
package com.jaltevio.lcc.SectionHelper.utils;

import java.util.List;

public class HotelUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
