/*
 * Offers up to two actions in a bottom sheet, one per row. Setters set each row's visibility and
 * title and must be called before onCreate, because onCreate reads those fields once. Tapping a
 * row closes the sheet and then reports which row was chosen through the listener from
 * setOnItemClick.
 */
package com.jaltevio.lcc.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PopDynamicEditView extends BottomPopupView {
    private TextView tvFirst;
    private TextView tvSecond;
    private RelativeLayout rlFirst;
    private LinearLayout llSecond;
    private OnItemClick onItemClick;
    private String firstTitle;
    private String secondTitle;
    /**
     * Both default to false, so a row stays hidden unless its setter is called with true.
     */
    private boolean firstVisible;
    private boolean secondVisible;

    private Activity context;

    public PopDynamicEditView(Context context) {
        super(context);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) context;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setFirstVisible(boolean firstVisible) {
        this.firstVisible = firstVisible;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setSecondVisible(boolean secondVisible) {
        this.secondVisible = secondVisible;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rlFirst = findViewById(R.id.rl_first);
        // GONE, unlike INVISIBLE, removes the hidden row from the layout, so the other row takes
        // its space.
        rlFirst.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
        llSecond = findViewById(R.id.ll_second);
        llSecond.setVisibility(secondVisible ? View.VISIBLE : View.GONE);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        tvFirst.setText(firstTitle);
        tvSecond.setText(secondTitle);

        rlFirst.setOnClickListener(view -> {
            dismiss();
            onItemClick.onFirstClick();
        });

        llSecond.setOnClickListener(view -> {
            dismiss();
            onItemClick.onSecondClick();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_dynamic_edit;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onFirstClick();

        void onSecondClick();
    }
}
