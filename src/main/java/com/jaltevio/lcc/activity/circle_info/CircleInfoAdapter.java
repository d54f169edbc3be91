/*
 * Fills each row of a list of FamilyBean entries, showing either a post block or a resource block
 * according to the entry's type. Inside every row it shows a three-column grid of the entry's
 * resources through a nested child adapter. A tap on a grid cell is reported through
 * ChildItemClick with both the row position and the cell position. The edit icon on the current
 * user's own posts is registered as a child click of this adapter.
 */
package com.jaltevio.lcc.activity.circle_info;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.util.ConvertHelper;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleInfoAdapter extends BaseQuickAdapter<FamilyBean, BaseViewHolder> {


    /**
     * Two density-independent pixels, converted to pixels once and used for both the horizontal
     * and the vertical grid gap.
     */
    private final int space = ConvertUtils.dp2px(2);
    private Context context;
    private ChildItemClick childItemClick;
    private CircleInfoChildAdapter adapter;
    private RecyclerView.RecycledViewPool viewPool;
    public CircleInfoAdapter(Context context,List<FamilyBean> datas) {
        super(R.layout.item_family_album_p, datas);
        this.context = context;
    }
    public CircleInfoAdapter(Context context){
        this(context,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyBean item) {
        RecyclerView recyclerView=helper.getView(R.id.recyclerView);
        //取消刷新动画
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // A new child adapter is made on every bind, so this field ends up pointing at the child
        // adapter of the last row bound.
        adapter = new CircleInfoChildAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // Decorations stack when added again, so this check keeps a recycled row from gaining
        // extra spacing on each bind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, space, space, false));
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(item.getResources());
        adapter.setImgClick(position -> {
            if (childItemClick != null) {
                // The row position is read when the tap happens, so it reflects the row's current
                // place even after items shift.
                childItemClick.onChildItemClick(helper.getAdapterPosition(), position);
            }
        });
        // getType() must not be null, since equals is called on it. A type other than "1" or "2"
        // changes neither block, so a recycled row keeps the visibility of its previous item.
        if(item.getType().equals("1")){
            //动态
            helper.setGone(R.id.resourceItem,false);
            // setGone with true shows a view and with false sets it GONE, so this branch hides the
            // resource block and shows the post block.
            helper.setGone(R.id.dynamic_item,true);
            ImageView uploader_iv = helper.getView(R.id.uploader_iv);
            Glide.with(context).load(item.getAvatarUrl()).placeholder(R.drawable.imageol)
                    .circleCrop().into(uploader_iv);
            helper.setText(R.id.uploader_tv,item.getName());
            helper.setText(R.id.upload_time_tv, ConvertHelper.convertData2(item.getTime()));
            if(StringUtil.isEmpty(item.getContent())){
                helper.setGone(R.id.content_tv,false);
            }else{
                helper.setGone(R.id.content_tv,true);
                helper.setText(R.id.content_tv,item.getContent());
            }
            // The edit controls are shown only when the entry's user id equals the stored user's
            // id, and getUserId() must be non-null.
            if(item.getUserId().equals(SpDataManager.getUser().getUserId())){
                helper.setGone(R.id.edit_ll,true);
                helper.addOnClickListener(R.id.edit_iv);
            }else{
                helper.setGone(R.id.edit_ll,false);
            }
        }else if(item.getType().equals("2")){
            //资源
            helper.setGone(R.id.resourceItem,true);
            helper.setGone(R.id.dynamic_item,false);
            helper.setText(R.id.tvTime,ConvertHelper.convertData(item.getTime()));
            helper.setText(R.id.tvFrom,item.getFrom());
        }
    }

    public void setChildItemClick(ChildItemClick childItemClick){
        this.childItemClick=childItemClick;
    }


    public interface ChildItemClick{
        void onChildItemClick(int position,int child);
    }
}
