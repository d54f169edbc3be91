/*
 * Shows a horizontally paged, full-screen preview of a media list. initViews takes that list from
 * the shared DataHolder, picking the key by the intent's preview type, and opens at the intent's
 * position. A scroll listener copies the first visible index into position and calls refreshCount
 * to update the page counter. Delete removes the item at position from the same list, writes the
 * list back to DataHolder and refreshes the adapter and the counter; refreshCount closes the
 * screen once the adapter is empty.
 */
package com.jaltevio.lcc.activity.publish_preview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.activity.publish.NewOriginPublishActivity;
import com.jaltevio.lcc.base.AgentVMActivity;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.util.DataHolder;
import com.jaltevio.lcc.util.PagerSnapHelperX;
import com.jaltevio.lcc.view.popup.PopupConfirmView;
import com.blankj.utilcode.util.ActivityUtils;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class PreviewActivity extends AgentVMActivity<BaseViewModel> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnMore)
    ImageView btnMore;
    @BindView(R.id.layoutBottom)
    RelativeLayout layoutBottom;
    @BindView(R.id.tvNext)
    TextView tvNext;

    private PreviewAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Index of the page in view: seeded from the intent, reset on each scroll state change and
     * stepped back after a delete.
     */
    private int position;
    private int previewType;

    /**
     * The same list object that DataHolder and the adapter hold, so a removal here is seen by
     * both.
     */
    private List<PreviewBean> itemList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initViews(Bundle savedBundle) {
        super.initViews(savedBundle);
        position = getIntent().getIntExtra("intentPOSITION", 0);
        previewType = getIntent().getIntExtra("intent_preview_type", -1);
        // Types 3 and 4 hide the delete button. Any other type, including the -1 used when the
        // extra is missing, returns before the counter or the recycler is set up.
        switch (previewType) {
            case 1: {
                itemList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                break;
            }
            case 2: {
                itemList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_print");
                break;
            }
            case 3: {
                itemList = (List<PreviewBean>) DataHolder.getInstance().getData("data_selected_upload");
                btnMore.setVisibility(View.GONE);
                break;
            }
            case 4: {
                itemList = (List<PreviewBean>) DataHolder.getInstance().getData("data_cloud_circleresources");
                btnMore.setVisibility(View.GONE);
                break;
            }
            default:
                return;
        }
        layoutBottom.setVisibility(previewType == 0 ? View.VISIBLE : View.GONE);

        // The counter is one-based: position 2 in a five-item list reads "3/5".
        tvTitle.setText(String.format("%s/%s", position + 1, itemList.size()));
        tvNext.setText(String.format("下一步(%s)", itemList.size()));

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnFlingListener(null);
        // Snapping to one page per scroll is what lets the first visible item stand for the
        // current page.
        new PagerSnapHelperX().attachToRecyclerView(recyclerView);
        adapter = new PreviewAdapter(itemList, this);
        adapter.setPreviewType(previewType);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(position);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                position = layoutManager.findFirstVisibleItemPosition();
                refreshCount();
            }
        });
    }

    /**
     * Counts from the adapter so the labels match what is drawn. An empty adapter finishes the
     * activity, which is how deleting the last item closes the preview.
     */
    private void refreshCount() {
        int count = adapter.getItemCount();
        if (count == 0) {//如果为空
            finish();
        } else {
            if (tvTitle.getVisibility() == View.VISIBLE)
                tvTitle.setText(String.format("%s/%s", position + 1, count));

            if (layoutBottom.getVisibility() == View.VISIBLE)
                tvNext.setText(String.format("下一步(%s)", count));
        }
    }

    @OnClick({R.id.btnMore, R.id.tvNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMore:
                PopupConfirmView popupView = new PopupConfirmView(this);
                popupView.setHint("是否确认删除？");
                popupView.setOnClick(() -> {
                    //操作数组 当前位置
                    try {
                        // An index outside the list throws here and is swallowed, so the list is
                        // left unchanged but is still saved and refreshed below.
                        itemList.remove(position);
                        // Steps back one page unless already on the first: deleting index 2 of
                        // three items leaves position 1, shown as "2/2".
                        if (position > 0) position--;
                    } catch (Exception e) {
                    }
                    adapter.notifyDataSetChanged();

                    // btnMore is hidden for types 3 and 4, so only types 1 and 2 get here, and
                    // each writes the list back under the key it was read from.
                    if (previewType == 2) {
                        DataHolder.getInstance().setData("data_selected_print", itemList);
                    } else {
                        DataHolder.getInstance().setData("data_selected_upload", itemList);
                    }

                    refreshCount();
                });
                new XPopup.Builder(this)
                        .asCustom(popupView)
                        .show();
                break;
            case R.id.tvNext:
                // Opens publishing and closes the preview, so pressing back does not return to it.
                ActivityUtils.startActivity(NewOriginPublishActivity.class);
                finish();
                break;
        }
    }
}
