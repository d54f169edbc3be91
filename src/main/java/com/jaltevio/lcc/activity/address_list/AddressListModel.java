/*
 * Requests one page of addresses and reports the parsed result through OnListener: code 1 with the
 * response, or code 0 with the exception. After a success it also updates the default address
 * stored in SpDataManager from that page. The request's lastId decides whether the page counts as
 * the first one.
 */
package com.jaltevio.lcc.activity.address_list;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;

public class AddressListModel extends BaseModel {
    interface OnListener {
        /**
         * On success code is 1 with a response and no exception; on failure code is 0 with a null
         * response.
         */
        void getAddressListListener(int code, AddressListResponse response, ApiException exception);
    }

    private OnListener listener;

    AddressListModel(OnListener listener) {
        this.listener = listener;
    }

    //获取地址列表
    void getAddressList(JSONObject jsonObject) {
        RetrofitManager.getApiService().getAddressList(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String string) {
                        Log.e("测试生命","model");
                        AddressListResponse bean = GsonUtils.parserJsonToObject(string, AddressListResponse.class);
                        // The listener is notified before the stored default is updated, so
                        // observers see the list first.
                        listener.getAddressListListener(1,bean,null);
                        //设置默认地址; a later page without it leaves the stored default as it is
                        boolean firstPage = ObjectUtils.isEmpty(jsonObject.getString("lastId"));
                        if (ObjectUtils.isNotEmpty(bean.getAddresses())) {
                            boolean hasDefault = false;
                            for (Address address : bean.getAddresses()) {
                                if (address.getDefault()) {
                                    // The first default in page order is stored, and any later
                                    // ones are ignored.
                                    SpDataManager.setAddress(address);
                                    hasDefault = true;
                                    break;
                                }
                            }
                            // For example, a first page with no default clears the store, while
                            // the same page content arriving later leaves the store unchanged.
                            if (!hasDefault && firstPage) {
                                SpDataManager.setAddress(null);
                            }
                        } else if (firstPage) {
                            SpDataManager.setAddress(null);
                        }
                    }

                    @Override
                    public void error(ApiException exception) {
                        // A failed request leaves the stored default unchanged.
                        listener.getAddressListListener(0,null,exception);
                    }
                }));
    }
}
