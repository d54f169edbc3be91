/*
 * Builds request parameters from the stored user and exposes the model's replies as LiveData for
 * the point-detail screen. Each request method reads the user from SpDataManager and returns
 * silently when none is stored. The callbacks publish to the matching LiveData only when the
 * status is 1 and data is present. Paging state lives in pageNumber, which onPointRecord moves
 * forward so the next pointRecords call asks for the following page.
 */
package com.jaltevio.lcc.activity.point_detail;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.fragment.mine.MinePageResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PointDetailVM extends BaseViewModel implements PointDetailModel.OnListener{

    public MutableLiveData<String> wechatLink = new MutableLiveData<>();
    public MutableLiveData<MinePageResponse.PointItem> pointItemState = new MutableLiveData<>();
    public MutableLiveData<PointCenterResponse.PointCenterData> pointCenterState = new MutableLiveData<>();
    public MutableLiveData<List<PointRecordResponse.PointRecordBean>> pointRecordState = new MutableLiveData<>();
    /**
     * Set together with pointRecordState on each record reply; false when no next page is reported
     * or the page came back empty.
     */
    public MutableLiveData<Boolean> enableLoadMore = new MutableLiveData<>();
    private final PointDetailModel pointDetailModel;
    /**
     * Page requested by pointRecords; it starts at 1 and only onPointRecord changes it, so nothing
     * in this class resets it for a fresh reload.
     */
    public int pageNumber = 1;

    public PointDetailVM(Application application) {
        super(application);
        // Passing this makes the view model the model's only listener, so every reply lands in the
        // overrides below.
        this.pointDetailModel = new PointDetailModel(this);
    }

    public void pointCenter() {
        User user = SpDataManager.getUser();
        if (user == null){
            return;
        }
        JSONObject param = new JSONObject();
        param.put("userId", user.getUserId());
        pointDetailModel.pointCenter(param);
    }

    public void pointRecords() {
        User user = SpDataManager.getUser();
        if (user == null){
            return;
        }
        JSONObject param = new JSONObject();
        param.put("userId", user.getUserId());
        JSONObject pageInfo = new JSONObject();
        // Pages hold a fixed 10 records; pageNum comes from pageNumber, for example 2 after a
        // first reply that reported hasNextPage with nextPage 2.
        pageInfo.put("pageNum", pageNumber);
        pageInfo.put("pageSize", 10);
        param.put("pageInfo", pageInfo);
        pointDetailModel.pointRecords(param);
    }

    public void signIn() {
        User user = SpDataManager.getUser();
        if (user == null){
            return;
        }
        JSONObject param = new JSONObject();
        param.put("userId", user.getUserId());
        pointDetailModel.signIn(param);
    }

    public void getWechatLink(){
        loading.setValue(true);
        User user = SpDataManager.getUser();
        if (user == null){
            return;
        }
        JSONObject param = new JSONObject();
        // Asks for an invite_user page returned as a card; fetchWechatLink reads the link from
        // that card.
        param.put("type", "invite_user");
        param.put("returnType", "card");
        param.put("userId", user.getUserId());
        pointDetailModel.getH5Page(param);
    }

    @Override
    public void onPointCenter(int type, PointCenterResponse response, ApiException exception) {
        if (type == 1 && response!=null && response.getData()!=null) {
            pointCenterState.setValue(response.getData());
        }
    }

    @Override
    public void onPointRecord(int type, PointRecordResponse response, ApiException exception) {
        if (type == 1 && response!=null && response.getData()!=null) {

            boolean enableLoad = false;
            List<PointRecordResponse.PointRecordBean> list = null;
            // The page number advances only when the list is non-null and another page exists. For
            // example, a reply with hasNextPage true and nextPage 3 sets pageNumber to 3 and
            // enables load-more.
            if (response.getData().getList()!=null){
                if (response.getData().isHasNextPage()){
                    pageNumber = response.getData().getNextPage();
                }
                enableLoad = response.getData().isHasNextPage();
            }
            list = response.getData().getList();
            // A null or empty list is replaced by an empty one and load-more is turned off, so
            // observers never receive null here.
            if (list==null || list.isEmpty()){
                list = new ArrayList<>();
                enableLoad = false;
            }
            enableLoadMore.setValue(enableLoad);
            pointRecordState.setValue(list);
        }
    }

    @Override
    public void onSignIn(int type, MinePageResponse.PointSignResponse response, ApiException exception) {
        if (type == 1 && response!=null && response.getData()!=null) {
            pointItemState.setValue(response.getData());
        }
    }

    @Override
    public void fetchWechatLink(int type, H5Response response, ApiException exception) {
        // Cleared first so the loading state ends on success, on a missing link and on error
        // alike.
        loading.setValue(false);
        if (type == 1) {
            if (response!=null && response.getCard()!=null
                    && !TextUtils.isEmpty(response.getCard().getLink())){
                wechatLink.setValue(response.getCard().getLink());
            }else {
                ToastUtil.showToastCenter("获取邀请码失败");
            }
        }else {
            ToastUtil.showToastCenter(exception.getMessage());
        }
    }
}
