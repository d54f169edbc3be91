/*
 * Gson fills these private fields from the JSON body, because RetrofitManager uses
 * GsonConverterFactory; there are no setters. CommonTransformer reads code, and for 3002 or 503
 * also childs or version, to build its ServerException.
 */
package com.jaltevio.lcc.net;

import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.entity.Child;

import java.util.List;

/**
 * The flat envelope every response extends: code 0 is success, message is shown to the user.
 * A 3002 error carries childs and a 503 error (forced update) carries version.
 */
public class ApiResponse {
    private int code;
    private String message;
    private List<Child> childs;
    private AppVersion version;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Child> getChilds() {
        return childs;
    }

    public AppVersion getVersion() {
        return version;
    }
}
