/*
 * Shows a centered popup with a horizontal, scrollable row of face images, lets the user tap one
 * to select it, and hands the chosen Face to the registered OnItemClick when the confirm button is
 * pressed. setData must run before the popup is created, because onCreate builds the adapter from
 * that list and the tap handler reads from it. The selection lives in the popup's face field and
 * is mirrored into the adapter so its rows can mark the chosen face, while cancel only dismisses.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.BetterRecyclerView;
import com.jaltevio.lcc.entity.Face;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class PopupMoveFacesView extends CenterPopupView {
    private List<Face> faces;
    private TextView btnSure,btnCancel;
    private Context context;
    private OnItemClick onItemClick;
    private BetterRecyclerView recyclerView;

    private Face face;

    public PopupMoveFacesView(Context context) {
        super(context);
        this.context=context;
    }
    public void setData(List<Face> faces){
        this.faces=faces;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        btnSure=findViewById(R.id.sureTV);
        btnCancel=findViewById(R.id.cancelTV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        Adapter adapter = new Adapter(faces,face);

        // Each tap replaces the selection and rebinds every row, so the previously marked face is
        // cleared as the new one is marked.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            face=faces.get(position);
            adapter.setFace(face);
            adapter.notifyDataSetChanged();
        });
        btnSure.setOnClickListener(view -> {
            // Confirming with nothing tapped only shows a toast and keeps the popup open; the
            // listener is optional, but dismiss happens whenever a face is selected.
            if(face==null){
                ToastUtil.showToastCenter("请选择其中一张人脸");
                return;
            }
            if (onItemClick != null) {
                onItemClick.click(face);
            }
            dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return ConvertUtils.dp2px(380);
    }

    @Override
    protected int getPopupWidth() {
        // Eighty percent of the screen width, e.g. a 1080 px screen gives 864 px; height is capped
        // at 380 dp above.
        return ScreenUtils.getScreenWidth() * 8 / 10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_movefaces;
    }

    public interface OnItemClick {
        void click(Face face);
    }
    public class Adapter extends BaseQuickAdapter<Face,BaseViewHolder>{
        /**
         * Starts null and changes only through setFace, so no row is marked before the first tap.
         */
        private Face face;
        public Adapter(List<Face> data,Face face) {
            super(R.layout.item_popup_du, data);

        }
        public void setFace(Face face){
            this.face=face;
        }
        @Override
        protected void convert(BaseViewHolder helper, Face item) {
            // Rows are matched by faceID rather than object identity; setGone gets true only for
            // the matching row and false for every other.
            if(face!=null&&face.getFaceID().equals(item.getFaceID())){
                helper.setGone(R.id.imgHeadLayer,true);
            }else{
                helper.setGone(R.id.imgHeadLayer,false);
            }
            ImageView imgHead=helper.getView(R.id.imgHead);
            Glide.with(context).load(item.getFaceUrl()).placeholder(R.drawable.imageol).circleCrop().into(imgHead);
        }
    }
}
