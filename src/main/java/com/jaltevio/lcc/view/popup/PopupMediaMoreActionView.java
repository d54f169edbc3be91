/*
 * Bottom sheet with print, backup and info actions; each tap closes the sheet and reports the
 * action's int constant through OnItemClick. setOnItemClick must be called before any tap, because
 * every tap calls the callback directly.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;

import com.jaltevio.lcc.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 媒体更多操作
 */
public class PopupMediaMoreActionView extends BottomPopupView {

    private OnItemClick onItemClick;


    public PopupMediaMoreActionView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout actionPrint = (LinearLayout) findViewById(R.id.action_print);
        LinearLayout actionBackup = (LinearLayout) findViewById(R.id.action_backup);
        LinearLayout actionInfo = (LinearLayout) findViewById(R.id.action_info);
        actionPrint.setOnClickListener(view -> {
            // Dismissal is requested before the callback in all three handlers.
            dismiss();
            this.onItemClick.click(OnItemClick.PRINT);
        });
        actionBackup.setOnClickListener(view -> {
            dismiss();
            this.onItemClick.click(OnItemClick.BACKUP);
        });
        actionInfo.setOnClickListener(view -> {
            dismiss();
            this.onItemClick.click(OnItemClick.INFO);
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_more_actions;
    }

    public interface OnItemClick {

        /**
         * These three values are the only ones the Type annotation admits, so lint flags any other
         * int passed to click; the annotation is kept only in source.
         */
        int INFO = 1;
        int PRINT = 2;
        int BACKUP = 3;

        void click(@Type int type);

        @IntDef({OnItemClick.INFO, OnItemClick.PRINT, OnItemClick.BACKUP})
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {

        }
    }
}
