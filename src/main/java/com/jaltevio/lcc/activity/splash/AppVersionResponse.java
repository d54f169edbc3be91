/*
 * API response that carries the newest AppVersion; the field has no setter in this class and is
 * only read through the getter.
 */
package com.jaltevio.lcc.activity.splash;

import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.net.ApiResponse;

public class AppVersionResponse extends ApiResponse {

    private AppVersion newestVersion;

    public AppVersion getNewestVersion() {
        return newestVersion;
    }
}
