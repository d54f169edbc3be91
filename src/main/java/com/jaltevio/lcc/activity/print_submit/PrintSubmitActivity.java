/*
 * Shows the media chosen for printing in a four-column grid, checks image and video counts against
 * the product's limits, and submits the selection as a publish task. The selection list, the
 * product limits and the album id are all read from DataHolder, a shared store keyed by strings.
 * onResume recounts that list and rebuilds the grid with a blank add tile at index 0; deleting an
 * item writes the list back and reruns onResume. printSubmit needs a default circle, taken from
 * SpDataManager or fetched from the server, before it queues the task and opens the upload screen.
 */
package com.jaltevio.lcc.activity.print_submit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.choose_media_print.ChoosePrintMediaActivity;
import com.jaltevio.lcc.activity.order_upload.OrderUploadActivity;
import com.jaltevio.lcc.activity.product_details.ProductIntentBean;
import com.jaltevio.lcc.activity.publish_preview.PreviewActivity;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.matisse.internal.entity.Item;
import com.jaltevio.lcc.matisse.internal.ui.widget.MediaGridInset;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.uploadManager.PublishTaskManager;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.GsonUtils;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.jaltevio.lcc.view.popup.PopupHintView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * @description 打印提交
 */
public class PrintSubmitActivity extends AgentVMActivity<BaseViewModel> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvChooseOK)
    TextView tvChooseOK;
    @BindView(R.id.tvImageCount)
    TextView tvImageCount;
    @BindView(R.id.tvVideoCount)
    TextView tvVideoCount;
    private PrintSubmitAdapter adapter;

    /**
     * Limits copied from the ProductIntentBean in initViews; they decide both what the add tile
     * does and whether submit is enabled.
     */
    private int imageMinCount;
    private int imageMaxCount;
    private int videoMaxCount;

    /**
     * Reset to zero and recounted from the selection on each onResume.
     */
    private int imageCurCount = 0;
    private int videoCurCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_submit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("打印确认");
        // DataHolder must already hold a ProductIntentBean under this key, because the cast result
        // is used without a null check.
        ProductIntentBean productIntentBean = (ProductIntentBean)DataHolder.getInstance().getData("data_product_bean");

        imageMaxCount = productIntentBean.getImageCountMax();
        imageMinCount = productIntentBean.getImageCountMin();
        videoMaxCount = productIntentBean.getVideoCount();

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        // Uses the same column count, 4, as the grid layout manager.
        recyclerView.addItemDecoration(new MediaGridInset(4, spacing, false));

        adapter = new PrintSubmitAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Position 0 is the add tile inserted by onResume. While either limit still has room
            // the screen closes; otherwise a hint popup is shown instead.
            if(position == 0){
                if(canAddImage() || canAddVideo()){
                    finish();
                }else{
                    showHint();
                }
            }else{
                // Other tiles are offset by one to skip the add tile, so the tile at position 3
                // opens preview index 2, with preview type 2 passed as an extra.
                Intent jumpIntent = new Intent(this, PreviewActivity.class);
                jumpIntent.putExtra("intentPOSITION", position-1);
                jumpIntent.putExtra("intent_preview_type", 2);
                APPUtil.startAcivity(jumpIntent);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.btnDel){
                delItem(position);
            }
        });
        tvChooseOK.setOnClickListener(v -> {
            printSubmit();
        });

        //权限获取
        JSONObject jsonObject = new JSONObject();
        // The upload authorization is requested with an empty body each time initViews runs, and a
        // successful reply is stored through SpDataManager.setAuth.
        authUpload(jsonObject);
        // The video count label appears only when the product allows at least one video.
        if(videoMaxCount > 0){
            tvVideoCount.setVisibility(View.VISIBLE);
        }else{
            tvVideoCount.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the publish task from the selection in DataHolder. The task is queued and the
     * upload-order screen opened only once a circle is known.
     */
    private void printSubmit() {
        Publish publish = new Publish();
        // Type 1, a fresh UUID and state -1 are fixed before the circle is known; the album id and
        // the PreviewBean list come straight from DataHolder.
        publish.setType(1);
        publish.setUuid(UUID.randomUUID().toString());
        String albumId = (String) DataHolder.getInstance().getData("data_prepay_album_id");
        publish.setAlbumId(albumId);
        List<PreviewBean> list = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_print");
        publish.setPreviewBeanList(list);
        publish.setState(-1);
        // A one-element array lets the anonymous callback below replace the circle, since captured
        // locals must be effectively final.
        final Circle[] currentCircle = new Circle[1];
        Circle defaultCircle = SpDataManager.getDefaultCircle();
        currentCircle[0] = defaultCircle;
        // Fast path: with a cached default circle, the task is registered and queued, then
        // ChoosePrintMediaActivity and this screen are closed right away.
        if(ObjectUtils.isNotEmpty(currentCircle[0])){
            publish.setCircleId(currentCircle[0].getCircleId());
            publish.setCircleName(currentCircle[0].getName());
            publish.setPublishTime(System.currentTimeMillis());
            PublishHelpUtil.getInstance().addPublishWrapper(publish);
            //开始入冊提交
            PublishTaskManager.getInstance().addPublishDyns(publish);
            //这个页面要关闭
            ActivityUtils.startActivity(OrderUploadActivity.class);
            ActivityUtils.finishActivity(ChoosePrintMediaActivity.class);
            finish();
        }else{
            JSONObject jsonObject = new JSONObject();
            // Without a cached circle, the default must be found in the full circle list fetched
            // here.
            jsonObject.put("size",Integer.MAX_VALUE);
            RetrofitManager.getApiService().getAllCircleList(jsonObject)
                    .compose(new CommonTransformer<>())
                    .subscribe(new BaseObserver(new OnBaseCallback() {
                        @Override
                        public void success(String result) {
                            CircleListResponse response = GsonUtils.parserJsonToObject(result, CircleListResponse.class);
                            Boolean isGet = false;
                            // The first circle flagged default wins and is cached, so the next
                            // submit takes the fast path. If no circle is flagged default, the
                            // task is never queued and a toast is shown.
                            for(Circle circle : response.getCircles()){
                                if(circle.isDefault()){
                                    isGet = true;
                                    currentCircle[0] = circle;
                                    //设置成默认的
                                    SpDataManager.setDefaultCircle(circle);
                                    break;
                                }
                            }
                            if(isGet){
                                publish.setCircleId(currentCircle[0].getCircleId());
                                publish.setCircleName(currentCircle[0].getName());
                                publish.setPublishTime(System.currentTimeMillis());
                                PublishHelpUtil.getInstance().addPublishWrapper(publish);
                                //开始入冊提交
                                PublishTaskManager.getInstance().addPublishDyns(publish);
                                //这个页面要关闭
                                ActivityUtils.startActivity(OrderUploadActivity.class);
                                ActivityUtils.finishActivity(ChoosePrintMediaActivity.class);
                                PrintSubmitActivity.this.finish();
                            }else{
                                ToastUtil.showToastCenter("相册数据异常，请联系客服");
                            }
                        }

                        @Override
                        public void error(ApiException exception) {
                        }
                    }));
        }
    }

    /**
     * Shown when the add tile is tapped while both the image and video limits are reached.
     */
    private void showHint(){
        PopupHintView popupHintView = new PopupHintView(this);
        popupHintView.setHint("您选择的入册内容数量均已达到上限啦，快去提交打印吧～");
        popupHintView.setKnow("好的");
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(popupHintView)
                .show();
    }

    /**
     * Asks for confirmation before deleting; on confirm the row is removed, the remaining
     * selection is stored back, and onResume is called directly to recount and rebuild the grid.
     */
    private void delItem(int position) {
        PopupConfirmView popupConfirmView = new PopupConfirmView(this);
        popupConfirmView.setHint("是否确认删除？");
        popupConfirmView.setOnClick(() -> {
            adapter.remove(position);
            // subList(1, itemCount) drops the add tile at index 0; with 4 rows left after removal
            // it stores rows 1 to 3.
            DataHolder.getInstance().setData("data_selected_print",adapter.getData().subList(1,adapter.getItemCount()));
            onResume();
        });
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(popupConfirmView)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts restart from zero so repeated onResume calls never accumulate.
        imageCurCount = 0;
        videoCurCount = 0;
        List<PreviewBean> list = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_print");
        if(ObjectUtils.isNotEmpty(list)){
            for(int i=0; i<list.size(); i++){
                // Type 0 marks a local item whose Item decides image or video. Any other type is a
                // remote Resource, where resource type 0 counts as an image and any other value as
                // a video.
                if(list.get(i).getType() == 0){//本地
                    Item item = list.get(i).getItem();
                    if(item.isImage()){
                        imageCurCount++;
                    }else if(item.isVideo()){
                        videoCurCount++;
                    }
                }else{//远程
                    if(list.get(i).getResource().getType() == 0){
                        imageCurCount++;
                    }else{
                        videoCurCount++;
                    }
                }
            }
        }
        // The grid is rebuilt with a blank PreviewBean first as the add tile; three selected
        // images give four rows, with the images at positions 1 to 3.
        List<PreviewBean> newList = new ArrayList<>();
        PreviewBean addItem = new PreviewBean();
        newList.add(0,addItem);
        newList.addAll(list);
        adapter.setNewData(newList);
        updateBottomLayout();
    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    /**
     * 是否可以继续添加图片
     * @return 是/否
     */
    public boolean canAddImage(){
        // True while the count is below the maximum; with a maximum of 10, the tenth image makes
        // it false.
        if(imageCurCount < imageMaxCount){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否可以继续添加视频
     * @return 是/否
     */
    public boolean canAddVideo(){
        // A product with videoMaxCount 0 never allows videos, because 0 is not below 0.
        if(videoCurCount < videoMaxCount){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 更新提交布局
     */
    private void updateBottomLayout(){
        // Submit is enabled only when images lie within min..max and videos do not exceed their
        // maximum. With min 2, max 10 and video max 1, one image disables it, while two images and
        // no video enable it.
        if(imageCurCount < imageMinCount || imageCurCount > imageMaxCount
                || videoCurCount > videoMaxCount){
            tvChooseOK.setEnabled(false);
        }else{
            tvChooseOK.setEnabled(true);
        }

        // Each label shows the limit text, then a grey opening bracket, the current count in
        // orange, and a grey slash, maximum and closing bracket, for example (3/10).
        SpanUtils.with(tvImageCount)
                .append(String.format(Locale.getDefault(),"选择照片%d~%d张", imageMinCount, imageMaxCount))
                .setForegroundColor(ContextCompat.getColor(this,R.color.color_1e1e1e))
                .append("(").setForegroundColor(ContextCompat.getColor(this,R.color.color_bdbdbd))
                .append(String.format(Locale.getDefault(),"%d", imageCurCount))
                .setForegroundColor(ContextCompat.getColor(this,R.color.color_ff7e00))
                .append(String.format(Locale.getDefault(),"/%d)", imageMaxCount))
                .setForegroundColor(ContextCompat.getColor(this,R.color.color_bdbdbd))
                .create();

        SpanUtils.with(tvVideoCount)
                .append(String.format(Locale.getDefault(),"选视频%d条以下", videoMaxCount))
                .setForegroundColor(ContextCompat.getColor(this,R.color.color_1e1e1e))
                .append("(").setForegroundColor(ContextCompat.getColor(this,R.color.color_bdbdbd))
                .append(String.format(Locale.getDefault(),"%d", videoCurCount))
                .setForegroundColor(ContextCompat.getColor(this,R.color.color_ff7e00))
                .append(String.format(Locale.getDefault(),"/%d)", videoMaxCount))
                .setForegroundColor(ContextCompat.getColor(this,R.color.color_bdbdbd))
                .create();
    }

    /**
     * 上传权限获取
     */
    private void authUpload(JSONObject jsonObject){
        RetrofitManager.getApiService().authUpload(jsonObject)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {
                    @Override
                    public void success(String result) {
                        // Only a successful reply is parsed into Auth and stored; the error
                        // callback does nothing.
                        SpDataManager.setAuth(GsonUtils.parserJsonToObject(result,Auth.class));
                    }
                    @Override
                    public void error(ApiException exception) {
                    }
                }));
    }
}
