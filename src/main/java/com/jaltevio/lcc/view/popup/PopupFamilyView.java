/*
 * Shows a centered picker with families in a two-column grid, each with its first child's avatar
 * and the family name. The family whose id matches the one passed to setData is highlighted.
 * setData must run before showing, because onCreate builds the adapter from that list and convert
 * compares against that id. A tap reports the position within the list to OnItemClick and closes
 * the popup.
 */
package com.jaltevio.lcc.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Family;
import com.jaltevio.lcc.view.GridSpacingItemDecoration;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * 用于自定义带data的弹窗
 */
public class PopupFamilyView extends CenterPopupView {

    private Context context;
    private RecyclerView recyclerView;
    private List<Family> familyList;

    private String familyId;

    public interface OnItemClick{
        void click(int position);
    }

    private OnItemClick onItemClick;

    public void setData( List<Family> familyList, String family_id) {
        this.familyList = familyList;
        this.familyId = family_id;
    }

    public PopupFamilyView( Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        // grid 布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Sets two columns and passes 20dp, converted to pixels, as both of the decoration's
        // spacing arguments.
        GridSpacingItemDecoration decor = new GridSpacingItemDecoration(2,ConvertUtils.dp2px(20),ConvertUtils.dp2px(20),false);
        recyclerView.addItemDecoration(decor);






        Adapter adapter = new Adapter(familyList);
        // Dismisses on every tap, even without a listener. The position indexes the list given to
        // setData.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (onItemClick!= null){
                onItemClick.click(position);
            }
            dismiss();
        });

        recyclerView.setAdapter(adapter);


    }


    @Override
    protected int getMaxWidth() {
        return  super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        // The maximum height equals the popup width, 80% of the screen width, so on a
        // 1080-pixel-wide screen both are 864 pixels.
        return ScreenUtils.getScreenWidth()*8/10;
    }

    @Override
    protected int getPopupWidth() {
        return  ScreenUtils.getScreenWidth()*8/10;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight();
    }

    public class Adapter extends BaseQuickAdapter<Family, BaseViewHolder> {



        public Adapter( List<Family> data) {
            super(R.layout.item_popup_family,data);

        }

        @Override
        protected void convert(BaseViewHolder holder, Family family) {
            ImageView iv_head = holder.getView(R.id.imgHeader);

            // Each family needs at least one child, because the avatar comes from
            // getChildren().get(0); an empty child list throws IndexOutOfBoundsException.
            Glide.with(mContext)
                    .load(family.getChildren().get(0).getAvatar())
                    .circleCrop()
                    .into(iv_head);

            //选中
            if (familyId.equals(family.getId())){
                // familyId must be non-null, since equals is called on it. The selected family
                // gets orange text and visible markers, while the others get dark text with the
                // markers hidden. Both branches must be set because view holders are reused.
                holder.setTextColor(R.id.text, Color.parseColor("#FF8900"));
                holder.setGone(R.id.view,true);
                holder.setGone(R.id.img,true);
            }else {
                holder.setTextColor(R.id.text, Color.parseColor("#202020"));
                holder.setGone(R.id.view,false);
                holder.setGone(R.id.img,false);
            }

            holder.setText(R.id.text,family.getName());
        }
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_family;
    }


}
