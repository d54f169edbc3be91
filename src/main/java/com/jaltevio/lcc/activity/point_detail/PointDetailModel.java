/*
 * Sends the point-detail requests (point center, point records, sign-in and the H5 page) through
 * the shared API service and hands each parsed result to one OnListener. Every call composes
 * CommonTransformer, subscribes a BaseObserver and parses the success string with GsonUtils into
 * the matching response class. It then reports back with status 1 and the data, or with status 0,
 * null data and the ApiException. The listener is fixed at construction, so its owner receives
 * every callback from this model.
 */
package com.jaltevio.lcc.activity.point_detail;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.base.BaseModel;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.fragment.mine.MinePageResponse;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

public class PointDetailModel extends BaseModel {

    /**
     * Each callback takes a status first: 1 with a response and a null exception on success, 0
     * with a null response and the exception on failure. The owner must check it before using
     * either of the other arguments.
     */
    public interface OnListener {
        void onPointCenter(int type, PointCenterResponse response, ApiException exception);

        void onPointRecord(int type, PointRecordResponse response, ApiException exception);

        void onSignIn(int type, MinePageResponse.PointSignResponse response, ApiException exception);

        void fetchWechatLink(int type,H5Response response, ApiException exception);
    }

    private OnListener listener;

    public PointDetailModel(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Posts the given parameters to the point-center endpoint; the result arrives later through
     * onPointCenter, not as a return value.
     */
    public void pointCenter(JSONObject param) {
        RetrofitManager.getApiService().pointCenter(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        PointCenterResponse data = GsonUtils.parserJsonToObject(response, PointCenterResponse.class);
                        listener.onPointCenter(1, data, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.onPointCenter(0, null, exception);
                    }

                }));
    }

    /**
     * Same request pattern as pointCenter, answered through onPointRecord; any paging fields must
     * already be inside param.
     */
    public void pointRecords(JSONObject param) {
        RetrofitManager.getApiService().pointRecord(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        PointRecordResponse data = GsonUtils.parserJsonToObject(response, PointRecordResponse.class);
                        listener.onPointRecord(1, data, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.onPointRecord(0, null, exception);
                    }

                }));
    }

    /**
     * Answered through onSignIn, with the success body parsed as
     * MinePageResponse.PointSignResponse.
     */
    public void signIn(JSONObject param) {
        RetrofitManager.getApiService().signIn(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        MinePageResponse.PointSignResponse data = GsonUtils.parserJsonToObject(response, MinePageResponse.PointSignResponse.class);
                        listener.onSignIn(1, data, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.onSignIn(0, null, exception);
                    }

                }));
    }

    /**
     * Package-private, so only classes in this package can start it; the parsed H5Response is
     * delivered through fetchWechatLink.
     */
    void getH5Page(JSONObject param) {
        RetrofitManager.getApiService().getH5Page(param)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String response) {
                        H5Response data = GsonUtils.parserJsonToObject(response, H5Response.class);
                        listener.fetchWechatLink(1, data, null);
                    }

                    @Override
                    public void error(ApiException exception) {
                        listener.fetchWechatLink(0, null, exception);
                    }

                }));
    }

}
