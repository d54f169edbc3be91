/*
 * Shows the album edit screen with its title and displays the URL passed under EDIT_URL. It uses
 * the plain BaseViewModel and subscribes to nothing beyond what the base class sets up.
 */
package com.jaltevio.lcc.activity.album_edit;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.blankj.utilcode.util.ObjectUtils;

public class AlbumEditActivity extends AgentVMActivity<BaseViewModel> {
    public static final String EDIT_URL = "edit_url";
    @BindView(R.id.tvUrl)
    TextView tvUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_edit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTvTitle("相册编辑");
        String editUrl= getIntent().getStringExtra(EDIT_URL);
        // With a null or empty extra, tvUrl keeps the text from its layout.
        if (ObjectUtils.isNotEmpty(editUrl)){
            tvUrl.setText(editUrl);
        }
    }


    @Override
    protected void subscribe() {
        super.subscribe();
    }
}
