/*
 * Shows a centered chooser that lists candidate persons side by side and lets the user pick one to
 * "merge" with, or declare none of them ("creat"). setData must run before the popup is shown,
 * because it fixes the prompt, the negative button label and, for a single candidate, the
 * preselection that onCreate reads. The selection lives in the person field of both the popup and
 * its Adapter. Item taps update the popup's field, push it into the adapter and redraw, while the
 * sure and negative buttons hand it to OnItemClick.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.base.BetterRecyclerView;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * 用于自定义带data的弹窗
 */
public class PopupDuplicatView extends CenterPopupView {

    private Context context;
    private BetterRecyclerView recyclerView;
    private List<PersonBean> persons;
    private TextView des_tv,btnSure,btnCreat;
    private String des,notText;
    /**
     * Holds the current selection; null means nothing is chosen, and the sure button requires a
     * value.
     */
    private PersonBean person;

    public interface OnItemClick{
        void click(PersonBean personBean,String action);
    }

    private OnItemClick onItemClick;

    /**
     * One candidate is preselected and gets singular wording. Any other count, including zero,
     * starts with no selection and plural wording. persons.size() throws if the list is null.
     */
    public void setData( List<PersonBean> personBeans){
        this.persons = personBeans;
        if (persons.size() == 1){
            this.person = persons.get(0);
            this.des ="请问是下面的人物吗?";
            this.notText ="不是";
        }else {
            this.des ="如果是下面的人物,请点击选择";
            this.notText ="都不是";
        }
    }

    public PopupDuplicatView( Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        des_tv = findViewById(R.id.des_tv);
        btnSure = findViewById(R.id.sureTV);
        btnCreat = findViewById(R.id.creatTV);
        des_tv.setText(des);
        btnCreat.setText(notText);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        Adapter adapter = new Adapter(persons,person);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PersonBean personBean = persons.get(position);

            // Compares by personId, so tapping the selected avatar again clears the selection,
            // while tapping another avatar moves it.
            if (person != null && personBean.getPersonId().equals(person.getPersonId())){
                //点击了已选中的，需要变更为未选中
                person = null;
            }else {
                person = personBean;
            }
            adapter.setPerson(person);
            // A full refresh is needed because both the newly selected row and the previously
            // selected row must change their icons.
            adapter.notifyDataSetChanged();

        });


        btnSure.setOnClickListener(v -> {
            // Merging requires a selection. Without one, a toast asks the user to tap an avatar
            // and the popup stays open.
            if (person == null){
                ToastUtil.showToastCenter("请点击头像选择人物");
            }else {
                if (onItemClick != null){
                    onItemClick.click(person,"merge");
                }
                dismiss();
            }
        });
        btnCreat.setOnClickListener(v -> {
            //不是
            if (onItemClick != null){
                // Passes the current selection as it stands, which may be null or a person the
                // user tapped before choosing this button.
                onItemClick.click(person,"creat");
            }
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
        // Caps the height at 380dp converted to pixels for the device density, e.g. 1140 px at
        // density 3.0.
        return ConvertUtils.dp2px(380) ;
    }

    @Override
    protected int getPopupWidth() {
        return  ScreenUtils.getScreenWidth()*8/10;
    }

    @Override
    protected int getPopupHeight() {

        return super.getPopupHeight();
    }

    public class Adapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> {
        /**
         * Holds the highlighted person. It starts null and changes only through setPerson, which
         * the item click handler calls.
         */
        private PersonBean person;



        public void setPerson(PersonBean person) {
            this.person = person;
        }

        public Adapter( List<PersonBean> data,PersonBean personBean) {
            super(R.layout.item_popup_du,data);

        }

        @Override
        protected void convert(BaseViewHolder holder, PersonBean personBean) {

            /**
             * 0069  未选中
             *  0069a 选中
             */

            String personId = personBean.getPersonId();
            if (person!= null && person.getPersonId().equals(personId)){
                holder.setImageResource(R.id.select_iv,R.drawable.icon0069a);
            }else {
                holder.setImageResource(R.id.select_iv,R.drawable.icon0069);
            }


            // setGone here takes a visibility flag: with one candidate the selection marker is
            // hidden, and with two or more it is shown.
            if (this.getData().size() <= 1){
                holder.setGone(R.id.select_iv,false);
            }else {
                holder.setGone(R.id.select_iv,true);

            }



            ImageView iv_head = holder.getView(R.id.imgHead);
            // Loads through the popup's context, with a placeholder until the avatar arrives and a
            // circular crop.
            Glide.with(context)
                    .load(personBean.getAvatar())
                    .placeholder(R.drawable.imageol)
                    .circleCrop()
                    .into(iv_head);
        }
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_duplication;
    }


}
