package com.jaltevio.lcc.base;

import com.jaltevio.lcc.net.ApiService;
import com.jaltevio.lcc.net.RetrofitManager;

public class BaseModel {
    protected ApiService apiService = RetrofitManager.getApiService();
}
