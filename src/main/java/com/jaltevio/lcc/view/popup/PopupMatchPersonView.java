/*
 * Bottom sheet for picking a matched person, either by tapping an avatar in a four-column grid or
 * by typing a name. setData must run before the popup is created, because onCreate reads the list
 * and the preselected name. The fields person and name hold the current choice and are shared by
 * the grid tap handler, the text watcher and the confirm button. Typing text that differs from the
 * chosen name replaces person with a new bean that carries only that text. Confirm passes person
 * to the callback once the text passes validation.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.circle_info.PersonBean;
import com.jaltevio.lcc.util.ToastUtil;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 匹配人选择标签
 */
public class PopupMatchPersonView extends BottomPopupView {

    private RecyclerView recyclerView;

    private ImageView btnClose;

    private TextView btnConfirm;

    private EditText editNameTv;

    private LinearLayout interval;

    /**
     * Owned by the caller; selection flags are written straight into these beans.
     */
    private List<PersonBean> personList;


    private OnItemClick onItemClick;

    private String name;

    /**
     * Last keyboard state seen by the layout listener, so the callback fires only when the state
     * changes.
     */
    boolean isVisiableForLast = false;

    private Context context;

    /**
     * Current choice, either a bean from the list or a new bean built from typed text; null until
     * something is chosen.
     */
    private PersonBean person;

    private IKeyBoardVisibleListener listener;

    private String originalPersonName;

    public PopupMatchPersonView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Marks only the first bean whose name equals the given name; with an empty name nothing is
     * preselected. E.g. name "A" with the list [B, A, A] selects only the second bean.
     */
    public void setData(List<PersonBean> personList, String name) {
        this.personList = personList;
        this.name = name;
        this.originalPersonName = name;
        if(!StringUtil.isEmpty(this.name)) {
            for(PersonBean personBean : this.personList) {
                if(personBean.getName().equals(this.name)) {
                    this.person = personBean;
                    personBean.setSelect(true);
                    break;
                }
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_match_person;
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight()*7/10;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        this.recyclerView = findViewById(R.id.recyclerView);
        // Keeps the grid at least as tall as the screen is wide, even with few or no entries.
        this.recyclerView.setMinimumHeight(ScreenUtils.getScreenWidth());
        this.btnClose = findViewById(R.id.btnClose);
        this.btnConfirm = findViewById(R.id.btnConfirm);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ConvertUtils.dp2px(25.0f), ConvertUtils.dp2px(15.0f), false));
        this.interval = (LinearLayout) findViewById(R.id.interval);
        // The divider area is shown only when there are entries; personList must be non-null here.
        if (this.personList.size() == 0){
            this.interval.setVisibility(View.GONE);
        }else {
            this.interval.setVisibility(View.VISIBLE);
        }
        Adapter adapter = new Adapter(this.personList, this.name);
        // Highlights the tapped entry by name, then writes its name into the edit box with the
        // cursor at the end. The watcher then sees text equal to person's name and keeps this
        // bean. editNameTv is assigned later in onCreate, but before any tap can occur.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            name = personList.get(i).getName();
            person = personList.get(i);
            person.setSelect(true);
            adapter.setName(name);
            adapter.notifyDataSetChanged();
            editNameTv.setText(this.person.getName());
            editNameTv.setSelection(this.person.getName().length());
        });

        this.btnClose.setOnClickListener(view -> dismiss());
        this.btnConfirm.setOnClickListener(view -> {
            String content = TextUtils.isEmpty(editNameTv.getText())?"":editNameTv.getText().toString();
            // Failed validation shows a toast and leaves the sheet open. Passing validation always
            // dismisses, but the callback runs only when person is set.
            if(PopupEditView.validateText(content)){
                if (this.onItemClick != null && this.person != null) {
                    this.onItemClick.click(this.person);
                }
                dismiss();
            }else{
                ToastUtil.showToastCenter("请输入中英文字符");
            }
        });
        this.recyclerView.setAdapter(adapter);
        this.editNameTv = findViewById(R.id.editNameTv);

        // Fills in the preselected name before the watcher is attached, so this first text does
        // not reset the choice.
        if(person != null) {
            editNameTv.setText(person.getName());
            editNameTv.setSelection(this.person.getName().length());
        }
        this.editNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that differs from the current name resets the choice. E.g. typing
                // "Ann" while "Anna" is chosen creates a fresh unselected bean named "Ann" and
                // clears the grid highlight, while the text written by a grid tap changes nothing.
                if(person == null || !person.getName().equals(s.toString())) {
                    PersonBean personBean = new PersonBean();
                    personBean.setName(s.toString());
                    person = personBean;
                    person.setSelect(false);
                    name = null;
                    adapter.setName(name);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setListener(IKeyBoardVisibleListener listener){
        this.listener = listener;
    }

    /**
     * Needs an Activity context and a listener set through setListener, since the callback is
     * invoked directly on each change.
     */
    public void addOnSoftKeyBoardVisibleListener(){
        View decorView = ((Activity)context).getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect rect = new Rect();
                //获取屏幕可见高度
                decorView.getWindowVisibleDisplayFrame(rect);
                //计算可见高度和全屏高度的比例
                int rootInvisibleHeight  = rect.bottom - rect.top;
                final int screenHeight = decorView.getHeight();
                final int heightDifference = screenHeight - rootInvisibleHeight;

                // The keyboard counts as shown when less than 80% of the decor height is visible.
                // E.g. a decor of 2000 px with a visible frame of 1200 px gives 0.6, so visible is
                // true and heightDifference is 800.
                boolean visible = (double) rootInvisibleHeight / screenHeight < 0.8;
                if(visible!=isVisiableForLast){
                    listener.onSoftKeyBoardVisible(visible,heightDifference);
                }
                isVisiableForLast = visible;
            }
        });
    }

    /**
     * Grid adapter that highlights every entry whose name equals child, so duplicate names all
     * light up together.
     */
    public class Adapter extends BaseQuickAdapter<PersonBean, BaseViewHolder> {

        private String child;

        public Adapter(List<PersonBean> childList, String child) {
            super(R.layout.item_popup_match_child, childList);
            this.child = child;
        }

        public void setName(String name) {
            this.child = name;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, PersonBean o) {
            // Selected entries get the alternate head layer and orange name colour; the rest get
            // the default layer and dark grey.
            if (this.child != null && this.child.equals(o.getName())) {
                baseViewHolder.setImageResource(R.id.imgHeadLayer, R.drawable.icon0069a);
                baseViewHolder.setTextColor(R.id.tvName, Color.parseColor("#FF8900"));
            } else {
                baseViewHolder.setImageResource(R.id.imgHeadLayer, R.drawable.icon0069);
                baseViewHolder.setTextColor(R.id.tvName, Color.parseColor("#202020"));
            }
            ImageView iv =  baseViewHolder.getView(R.id.imgHead);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.imageol).circleCrop();
            // Avatars load through Glide with a placeholder and a circle crop, bound to the
            // popup's context.
            Glide.with(PopupMatchPersonView.this.context).load(o.getAvatar()).apply(options).into(iv);
            baseViewHolder.setText(R.id.tvName, o.getName());
        }
    }


    public interface OnItemClick {
        void click(PersonBean person);
    }
    interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int heightDiff);
    }

}
