/*
 * Bottom sheet listing the details of one media resource: ids, face recognition status, uploader,
 * upload and shooting times, dimensions or duration with file size, and face match data. setData
 * must be called before the popup is created, because onCreate reads the resource once. With no
 * resource the views are looked up but left unfilled, and no buttons are wired. Rows whose value
 * is empty are hidden. The copy button puts the resource's string form on the clipboard, and the
 * detail button closes the sheet and opens a web page for the resource id.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.jz.JZUtils;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.ConvertHelper;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class PopupMediaInfo extends BottomPopupView {

    private TextView tvId;
    private TextView tvAI;
    private TextView tvCircleId;
    private TextView tvPlan;
    private TextView tvFrom;
    private TextView tvUploadTime;
    private TextView tvDoneTime;
    private TextView tvLength;

    private FrameLayout flFrom;
    private FrameLayout flUploadTime;
    private FrameLayout flDoneTime;
    private FrameLayout flLength;

    private FrameLayout flPID;

    private TextView tvPID;
    private FrameLayout flFID;

    private TextView tvFID;
    private FrameLayout flPercent;

    private TextView tvPercent;

    private LinearLayout person_ll;

    private Resource resource;

    public PopupMediaInfo(Context context) {
        super(context);
        // The context must be an Activity or this cast throws; it is later used for the clipboard
        // service and to build the detail intent.
        this.context = (Activity) context;
    }

    private TextView detail_tv;

    private Activity context;

    public void setData(Resource resource) {
        this.resource = resource;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.tvId = findViewById(R.id.tvId);
        this.tvAI = findViewById(R.id.tvAI);
        this.tvCircleId = findViewById(R.id.tvCircleId);
        this.tvPlan = findViewById(R.id.tvPlan);
        this.tvFrom = findViewById(R.id.tvFrom);
        this.tvUploadTime = findViewById(R.id.tvUploadTime);
        this.tvDoneTime =  findViewById(R.id.tvDoneTime);
        this.tvLength = findViewById(R.id.tvLength);

        this.flFrom = findViewById(R.id.flFrom);
        this.flUploadTime = findViewById(R.id.flUploadTime);
        this.flDoneTime = findViewById(R.id.flDoneTime);
        this.flLength = findViewById(R.id.flLength);

        this.person_ll = findViewById(R.id.person_ll);
        this.detail_tv = findViewById(R.id.detail_tv);

        this.flPID = findViewById(R.id.flPID);
        this.tvPID = findViewById(R.id.tvPID);
        this.flFID = findViewById(R.id.flFID);
        this.tvFID = findViewById(R.id.tvFID);
        this.flPercent = findViewById(R.id.flPercent);
        this.tvPercent = findViewById(R.id.tvPercent);

        if(this.resource == null)
            return;
        // Default status text; it stays when the fail reason is empty or is a code outside the
        // handled set, such as "8".
        this.tvAI.setText("正在分析中");
        if(!StringUtil.isEmpty(resource.getFacesFailReason())){
            switch (resource.getFacesFailReason()){
                case "0":this.tvAI.setText("成功识别");break;
                case "1":this.tvAI.setText("识别不出人脸");break;
                case "2":this.tvAI.setText("集体照");break;
                case "3":this.tvAI.setText("正在分析中");break;
                case "4":this.tvAI.setText("人脸质量低");break;
                case "5":this.tvAI.setText("人脸太小");break;
                case "6":this.tvAI.setText("人脸太大");break;
                case "7":this.tvAI.setText("人脸可能被截");break;
                case "9":this.tvAI.setText("指定人物上传");break;
            }
        }
        this.tvId.setText(this.resource.getResourceId());
        this.tvCircleId.setText(this.resource.getCircleId());
        this.tvId.setTextIsSelectable(true);

        User user = this.resource.getUser();
        // With no user the uploader row stays visible with whatever the layout holds; it is hidden
        // only when a user has an empty nickname.
        if (user != null) {
            if (ObjectUtils.isEmpty(user.getNickName())) {
                this.flFrom.setVisibility(View.GONE);
            } else {
                this.tvFrom.setText(user.getNickName());
            }
        }
        if (ObjectUtils.isEmpty(this.resource.getCreateTime())) {
            flUploadTime.setVisibility(View.GONE);
        } else {
            this.tvUploadTime.setText(this.resource.getCreateTime());
        }

        if (ObjectUtils.isEmpty(this.resource.getShootingTime())) {
            flDoneTime.setVisibility(View.GONE);
        } else {
            this.tvDoneTime.setText(this.resource.getShootingTime());
        }
        // Type 0 shows width x height and size, e.g. 1920 and 1080 give "1920x1080/" followed by
        // the formatted size; any other type shows duration and size.
        if(this.resource.getType() == 0) {
            this.tvPlan.setText("尺寸/大小");
            this.tvLength.setText(String.format("%sx%s/%s", this.resource.getWidth(), this.resource.getHeight(), ConvertHelper.byte2FitMemorySize(this.resource.getSize())));
        }else {
            this.tvPlan.setText("时长/大小");
            // Duration is multiplied by 1000 before formatting, e.g. 65 becomes 65000 for
            // JZUtils.stringForTime; int arithmetic overflows for very large durations.
            int length = this.resource.getDuration() * 1000;
            this.tvLength.setText(String.format("%s/%s", JZUtils.stringForTime(length), ConvertHelper.byte2FitMemorySize(this.resource.getSize())));
        }

        if(ObjectUtils.isEmpty(this.resource.getPersonId())){
            this.flPID.setVisibility(View.GONE);
        }else{
            this.tvPID.setText(this.resource.getPersonId());
        }
        if(ObjectUtils.isEmpty(this.resource.getFaceId())){
            this.flFID.setVisibility(View.GONE);
        }else{
            this.tvFID.setText(this.resource.getFaceId());
        }
        // Only the percent decides visibility; when shown, the row reads percent, a slash, then
        // the quality as is.
        if(ObjectUtils.isEmpty(this.resource.getFacePersent())){
            this.flPercent.setVisibility(View.GONE);
        }else{
            this.tvPercent.setText(this.resource.getFacePersent()+"/"+this.resource.getFaceQuality());
        }




        // The person section is shown whenever a resource is set.
        this.person_ll.setVisibility(View.VISIBLE);

        TextView copytv = findViewById(R.id.copytv);
        copytv.setOnClickListener(view -> {
            ClipboardManager cm = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies resource.toString(), so the clipboard text depends on how Resource formats
            // itself.
            ClipData mClipData = ClipData.newPlainText("Label", this.resource.toString());
            cm.setPrimaryClip(mClipData);
            ToastUtil.showToastCenter("复制成功");
        });
        // Dismisses first, then starts the web activity with the resource id appended to the page
        // address as a query parameter.
        this.detail_tv.setOnClickListener(view -> {
            dismiss();
            Intent intent = new Intent(this.context, NewWebViewActivity.class);
            intent.putExtra("intent_WEB_URL", "https://h5.app.example/h5/#/pages/h5/app/face-info/face-info?resourceId="+this.resource.getResourceId());
            APPUtil.startAcivity(intent);
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_media_info;
    }
}
