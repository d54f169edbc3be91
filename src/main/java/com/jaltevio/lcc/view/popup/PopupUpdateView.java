/*
 * Shows a centered update prompt from an AppVersion that setData stores before the popup is
 * created. onCreate binds the views, wires both buttons to the OnClick callback, then fills the
 * texts. The close icon reports "0" and dismisses the popup. The update button reports "1" and
 * leaves the popup open, so the callback's owner decides what happens next.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.AppVersion;
import com.lxj.xpopup.core.CenterPopupView;

public class PopupUpdateView extends CenterPopupView {
    private TextView titleTv,explain_tv;
    private TextView versionTv;
    private TextView versionDesTv;
    public TextView updateTv;
    public ImageView closeIv;
    private OnClick onClick;
    private AppVersion appVersion;

    public PopupUpdateView(@NonNull Context context) {
        super(context);
    }
    public void setData(AppVersion appVersion) {
        this.appVersion = appVersion;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        titleTv = findViewById(R.id.versionTitle_tv);
        explain_tv = findViewById(R.id.explain_tv);
        closeIv = findViewById(R.id.update_close_iv);
        versionTv = findViewById(R.id.newversion_tv);
        versionDesTv = findViewById(R.id.version_des_tv);
        updateTv = findViewById(R.id.goupdate_tv);

        closeIv.setOnClickListener(view->{
            if (onClick!=null){
                onClick.update("0");
            }
            dismiss();
        });
        updateTv.setOnClickListener(view->{
            if (onClick!=null){
                onClick.update("1");
            }
        });

        // Without version data the buttons still work, but the texts keep whatever the layout
        // defines.
        if (appVersion==null)return;

        // INVISIBLE rather than GONE keeps the icon's space, so a forced update hides the close
        // control without shifting the layout.
        closeIv.setVisibility(appVersion.forceUpdate()?View.INVISIBLE:View.VISIBLE);
        versionTv.setText("新版本："+appVersion.getVersionId());
        versionDesTv.setText(appVersion.getDescription());
        titleTv.setText(appVersion.getTitle());
        // For this exact version id the popup only shows notes: the version line and the update
        // button are hidden, and the explain label is replaced.
        if (appVersion.getVersionId().equals("99.9.9")) {
            versionTv.setVisibility(View.GONE);
            explain_tv.setText("升级说明:");
            updateTv.setVisibility(View.INVISIBLE);
        }

    }
    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }
    public interface OnClick{
        void update(String isUpdate);
    }
}
