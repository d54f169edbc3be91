/*
 * Runs the address-page requests. It builds each request from the base class's lastId with a page
 * size of 20, raises loading while the request runs, and on success moves lastId forward and posts
 * the page to addressListLD. Every resume resets lastId and reloads the first page, so returning
 * from the edit screen shows current data.
 */
package com.jaltevio.lcc.activity.address_list;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.net.exception.ApiException;

import java.util.List;

public class AddressListVM extends BaseViewModel implements AddressListModel.OnListener {
    public MutableLiveData<List<Address>> addressListLD = new MutableLiveData<>();
    private AddressListModel model;

    public AddressListVM(@NonNull Application application) {
        super(application);
        model = new AddressListModel(this);
    }

    @Override
    public void onVMResume(LifecycleOwner owner) {
        super.onVMResume(owner);
        setLastId("");
        getAddressList();
    }

    public void getAddressList(){
        // Cleared in the listener on both success and failure, which the activity relies on to end
        // its refresh animation.
        loading.setValue(true);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("lastId",getLastId());
        jsonObject.put("size",20);
        model.getAddressList(jsonObject);
    }


    @Override
    public void getAddressListListener(int code, AddressListResponse response, ApiException exception) {
        Log.e("测试生命","vm");
        loading.setValue(false);
        if (code==1){
            // The next load-more request continues after the lastId from this response.
            setLastId(response.getLastId());
            addressListLD.setValue(response.getAddresses());
        }
    }
}
