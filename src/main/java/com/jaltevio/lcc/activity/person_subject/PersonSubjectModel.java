/*
 * Sends the subject person-list request and reports the outcome to its listener. A successful
 * response string is parsed with Gson into a PersonListResponse and passed with type 1; an
 * ApiException is passed with type 0 and a null response.
 */
package com.jaltevio.lcc.activity.person_subject;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class PersonSubjectModel {

    interface OnListener {
        void getPersonListListener(int type, PersonListResponse persons, ApiException exception);
    }

    /**
     * Set once at construction; PersonSubjectVM passes itself, so both outcomes land in its
     * callback.
     */
    private OnListener listener;

    PersonSubjectModel(OnListener listener){
        this.listener = listener;
    }

    void getPersons(JSONObject jsonObject) {
        RetrofitManager.getApiService().getPersonSubject(jsonObject).compose(new CommonTransformer<>()).subscribe(new BaseObserver(new OnBaseCallback() {
            @Override
            public void success(String response) {
                PersonListResponse response1 = GsonUtils.parserJsonToObject(response, PersonListResponse.class);
                listener.getPersonListListener(1, response1, null);
            }

            @Override
            public void error(ApiException e) {
                listener.getPersonListListener(0, null, e);
            }
        }));
    }
}
