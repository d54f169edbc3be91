/*
 * Lets the user choose between two push modes in a centered list and reports the chosen index. The
 * two options are added to the list in onCreate, so index 0 is the first option and 1 the second.
 * setSelect must be called before onCreate, because the adapter receives the index only there. A
 * description line under the list is colored in two spans. Any tap reports the position if a
 * listener is set, and the popup always closes.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class PopupChooseLookView extends CenterPopupView {
    private Context context;
    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Index to highlight. The default 0 highlights the first option, and a value outside 0 and 1
     * highlights none.
     */
    private int select;
    private OnItemClick onItemClick;
    public void setSelect(int select) {
        this.select = select;
    }

    public PopupChooseLookView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        list.add("全员推送");
        list.add("智能推送");
        TextView destTv = findViewById(R.id.destv);
        SpannableStringBuilder signBuilder = new SpannableStringBuilder("智能推送：根据人脸识别推送相应用户,需管理员前往“圈子-圈子管理-照片智能可见权限”设置");
        ForegroundColorSpan signSpt = new ForegroundColorSpan(Color.parseColor("#989898"));
        // Spans use exclusive end indices: the first colors characters 0 to 16 and the second
        // colors 18 to 43, so character 17 keeps the TextView's own color.
        signBuilder.setSpan(signSpt,0,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan genderSpt = new ForegroundColorSpan(Color.parseColor("#282828"));
        signBuilder.setSpan(genderSpt,18,44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        destTv.setText(signBuilder);
        adapter = new Adapter( list,select);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClick!=null){
                onItemClick.click(position);
            }
            // The popup closes even without a listener, in which case the tap is simply dropped.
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
        return ScreenUtils.getScreenWidth()*8/10;
    }
    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_look_choose;
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    public interface OnItemClick{
        void click(int position);
    }

    public class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private int position;

        public Adapter(List<String> list, int position) {
            // Reuses the circle picker's row layout, and only its text view is styled here.
            super(R.layout.item_popup_circle_choose, list);
            this.position = position;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Compares against the adapter position, so the highlight follows the index given at
            // construction and does not move on a tap; the popup closes on a tap anyway.
            if (position == helper.getAdapterPosition()){
                helper.setBackgroundRes(R.id.text, R.drawable.bg_ffa200_r50);
                helper.setTextColor(R.id.text, Color.parseColor("#FFFFFF"));
            }else {
                helper.setBackgroundRes(R.id.text, R.drawable.bg_f5f5f5_r50);
                helper.setTextColor(R.id.text, Color.parseColor("#7D7D7D"));
            }
            helper.setText(R.id.text,item);
        }
    }
}
