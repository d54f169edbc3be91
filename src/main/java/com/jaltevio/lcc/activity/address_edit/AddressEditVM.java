/*
 * Turns activity requests into JSON bodies for AddressEditModel and turns the model's callbacks
 * into UI signals. Each request sets loading to true, wraps the Address under the key "address"
 * (or the id under "addressId") and calls the model. Each callback sets loading to false; on code
 * 1 it sets finish to true, and otherwise it shows a failure toast. Create and modify also show a
 * toast on success, while delete only finishes.
 */
package com.jaltevio.lcc.activity.address_edit;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

public class AddressEditVM extends BaseViewModel implements AddressEditModel.OnListener {

    /**
     * The model gets this view model as its listener, so all three results come back to the
     * methods below.
     */
    private AddressEditModel model=new AddressEditModel(this);

    public AddressEditVM(Application application) {
        super(application);
    }

    public void createAddress(Address address){
        // Loading is turned on before the request, and the matching callback turns it off on both
        // success and failure.
        loading.setValue(true);
        JSONObject requestParams=new JSONObject();
        requestParams.put("address",address);
        model.createAddress(requestParams);
    }

    public void modifyAddress(Address address){
        loading.setValue(true);

        JSONObject requestParams=new JSONObject();
        // Create and modify send bodies of the same shape; only the API call differs.
        requestParams.put("address",address);
        model.modifyAddress(requestParams);
    }

    public void deleteAddress(String addressId){
        loading.setValue(true);

        JSONObject requestParams=new JSONObject();
        requestParams.put("addressId",addressId);
        model.deleteAddress(requestParams);
    }

    @Override
    public void createAddressListener(int success, ApiResponse data, ApiException e) {
        // Loading is cleared before branching so it ends in both outcomes; data and e are not read
        // here.
        loading.setValue(false);
        if (success==1){
            ToastUtil.showToastCenter("添加成功");
            finish.setValue(true);
        }
        else {
            ToastUtil.showToastCenter("添加失败");
        }
    }

    @Override
    public void modifyAddressListener(int success, ApiResponse data, ApiException e) {
        loading.setValue(false);
        if (success==1){
            ToastUtil.showToastCenter("修改成功");
            finish.setValue(true);
        }
        else {
            ToastUtil.showToastCenter("修改失败");
        }
    }

    @Override
    public void deleteAddressListener(int success, ApiResponse data, ApiException e) {
        loading.setValue(false);
        // Only code 1 counts as success; any other value shows the failure toast and keeps the
        // screen open.
        if (success==1){
            finish.setValue(true);
        }
        else {
            ToastUtil.showToastCenter("删除失败");
        }
    }
}
