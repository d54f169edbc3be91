/*
 * Sits between HMScanActivity and ScanModel: getScan forwards the parameters, and the listener
 * callback puts the result into responseLD. Success posts the parsed response and failure posts
 * null, which the activity takes as the cue to resume scanning.
 */
package com.jaltevio.lcc.activity.scan;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.net.exception.ApiException;

public class ScanVM extends BaseViewModel implements ScanModel.OnListener {

    public MutableLiveData<ScanResponse> responseLD = new MutableLiveData<>();

    private ScanModel model;

    public ScanVM(Application application) {
        super(application);
        this.model = new ScanModel(this);
    }

    public void getScan(JSONObject params) {
        model.getScan(params);
    }

    @Override
    public void getScanListListener(int type, ScanResponse response, ApiException e) {

        // Loading is cleared on both outcomes.
        loading.setValue(false);

        if (type == 1) {
            responseLD.setValue(response);
        } else {
            responseLD.setValue(null);
        }
    }
}
