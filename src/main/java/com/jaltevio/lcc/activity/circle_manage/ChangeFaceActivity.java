/*
 * Lets the user pick one of three face-recognition threshold levels and hands the chosen level
 * back to the calling activity. initViews turns the incoming 1-based level into a 0-based row
 * index, builds the three rows and an Adapter that highlights that index. Tapping a row updates
 * both the activity's and the adapter's selection and sets the confirm button's background and the
 * selectChanged flag. btnClick only acts when the selection differs from the starting one; it then
 * shows a confirmation popup whose callback returns the new 1-based level and finishes.
 */
package com.jaltevio.lcc.activity.circle_manage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class ChangeFaceActivity extends AgentVMActivity<BaseViewModel> {


    /**
     * Both are 0-based row indexes; orgPosition keeps the starting index so taps can tell whether
     * the user has moved away from it.
     */
    private int selectPosition, orgPosition;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sure_tv)
    TextView sure_tv;

    /**
     * Gates btnClick, so the confirm button does nothing until a row other than the original is
     * chosen.
     */
    private boolean selectChanged = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The "percent" extra is 1-based; a missing extra defaults to 1, giving index 0 (the first
        // row), and a value of 3 gives index 2.
        this.selectPosition = this.getIntent().getIntExtra("percent", 1) - 1;
        this.orgPosition = this.selectPosition;
        setTvTitle("人脸识别算法阈值");
        List<JSONObject> datas = new ArrayList<>();
        JSONObject object1 = new JSONObject();
        object1.put("percent", "低");
        object1.put("des", "(相似度要求低，能识别出更多的人物照片)");
        datas.add(object1);
        JSONObject object2 = new JSONObject();
        object2.put("percent", "中");
        object2.put("des", "(推荐,相似度要求适中，误识率<1%)");
        datas.add(object2);
        JSONObject object3 = new JSONObject();
        object3.put("percent", "高");
        object3.put("des", "(相似度要求高，识别出的人物照片少，但更精准，误识率低)");
        datas.add(object3);

        // The adapter keeps its own copy of the selected index, so every change must also go
        // through setSelectPosition to redraw the highlight.
        Adapter adapter = new Adapter(datas, this.selectPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            this.selectPosition = position;
            adapter.setSelectPosition(this.selectPosition);
            // Tapping back onto the original row greys the button and clears the flag again, so
            // only a real change can be confirmed.
            if (this.selectPosition == this.orgPosition) {
                this.sure_tv.setBackgroundResource(R.drawable.corner_225_dddddd);
                this.selectChanged = false;
            } else {
                this.sure_tv.setBackgroundResource(R.drawable.corner_225_theme);
                this.selectChanged = true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.sure_tv)
    public void btnClick(View v) {
        if (v == sure_tv) {
            // Returning here means tapping confirm with no change shows no popup and sets no
            // result.
            if (this.selectChanged == false) {
                return;
            }
            PopupConfirmView popupConfirmView = new PopupConfirmView(this);
            popupConfirmView.setTitle("提示");
            popupConfirmView.setHint("修改后，我们将重新识别您的所有照片，请耐心等待～");
            popupConfirmView.setCancelStr("确认");
            popupConfirmView.setConfirmStr("取消");
            popupConfirmView.setCancelColor("#343434");
            // The result is built only inside the popup callback, so dismissing the popup leaves
            // the activity open with no result set.
            popupConfirmView.setOnClick(() -> {
                Intent intent = new Intent();
                // Converts back to the 1-based form read in initViews, e.g. row index 1 is sent as
                // 2; -1 on the next line is Activity.RESULT_OK.
                intent.putExtra("percent", this.selectPosition + 1);
                setResult(-1, intent);
                finish();
            });
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popupConfirmView)
                    .show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_face;
    }

    //*********************Adapter

    public class Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        /**
         * Index of the highlighted row, compared against each row's adapter position during
         * binding.
         */
        private int selectPosition;

        public Adapter(List<JSONObject> data, int selectPosition) {
            super(R.layout.item_face_percent, data);
            this.selectPosition = selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // Rebinds every row, so both the previously highlighted row and the new one get their
            // colours reset in convert.
            this.notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            TextView percent_tv = helper.getView(R.id.percent_tv);
            TextView des_tv = helper.getView(R.id.des_tv);
            percent_tv.setText(item.getString("percent"));
            des_tv.setText(item.getString("des"));
            // Both colour branches always set a value, which matters because recycled row views
            // would otherwise keep a previous row's highlight.
            if (helper.getAdapterPosition() == this.selectPosition) {
                percent_tv.setTextColor(Color.parseColor("#FF7E00"));
                des_tv.setTextColor(Color.parseColor("#FF7E00"));
            } else {
                percent_tv.setTextColor(Color.parseColor("#202020"));
                des_tv.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

}
