/*
 * DialogFragment that asks the user whether to switch versions and cannot be dismissed by back or
 * outside taps. It is opened through the static show method under the tag switch_version. Confirm
 * sets the user type to FAMILY through the UserTypeHelper singleton and then closes; close and
 * cancel only dismiss it.
 */
package com.jaltevio.lcc.activity.home;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.rule.UserTypeHelper;

public class SwitchVersionDialog extends DialogFragment {

    /**
     * Each call creates and shows a new instance under the same tag.
     */
    public static void show(FragmentManager fm) {
        SwitchVersionDialog dialog = new SwitchVersionDialog();
        dialog.show(fm, "switch_version");
    }
    /**
     * Public no-arg constructor, as the fragment framework requires; callers should use show().
     * Not cancelable: back and outside taps do nothing, and only the three buttons dismiss.
     */
    public SwitchVersionDialog() {
        this.setCancelable(false);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // A transparent window background lets only the inflated layout's own background show.
        // This is set before super.onStart shows the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds three views, with ids close, confirm and cnacel, which get the click
        // handlers below.
        View rootView = inflater.inflate(R.layout.swith_version_dialog_layout, container);
        View closeView = rootView.findViewById(R.id.close);
        View confirmView = rootView.findViewById(R.id.confirm);
        View cancelView = rootView.findViewById(R.id.cnacel);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is updated before dismissal, so any watcher of UserTypeHelper can react
                // while the dialog is still open.
                UserTypeHelper.getInstance().updateUserType(UserTypeHelper.UserTypeEnum.FAMILY);
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }
}
