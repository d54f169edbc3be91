/*
 * Static wrapper over the private "Phoenix" SharedPreferences file, for storing and reading
 * strings, longs, ints, booleans and floats. The file is opened once, when the class loads, so the
 * application context must already exist by the time the class is first used. Writes through put
 * use asynchronous apply, while clearSpf and remove commit synchronously.
 */
package com.jaltevio.lcc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltevio.lcc.base.BaseApplication;

public class SPUtil {

    private static SharedPreferences spf;

    static {
        // Runs on first use of the class and needs the context from BaseApplication to be already
        // set.
        spf = BaseApplication.getmContext().getSharedPreferences("Phoenix", Context.MODE_PRIVATE);
    }

    private SPUtil(){

    }

    /**
     * The runtime type of value picks the editor method; any other type, including null or Double,
     * writes nothing, though apply() still runs.
     */
    public static void put(String key, Object value){
        SharedPreferences.Editor editor = spf.edit();
        if (value instanceof String){
            editor.putString(key, (String)value);
        }else if (value instanceof Long){
            editor.putLong(key, (Long)value);
        }else if (value instanceof Integer){
            editor.putInt(key, (Integer)value);
        }else if (value instanceof Boolean){
            editor.putBoolean(key, (Boolean)value);
        }else if (value instanceof Float){
            editor.putFloat(key, (Float)value);
        }
        editor.apply();
    }

    /**
     * The type is chosen by defaultValue, for example a Long default of 5L calls getLong and
     * returns a boxed Long; a null default or any other type returns null.
     */
    public static Object get(String key, Object defaultValue){
        if (defaultValue instanceof String){
            return spf.getString(key, (String)defaultValue);
        }
        if (defaultValue instanceof Long){
            return spf.getLong(key, (Long)defaultValue);
        }else if (defaultValue instanceof Integer){
            return spf.getInt(key, (Integer)defaultValue);
        }else if (defaultValue instanceof Boolean){
            return spf.getBoolean(key, (Boolean)defaultValue);
        }else if (defaultValue instanceof Float){
            return spf.getFloat(key, (Float)defaultValue);
        }
        return null;
    }

    /**
     * 清空所有数据
     */
    public static void clearSpf(){
        // Uses commit(), which blocks until the whole file is cleared on disk.
        spf.edit().clear().commit();
    }

    /**
     * 移除Key为TAG的值
     */
    public static void remove(String TAG) {
        // Also a synchronous commit().
        spf.edit().remove(TAG).commit();
    }

    public static String getString(String key, String defaultValue){
        return spf.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue){
        return spf.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue){
        return spf.getLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue){
        return spf.getFloat(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue){
        return spf.getBoolean(key, defaultValue);
    }
}
