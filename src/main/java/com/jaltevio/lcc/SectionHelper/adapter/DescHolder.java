/*
 * Caches the child views of one list row so a RecyclerView adapter can fill them without searching
 * the view tree on each bind. The constructor passes the row to the base holder, then looks up
 * each widget once by id into a public field that binding code writes to directly.
 */
package com.jaltevio.lcc.SectionHelper.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;

public class DescHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are public and non-final so an adapter can use them straight off the holder; any
     * field whose id is absent from the inflated layout stays null.
     */
    public TextView tvDur,tvName;
    public ConstraintLayout clVideo,resoure_cl;
    public RelativeLayout person_rl;
    public ImageView img_resource,star_iv,imgHead,imgOther,error_iv,connected_iv,fiveStar;
    public CheckBox cb;
    public FrameLayout flBg;
    public LinearLayout error_ll,status_ll;
    public TextView error_tv,filledTv;

    public DescHolder(@NonNull View itemView) {
        super(itemView);
        // The lookups read itemView, which the base constructor has just stored.
        initView();
    }

    private void initView() {
        resoure_cl = itemView.findViewById(R.id.resoure_cl);
        img_resource = itemView.findViewById(R.id.img_resource);
        clVideo = itemView.findViewById(R.id.clVideo);
        tvDur = itemView.findViewById(R.id.tvDur);
        cb = itemView.findViewById(R.id.cb);
        flBg = itemView.findViewById(R.id.flBg);
        connected_iv = itemView.findViewById(R.id.connected_iv);
        error_ll = itemView.findViewById(R.id.error_ll);
        star_iv = itemView.findViewById(R.id.star_iv);
        error_iv = itemView.findViewById(R.id.error_iv);
        error_tv = itemView.findViewById(R.id.error_tv);
        person_rl = itemView.findViewById(R.id.person_rl);
        imgHead = itemView.findViewById(R.id.imgHead);
        imgOther = itemView.findViewById(R.id.imgOther);
        tvName =itemView.findViewById(R.id.tvName);
        // filledTv reads the id filled_tv, not one spelled like the field, so search by id when
        // renaming.
        filledTv = itemView.findViewById(R.id.filled_tv);
        fiveStar=itemView.findViewById(R.id.fiveStar);
        status_ll=itemView.findViewById(R.id.status_ll);
    }
}
