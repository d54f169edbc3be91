/*
 * A bottom sheet that lets the user pick several PersonBean entries from a four-column grid and
 * returns the picked list on confirm. setData must run before onCreate, because onCreate reads
 * personList for its size and items and builds the adapter from it. The tap handler, the
 * select-all toggle and the adapter all share one selectedPersons list, so taps and select-all
 * change it in place, and the adapter reads it again whenever a cell is rebound. Confirm passes
 * that same list to OnItemClick.click and then dismisses the sheet.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class PopupChoosePersonView extends BottomPopupView {
    private Context context;
    private List<PersonBean> personList;
    private RecyclerView recyclerView;
    private OnItemClick onItemClick;

    private LinearLayout emptyll;

    private ImageView btnClose;
    private TextView btnConfirm;
    private TextView select_all_tv;

    private List<PersonBean> selectedPersons = new ArrayList<>();

    private Boolean selectAll = false;

    public PopupChoosePersonView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Keeps only the first person for each name, so names [A, B, A] give [A, B]; null names count
     * as one key, since ArrayList.contains accepts null. A null or empty checkList leaves the
     * current selection alone. Otherwise the caller's list object itself becomes selectedPersons,
     * so later taps change the caller's list too.
     */
    public void setData(List<PersonBean> personList, List<PersonBean> checkList) {
        List<PersonBean> personBeans = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < personList.size(); i++) {
            PersonBean personBean = personList.get(i);
            if (!idList.contains(personBean.getName())){
                personBeans.add(personBean);
                idList.add(personBean.getName());
            }
        }
        this.personList = personBeans;
        if (ObjectUtils.isNotEmpty(checkList)) {
            selectedPersons = checkList;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);

        btnClose = findViewById(R.id.btnClose);
        btnConfirm = findViewById(R.id.btnConfirm);
        emptyll = findViewById(R.id.empty_view);
        select_all_tv = findViewById(R.id.select_all_tv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ConvertUtils.dp2px(0), ConvertUtils.dp2px(0), false));
        Adapter adapter = new Adapter(personList, selectedPersons);
        // Each tap toggles membership through List.contains/remove, which use PersonBean.equals. A
        // preselected entry from checkList shows as picked only if it is equal to an item in
        // personList.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PersonBean personBean = personList.get(position);
            if (selectedPersons.contains(personBean)) {
                selectedPersons.remove(personBean);
                // Removing anyone while the select-all flag is set clears the flag, so the header
                // stops showing everyone as picked.
                if(selectAll){
                    selectAll=false;
                    setSelect_all_tv();
                }
            } else {
                selectedPersons.add(personBean);
            }
            // The adapter already holds this same list, so rebinding just the tapped position is
            // what refreshes its look.
            adapter.setPersons(selectedPersons);
            adapter.notifyItemChanged(position);
        });
        btnClose.setOnClickListener(v -> {
            dismiss();
        });
        // When the flag is set, the whole selection is cleared, including preselected entries that
        // are not in the grid. Otherwise every grid person not yet picked is appended, so nobody
        // is added twice. The flag flips only after this, and the entire grid is rebound.
        select_all_tv.setOnClickListener(v -> {
            if(selectAll){
                selectedPersons.clear();
            }else{
                for (PersonBean personBean:personList){
                    if (!selectedPersons.contains(personBean)) {
                        selectedPersons.add(personBean);
                    }
                }
            }
            selectAll=!selectAll;
            setSelect_all_tv();
            adapter.notifyDataSetChanged();
        });
        // Hands over the live selection list, not a copy. With no listener set, confirm only
        // closes the sheet.
        btnConfirm.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.click(selectedPersons);
            }
            dismiss();
        });

        recyclerView.setAdapter(adapter);
        // An empty list after de-duplication hides the grid and shows the empty view instead.
        if (personList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyll.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the select-all label's text color and left icon to match selectAll; it runs after every
     * change to the flag.
     */
    private void setSelect_all_tv() {
        if(selectAll){
            select_all_tv.setTextColor(Color.parseColor("#ff7e00"));
            Drawable select_all_k = getResources().getDrawable(R.drawable.icon0068);
            select_all_tv.setCompoundDrawablesWithIntrinsicBounds(select_all_k, null, null, null);
        }else{
            select_all_tv.setTextColor(Color.parseColor("#202020"));
            Drawable select_all_n = getResources().getDrawable(R.drawable.icon0067);
            select_all_tv.setCompoundDrawablesWithIntrinsicBounds(select_all_n, null, null, null);
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 40% of screen height, for example 2400 px → 960 px.
        return ScreenUtils.getScreenHeight() * 4 / 10;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(List<PersonBean> selectedPersons);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_choose_person;
    }


    /**
     * Binds each person cell; selectPersons is the same list object as the popup's
     * selectedPersons.
     */
    public class Adapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> {

        private List<PersonBean> selectPersons;

        public Adapter(List<PersonBean> personBeans, List<PersonBean> selectPersons) {
            super(R.layout.item_popup_match_child, personBeans);
            this.selectPersons = selectPersons;
        }

        public void setPersons(List<PersonBean> selectPersons) {
            this.selectPersons = selectPersons;
        }

        @Override
        protected void convert(BaseViewHolder holder, PersonBean personBean) {
            // A cell is drawn as selected only when the shared list is non-empty and contains this
            // person; that gives it an overlay image and an orange name.
            if (ObjectUtils.isNotEmpty(selectPersons) && selectPersons.contains(personBean)) {
                holder.setImageDrawable(R.id.imgHeadLayer, getResources().getDrawable(R.drawable.icon_u8y));
                holder.setTextColor(R.id.tvName, Color.parseColor("#FF8900"));
            } else {
                holder.setImageDrawable(R.id.imgHeadLayer, getResources().getDrawable(R.drawable.icon0069));
                holder.setTextColor(R.id.tvName, Color.parseColor("#202020"));
            }
            ImageView ivHead = holder.getView(R.id.imgHead);
            // Loads the avatar cropped to a circle and shows a placeholder until it arrives.
            Glide.with(context)
                    .load(personBean.getAvatar())
                    .placeholder(R.drawable.imageol)
                    .circleCrop()
                    .into(ivHead);
            // A null or empty name falls back to a fixed label, so the cell never shows blank
            // text.
            if (ObjectUtils.isNotEmpty(personBean.getName())) {
                holder.setText(R.id.tvName, personBean.getName());
            } else {
                holder.setText(R.id.tvName, "这是谁？");
            }
        }
    }
}
