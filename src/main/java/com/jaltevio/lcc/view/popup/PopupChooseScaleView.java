/*
 * A centered popup that lists ScaleModel options one per row; tapping one reports it through
 * OnItemClick and closes the popup. setData, setTitle and setScale must be called before onCreate,
 * which reads their fields once to set the title and build the adapter. The row whose description
 * equals the scale string is highlighted.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.creat_circle.ScaleModel;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class PopupChooseScaleView extends CenterPopupView {
    private RecyclerView recyclerView;

    private Context context;
    private List<ScaleModel> scaleModels=new ArrayList<>();
    private OnItemClick onItemClick;
    private TextView choos_title;
    private Adapter adapter;
    private String title;
    private ScaleModel scaleModel;
    private String scale;

    public PopupChooseScaleView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Copies the given list, so later edits to the caller's list do not reach the adapter; a null
     * argument throws from the ArrayList constructor.
     */
    public void setData(List<ScaleModel> data) {
        scaleModels = new ArrayList<>(data);
    }
    public void setTitle(String title){this.title=title;}
    public void setScale(String scale){this.scale=scale;}

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        choos_title=findViewById(R.id.choos_title);
        // A null or empty title keeps whatever text the layout defines.
        if(!StringUtil.isEmpty(title)) choos_title.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter(scaleModels,scale);
        // Without a listener, taps do nothing and the popup stays open.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (onItemClick != null) {
                scaleModel= (ScaleModel) adapter.getData().get(position);
                onItemClick.click(scaleModel);
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the height at 380 dp, converted to pixels.
        return ConvertUtils.dp2px(380);
    }

    @Override
    protected int getPopupWidth() {
        // Uses 80% of screen width, for example 1080 px → 864 px.
        return ScreenUtils.getScreenWidth() * 8 / 10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(ScaleModel scaleModel);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_choose_scale;
    }


    public class Adapter extends BaseQuickAdapter<ScaleModel, BaseViewHolder>{
        private String scale;

        public Adapter(List<ScaleModel> subjects,String scale){
            super(R.layout.item_popup_circle_choose,subjects);
            this.scale=scale;
        }
        public void setScale(String scale){
            this.scale=scale;
        }

        @Override
        protected void convert(BaseViewHolder holder, ScaleModel scaleModel) {
            TextView textView=holder.getView(R.id.text);
            ViewGroup.LayoutParams linearParams= (ViewGroup.LayoutParams) textView.getLayoutParams();
            // Row height scales with popup width: 45 dp for every 270 dp of width minus 60 dp.
            // Example: 1080 px at density 3 gives 1080·0.8/3 = 288 dp, so height =
            // 3·45·(288−60)/270 = 114 px.
            int screenWidth = (int) (ScreenUtils.getAppScreenWidth() * 0.8 / ScreenUtils.getScreenDensity());
            linearParams.height = (int) (ScreenUtils.getScreenDensity() *45*(screenWidth - 60)/270);
            textView.setLayoutParams(linearParams);
            int position=holder.getAdapterPosition();
            TextView textView1= (TextView) holder.getView(R.id.text);
            // The match is exact and case-sensitive; a null scale leaves every row unhighlighted.
            if(scale!=null&&scale.equals(scaleModel.getScaleDes())){
                holder.setBackgroundRes(R.id.text,R.drawable.bg_ffa200_r50);
                holder.setTextColor(R.id.text, Color.parseColor("#FFFFFF"));
            }else{
                holder.setBackgroundRes(R.id.text,R.drawable.bg_f5f5f5_r50);
                holder.setTextColor(R.id.text, Color.parseColor("#7D7D7D"));
            }
            if(!StringUtil.isEmpty(scaleModel.getScaleDes())) holder.setText(R.id.text,scaleModel.getScaleDes());
        }
    }
}
