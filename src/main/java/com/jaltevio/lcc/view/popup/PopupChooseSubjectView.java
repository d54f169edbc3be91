/*
 * A centered popup that lists Subject entries one per row, optionally ending in an "add" row, and
 * reports a chosen subject plus an int flag through OnItemClick. The setters must be called before
 * onCreate, and setIncludeAdd must come before setData, because setData checks includeAdd when it
 * decides whether to append a blank Subject. By default a tap reports the subject and closes. With
 * needSure, taps only move the highlight, using a subjectId shared with the adapter, and the sure
 * button reports the last subject tapped. The flag is 0 only when includeAdd is on and the
 * subject's subjectId is empty; otherwise it is 1.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Subject;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class PopupChooseSubjectView extends CenterPopupView {
    private RecyclerView recyclerView;

    private Context context;
    private List<Subject> subjectList=new ArrayList<>();
    private OnItemClick onItemClick;
    private TextView choos_title;
    private Adapter adapter;
    private String title;
    private boolean includeAdd=false;
    private boolean needSure=false;
    private LinearLayout sure_ll;
    private Subject subject;
    private TextView cancel_tv, sure_tv;

    private String subjectId;

    public PopupChooseSubjectView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * With includeAdd, a blank Subject is appended when data is empty or when the last item's
     * circleId is non-empty. Example: [A with circleId "c1"] becomes [A, blank], while a list
     * whose last item has an empty circleId gets nothing added.
     */
    public void setData(List<Subject> data) {
        subjectList = new ArrayList<>(data);
        if(includeAdd){
            if(data.size()==0){
                subjectList.add(new Subject());
            }else if(!StringUtil.isEmpty(data.get(data.size()-1).getCircleId()))subjectList.add(new Subject());
        }
    }
    public void setTitle(String title){this.title=title;}
    public void setIncludeAdd(boolean includeAdd){this.includeAdd=includeAdd;}
    public void setNeedSure(boolean needSure) {
        this.needSure = needSure;
    }
    /**
     * Sets which row starts highlighted; rows match on subjectId.
     */
    public void setSubjectId(String circleId) {
        this.subjectId=circleId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        choos_title = findViewById(R.id.choos_title);
        // The header always gets this fixed text.
        choos_title.setText("关联主题");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter(subjectList,subjectId);
        // With no listener, taps are ignored in both modes, so subject stays null.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (onItemClick != null) {
                subject= (Subject) adapter.getData().get(position);
                if(!needSure) {
                    // The flag is 0 for a subject with an empty subjectId, such as the appended
                    // blank row, and 1 for any other subject.
                    if(includeAdd)
                        onItemClick.click(subject,StringUtil.isEmpty(subject.getSubjectId())?0:1);
                    else onItemClick.click(subject,1);
                    dismiss();
                }else{
                    // Confirm mode: remembers the tapped subject for the sure button and moves the
                    // highlight to its id without closing.
                    subjectId=subject.getSubjectId();
                    adapter.setSubjectId(subjectId);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // The confirm bar is shown and wired only in needSure mode; otherwise the layout's default
        // visibility applies.
        if(needSure){
            sure_ll=findViewById(R.id.sure_ll);
            sure_ll.setVisibility(View.VISIBLE);
            cancel_tv=findViewById(R.id.cancel_tv);
            sure_tv=findViewById(R.id.sure_tv);
            cancel_tv.setOnClickListener(v->{
                dismiss();
            });
            sure_tv.setOnClickListener(v->{
                // subject is set only by a tap made while a listener exists, so reaching the else
                // branch also means onItemClick is non-null.
                if(ObjectUtils.isEmpty(subject)){
                    ToastUtil.showToastCenter("请选择你要更改到的主题");
                }else{
                    if(includeAdd)onItemClick.click(subject,StringUtil.isEmpty(subject.getSubjectId())?0:1);
                    else onItemClick.click(subject,1);
                    dismiss();
                }
            });
        }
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
        // Uses 80% of screen width.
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
        void click(Subject subject,int isOpen);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_circle_choose;
    }


    public class Adapter extends BaseQuickAdapter<Subject, BaseViewHolder>{
        private String subjectId;

        public Adapter(List<Subject> subjects,String subjectId){
            super(R.layout.item_popup_subject_choose,subjects);
            this.subjectId=subjectId;
        }
        public void setSubjectId(String subjectId){
            this.subjectId=subjectId;
        }

        @Override
        protected void convert(BaseViewHolder holder, Subject subject) {
            TextView textView=holder.getView(R.id.text);
            ViewGroup.LayoutParams linearParams= (ViewGroup.LayoutParams) textView.getLayoutParams();
            // Same row height rule as the scale popup: 45 dp for every 270 dp of popup width minus
            // 60 dp.
            int screenWidth = (int) (ScreenUtils.getAppScreenWidth() * 0.8 / ScreenUtils.getScreenDensity());
            linearParams.height = (int) (ScreenUtils.getScreenDensity() *45*(screenWidth - 60)/270);
            textView.setLayoutParams(linearParams);
            int position=holder.getAdapterPosition();
            TextView textView1= (TextView) holder.getView(R.id.text);
            // With includeAdd, the row at the last adapter position is drawn as an add tile, with
            // a background image, no text and no icon. The appended blank Subject fills that last
            // position.
            if(includeAdd){
                if(position==getItemCount()-1){
                    holder.setBackgroundRes(R.id.text,R.drawable.icon0052);
                    holder.setText(R.id.text,"");
                    textView1.setCompoundDrawables(null,null,null,null);
                }else{
                    // setCompoundDrawables draws using the drawable's own bounds, so setBounds to
                    // its minimum size is needed or the icon would have zero size. The selected
                    // row gets the filled check, an orange background and white text.
                    if(subjectId!=null&&subjectId.equals(subject.getSubjectId())){
                        holder.setBackgroundRes(R.id.text,R.drawable.bg_ffa200_r50);
                        holder.setTextColor(R.id.text, Color.parseColor("#FFFFFF"));
                        Drawable check=PopupChooseSubjectView.this.getResources().getDrawable(R.drawable.icon0051a);
                        check.setBounds(0,0,check.getMinimumWidth(),check.getMinimumHeight());
                        textView1.setCompoundDrawables(check,null,null,null);
                    }else{
                        Drawable check=PopupChooseSubjectView.this.getResources().getDrawable(R.drawable.icon0051);
                        check.setBounds(0,0,check.getMinimumWidth(),check.getMinimumHeight());
                        textView1.setCompoundDrawables(check,null,null,null);
                        holder.setBackgroundRes(R.id.text,R.drawable.bg_f5f5f5_r50);
                        holder.setTextColor(R.id.text, Color.parseColor("#7D7D7D"));
                    }
                    if(!StringUtil.isEmpty(subject.getName()))holder.setText(R.id.text,subject.getName());
                    if(!StringUtil.isEmpty(subject.getName()))holder.setText(R.id.text,subject.getName());
                }
            }else{
                // Without the add row, every item is drawn as a normal row with the same selected
                // and unselected styles.
                if(subjectId!=null&&subjectId.equals(subject.getSubjectId())){
                    Drawable check=PopupChooseSubjectView.this.getResources().getDrawable(R.drawable.icon0051a);
                    check.setBounds(0,0,check.getMinimumWidth(),check.getMinimumHeight());
                    textView1.setCompoundDrawables(check,null,null,null);
                    holder.setBackgroundRes(R.id.text,R.drawable.bg_ffa200_r50);
                    holder.setTextColor(R.id.text, Color.parseColor("#FFFFFF"));
                }else{
                    Drawable check=PopupChooseSubjectView.this.getResources().getDrawable(R.drawable.icon0051);
                    check.setBounds(0,0,check.getMinimumWidth(),check.getMinimumHeight());
                    textView1.setCompoundDrawables(check,null,null,null);
                    holder.setBackgroundRes(R.id.text,R.drawable.bg_f5f5f5_r50);
                    holder.setTextColor(R.id.text, Color.parseColor("#7D7D7D"));
                }
                if(!StringUtil.isEmpty(subject.getName()))holder.setText(R.id.text,subject.getName());
                if(!StringUtil.isEmpty(subject.getName()))holder.setText(R.id.text,subject.getName());
            }
        }
    }
}
