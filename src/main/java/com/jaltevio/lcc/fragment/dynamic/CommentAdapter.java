/*
 * Adapter for a flat comment list: each row is one styled line built as "name 回复
 * replied-name：comment", with colours and bold set per segment. A long-press prompt on the comment
 * text offers copy, plus delete when the comment's author is the user stored in SpDataManager. The
 * delete choice removes the row from the adapter first, then posts the interaction and dynamic IDs
 * to the delete API.
 */
package com.jaltevio.lcc.fragment.dynamic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Interaction;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.view.Promptview.ChatPromptViewManager;
import com.jaltevio.lcc.view.Promptview.Location;
import com.jaltevio.lcc.view.Promptview.PromptViewHelper;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Interaction, BaseViewHolder> {
    public CommentAdapter(List<Interaction> data) {
        super(R.layout.item_circle_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Interaction item) {

        // SpanUtils is bound to tvComment, so the text built below is written into that view when
        // create() is called.
        SpanUtils spanUtils = SpanUtils.with(helper.getView(R.id.tvComment));
        if (item.getUser() != null) {
            spanUtils
                    .append(item.getUser().getNickName())
                    .setForegroundColor(Color.parseColor("#1E1E1E"))
                    .setBold();
        }
        // The reply segment is added only for replies, so a plain comment reads "name：comment".
        if (item.getBebeRepliedUser() != null) {
            String repliedUserName = item.getBebeRepliedUser().getNickName();
            spanUtils
                    .append(" 回复 ")
                    .setForegroundColor(Color.parseColor("#4B4B4B"));
            spanUtils
                    .append(repliedUserName)
                    .setForegroundColor(Color.parseColor("#1E1E1E"))
                    .setBold();
        }

        spanUtils.append("：").setForegroundColor(Color.parseColor("#1E1E1E"));

        // create() is the step that pushes the built text into tvComment, and it runs only inside
        // this branch. A row with a null comment therefore gets no new text from this bind.
        if (item.getComment() != null) {
            spanUtils
                    .append(item.getComment())
                    .setForegroundColor(Color.parseColor("#4B4B4B"))
                    .create();
        }

        // A new prompt helper is built on every bind. It needs an Activity, so the row's context
        // is cast, which fails if the list is hosted in a non-Activity context.
        PromptViewHelper promptViewHelper = new PromptViewHelper((Activity) helper.itemView.getContext());

        // 自己的评论可以删除
        if (item.getUser() != null && item.getUser().getUserId().equals(SpDataManager.getUser().getUserId())) {
            // The menu order sets the positions handled below: 0 is copy and 1 is delete. Only the
            // author's own comments get the second entry.
            String[] data = new String[]{"复制", "删除"};
            promptViewHelper.setPromptViewManager(
                    new ChatPromptViewManager((Activity) helper.itemView.getContext(), data, Location.TOP_LEFT));
        } else {
            String[] data = new String[]{"复制"};
            promptViewHelper.setPromptViewManager(
                    new ChatPromptViewManager((Activity) helper.itemView.getContext(), data, Location.TOP_LEFT));
        }

        promptViewHelper.addPrompt(helper.getView(R.id.tvComment));

        promptViewHelper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    // 999 comes from the prompt helper rather than from the menu, and it is
                    // forwarded to the adapter's ordinary item-click listener with the comment
                    // view and its current position.
                    case 999:
                        getOnItemClickListener().onItemClick(CommentAdapter.this, helper.getView(R.id.tvComment), helper.getAdapterPosition());
                        break;
                    case 0:
                        ClipboardManager cm =
                                (ClipboardManager) helper.itemView.getContext().getSystemService(Context
                                        .CLIPBOARD_SERVICE);
                        // Only the comment body is copied, without the names prefix.
                        ClipData clipData = ClipData.newPlainText("Label", item.getComment());
                        cm.setPrimaryClip(clipData);
                        break;
                    case 1:

                        // The index is looked up from the bound item rather than the holder
                        // position, so it stays correct if rows above have shifted. The list
                        // changes before the request is sent and neither callback touches it, so
                        // the row stays removed whatever the server answers.
                        remove(getData().indexOf(item));

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("interactionId", item.getInteractionId());
                        jsonObject.put("dynamicId", item.getDynamicId());

                        RetrofitManager.getApiService()
                                .deleteInteraction(jsonObject)
                                .compose(new CommonTransformer<>())
                                .subscribe(new BaseObserver(new OnBaseCallback() {
                                    @Override
                                    public void success(String data) {

                                    }

                                    @Override
                                    public void error(ApiException ex) {

                                    }
                                }));

                        break;
                }
            }
        });


    }
}
