/*
 * Holds the widgets of a header-style row so an adapter can bind them without repeated lookups.
 * The layout may contain several containers, such as resourceItem, dynamic_item and subject_item.
 * Construction passes the row to the base holder, then resolves each widget once by id into a
 * public field.
 */
package com.jaltevio.lcc.SectionHelper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    /**
     * findViewById returns null for an id the inflated layout lacks, so if this holder serves more
     * than one layout, binding code must null-check a field before using it.
     */
    public TextView upload_time_tv,uploader_tv,content_tv,tvTime,tvFrom,name_tv,tvUnbind,tvFamilyName,count_tv,tv_creat,tv_upload,tv_people,left_btn,right_btn,tvAll,tvInvitation,morecount_tv;
    public ImageView imgHead,edit_iv,liveImageView,create_child_iv,choose_iv;
    public LinearLayout edit_ll,dynamic_item,ai_ll,edit_subject,normal_subject,subject_item,creat_ll,upload_ll,people_ll,recyclerView_header,swicth_ll,count_ll;
    /**
     * This is a nested list inside the row, so binding code must give it its own adapter and
     * layout manager.
     */
    public RecyclerView recFamilyMembers;
    public ConstraintLayout resourceItem;
    public View bottom1,bottom2,bottom3,switchView;
    public TextView tvInvit;


    public HeaderHolder(@NonNull View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        resourceItem = itemView.findViewById(R.id.resourceItem);
        dynamic_item = itemView.findViewById(R.id.dynamic_item);
        subject_item = itemView.findViewById(R.id.subject_item);
        // imgHead is bound to uploader_iv, so renaming that id in the layout must be matched here.
        imgHead = itemView.findViewById(R.id.uploader_iv);
        uploader_tv = itemView.findViewById(R.id.uploader_tv);
        upload_time_tv = itemView.findViewById(R.id.upload_time_tv);
        content_tv = itemView.findViewById(R.id.content_tv);
        edit_ll = itemView.findViewById(R.id.edit_ll);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvFrom = itemView.findViewById(R.id.tvFrom);
        edit_iv = itemView.findViewById(R.id.edit_iv);
        name_tv = itemView.findViewById(R.id.name_tv);
        normal_subject = itemView.findViewById(R.id.normal_subject);
        edit_subject = itemView.findViewById(R.id.edit_subject);
        recyclerView_header = itemView.findViewById(R.id.recyclerView_header);
        recFamilyMembers = itemView.findViewById(R.id.recFamilyMembers);
        tvFamilyName = itemView.findViewById(R.id.tvFamilyName);
        // Several fields take ids spelled unlike their names: live_iv, creat_child_iv, creat_tv,
        // upload_tv and people_tv.
        liveImageView = itemView.findViewById(R.id.live_iv);
        count_tv = itemView.findViewById(R.id.count_tv);
        // swicth_ll here and switchView below resolve two different ids, swicth_ll and switch_ll.
        swicth_ll = itemView.findViewById(R.id.swicth_ll);
        count_ll = itemView.findViewById(R.id.count_ll);
        create_child_iv = itemView.findViewById(R.id.creat_child_iv);
        tvInvitation = itemView.findViewById(R.id.tvInvitation);
        creat_ll = itemView.findViewById(R.id.creat_ll);
        upload_ll = itemView.findViewById(R.id.upload_ll);
        people_ll = itemView.findViewById(R.id.people_ll);
        tv_creat = itemView.findViewById(R.id.creat_tv);
        tv_upload = itemView.findViewById(R.id.upload_tv);
        tv_people = itemView.findViewById(R.id.people_tv);
        choose_iv = itemView.findViewById(R.id.choose_iv);
        morecount_tv = itemView.findViewById(R.id.morecount_tv);
        tvInvit = itemView.findViewById(R.id.tvInvit);
        bottom1 = itemView.findViewById(R.id.bottom1);
        bottom2 = itemView.findViewById(R.id.bottom2);
        bottom3 = itemView.findViewById(R.id.bottom3);
        ai_ll=itemView.findViewById(R.id.ai_ll);
        left_btn=itemView.findViewById(R.id.left_btn);
        right_btn=itemView.findViewById(R.id.right_btn);
        tvAll=itemView.findViewById(R.id.tvAll);
        tvUnbind=itemView.findViewById(R.id.tvUnbind);
        // Held as a plain View, so it works whatever class switch_ll has in the layout.
        switchView=itemView.findViewById(R.id.switch_ll);
    }
}
