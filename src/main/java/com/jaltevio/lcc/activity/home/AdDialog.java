/*
 * Shows a remote ad image in a popup dialog, once per image URL for as long as the static list
 * lives. showAd records the URL and then shows a fresh dialog. onCreateView loads the image with
 * Glide and wires two taps: the close button only dismisses, and tapping the image opens the ad's
 * link in a web page with the user's token, then dismisses.
 */
package com.jaltevio.lcc.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.util.APPUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdDialog extends DialogFragment {
    // Image URLs of ads already shown, so each ad is shown only once
    public static List<String> showList = new ArrayList<>();
    private final FloatResponse.FloatItem floatItem;

    public static void showAd(FragmentManager parentFragmentManager, FloatResponse.FloatItem floatItem) {
        // The image URL alone is the key, so two items with the same image URL count as one ad.
        if (showList.contains(floatItem.getConfigurationData().getImageUrl())) return;
        // The URL is recorded before showing, so a later call for the same URL returns early even
        // after this dialog is dismissed.
        showList.add(floatItem.getConfigurationData().getImageUrl());
        AdDialog dialog = new AdDialog(floatItem);
        dialog.show(parentFragmentManager, "ad_dialog");
    }

    // The fragment framework restores a shown dialog through this; it holds no ad then, so it closes.
    public AdDialog() {
        this.floatItem = null;
    }

    private AdDialog(FloatResponse.FloatItem floatItem) {
        this.floatItem = floatItem;
        // The configuration's maskClosable flag decides whether back or an outside tap can close
        // the ad.
        setCancelable(floatItem.getConfigurationData().isMaskClosable());
    }

    @Override
    public void onStart() {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onStart();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (floatItem == null) {
            // This variant does not throw if the host's state has already been saved.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.ad_dialog_layout, container);
        ImageView adImage = view.findViewById(R.id.ad_image);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(this)
                .load(floatItem.getConfigurationData().getImageUrl())
                .into(adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewWebViewActivity.class);
                String jumpLink = floatItem.getConfigurationData().getJumpLink();
                // An ad without a link only closes
                if (!TextUtils.isEmpty(jumpLink)) {
                    intent.putExtra("intent_WEB_URL", jumpLink.contains("?") ? jumpLink + "&userToken=" + SpDataManager.getToken() : jumpLink + "?userToken=" + SpDataManager.getToken());
                    APPUtil.startAcivity(intent);
                }
                dismiss();
            }
        });
        return view;
    }
}
