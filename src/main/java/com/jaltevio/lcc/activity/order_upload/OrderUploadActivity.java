/*
 * Shows order upload progress and switches between an uploading, an uploaded and a failed panel.
 * EventBus messages only update three fields: presentStr, uploadStatus and tips. A main-thread
 * Handler re-reads these fields every 500 ms and redraws the views, so a change appears within
 * about half a second. The activity registers for events at the end of initViews and unregisters
 * in onDestroy. The retry button resets every publish item's state and posts events that restart
 * the upload, returning the screen to the uploading panel.
 */
package com.jaltevio.lcc.activity.order_upload;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.order.OrderActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.MessageEvent;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.czm.library.save.imp.LogWriter;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderUploadActivity extends AgentVMActivity<BaseViewModel> {
    @BindView(R.id.tvPresent)
    TextView tvPresent;

    @BindView(R.id.btnClose)
    TextView btnClose;

    @BindView(R.id.btn_success)
    TextView btn_success;

    @BindView(R.id.btn_fail)
    TextView btn_fail;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @BindView(R.id.cl_uploading)
    ConstraintLayout cl_uploading;
    @BindView(R.id.cl_uploaded)
    ConstraintLayout cl_uploaded;
    @BindView(R.id.cl_upload_fail)
    ConstraintLayout cl_upload_fail;

    @BindView(R.id.tipsTV)
    TextView tipsTV;


    private AnimationDrawable animaition;
    private int sizePx = ConvertUtils.dp2px(50);
    private String presentStr = "";


    private String uploadStatus = "0";//0表示不知道  1表示上传成功  2表示上传失败
    private String tips = "";



    @Override
    public int getLayoutId() {
        return R.layout.activity_order_upload;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("订单上传");

        Glide.with(this).asGif().load(R.drawable.loadinggif).into(imgLogo);

        // The close and success buttons only start another activity; this one is not finished
        // here.
        btnClose.setOnClickListener(v -> {
            ActivityUtils.startActivity(HomeActivity.class);
        });

        btn_success.setOnClickListener(v -> {
            ActivityUtils.startActivity(OrderActivity.class);
        });
        btn_fail.setOnClickListener(v -> {
            // Status goes back to "0" first so the next poll draws the uploading panel instead of
            // returning to the failed one.
            uploadStatus = "0";
            cl_uploading.setVisibility(View.VISIBLE);
            cl_upload_fail.setVisibility(View.GONE);
            cl_uploaded.setVisibility(View.GONE);

            //重置所有发布项的状态以便重新上传
            List<Publish> temp = PublishHelpUtil.getInstance().getPublishWrapperList();
            for (int i = 0; i < temp.size(); i++) {
                Publish publish = temp.get(i);
                // Each item is set to state -1 and written back through updatePublishWrapper, so
                // every item is reset before the restart events go out.
                publish.setState(-1);
                PublishHelpUtil.getInstance().updatePublishWrapper(publish);
            }

            //通知开始上传
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setType(1001);
            EventBus.getDefault().post(messageEvent);
            MessageEvent messageEvent2 = new MessageEvent();
            messageEvent2.setType(4);
            EventBus.getDefault().post(messageEvent2);
        });


        // The Handler is built on the main thread with no looper argument, so handleMessage runs
        // there. The loop reschedules itself only while tvPresent is non-null.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (tvPresent != null) {
                        if (uploadStatus.equals("1"))//表示已经上传成功
                        {
                            // Every ◆ in tips is shrunk to 60% of the text size. The first match
                            // is styled, then each search resumes one past the last hit until
                            // indexOf returns -1. For "◆A◆B" the spans cover indexes 0 and 2.
                            if (tips.contains("◆")) {
                                SpannableString spannable = new SpannableString(tips);
                                int indexOf = tips.indexOf("◆");
                                spannable.setSpan(new RelativeSizeSpan(0.6f), indexOf, indexOf + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                while (indexOf != -1) {
                                    indexOf = tips.indexOf("◆", indexOf + 1);
                                    if (indexOf != -1) {
                                        spannable.setSpan(new RelativeSizeSpan(0.6f), indexOf, indexOf + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                tipsTV.setText(spannable);
                            } else {
                                tipsTV.setText(tips);
                            }
                            cl_uploading.setVisibility(View.GONE);
                            cl_upload_fail.setVisibility(View.GONE);
                            cl_uploaded.setVisibility(View.VISIBLE);

                        } else if (uploadStatus.equals("2")) {//表示上传失败
                            cl_uploading.setVisibility(View.GONE);
                            cl_upload_fail.setVisibility(View.VISIBLE);
                            cl_uploaded.setVisibility(View.GONE);
                        } else {//上传中
                            cl_uploading.setVisibility(View.VISIBLE);
                            cl_upload_fail.setVisibility(View.GONE);
                            cl_uploaded.setVisibility(View.GONE);

                            tvPresent.setText(presentStr);
                            LogWriter.writeLog("订单上传进度展示", presentStr);
                        }

                        // Polling continues in every state, including after success or failure, so
                        // a later event still changes the panel.
                        sendEmptyMessageDelayed(0, 500);//延迟500ms后再调用此方法
                    }
                }

            }
        };

        // The first tick comes 500 ms after initViews, so the panels keep their layout visibility
        // until then.
        mHandler.sendEmptyMessageDelayed(0, 500);

        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void subscribe() {
        super.subscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //订单上传进度消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every event is logged, including types this method does not act on.
        LogWriter.writeLog("订单上传消息", event.getType() + "," + event.getNetSpeed() + "," + event.getCompressPercent() + "," + event.getPercent());

        if (event.getType() == 0) {//表示上传进度在更新
            // A percent of exactly 0 gives a fixed zero text. Otherwise the text is rebuilt only
            // when speed is positive, so an event with speed 0 keeps the previous text. For
            // percent 12.345 and speed 1.5 the text reads 上传中12.35%  1.50MBps, with the decimal
            // separator taken from the default locale.
            if (event.getPercent() == 0) {
                presentStr = "上传中0.0%  0.00MBps";
            } else if (event.getNetSpeed() > 0) {
                presentStr = String.format(Locale.getDefault(), "上传中%.2f%%  %.2fMBps", event.getPercent(), event.getNetSpeed());
            }
        } else if (event.getType() == 21) {//表示已经上传失败
            uploadStatus = "2";
        } else if (event.getType() == 51) {//表示已经上传成功
            uploadStatus = "1";
            // tips is read only on success, and the poll puts it in tipsTV when it draws the
            // uploaded panel.
            tips = event.getTips();
        }
    }


}
