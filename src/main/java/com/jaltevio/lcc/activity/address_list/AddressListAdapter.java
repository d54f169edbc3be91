/*
 * Draws each Address into an item_address row: a default marker, the name and phone on one line,
 * and the joined address. It also registers the edit icon, so taps on it reach the activity's
 * child-click listener.
 */
package com.jaltevio.lcc.activity.address_list;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.entity.Address;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddressListAdapter extends BaseQuickAdapter<Address,BaseViewHolder> {
    public AddressListAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        // The marker is visible only for the default address and is gone otherwise.
        helper.setGone(R.id.tvDefault,item.getDefault());
        helper.setText(R.id.tvName,String.format("%s    %s",item.getReceiverName(),item.getReceiverPhone()));
        // When province and city match, the province is dropped: province "A", city "A", county
        // "B", details "C" gives "A BC", and otherwise the row reads "P C BC". County and details
        // are joined with no space between them.
        if (item.getProvince().contentEquals(item.getCity())){
            helper.setText(R.id.tvAddress,item.getCity()+" "+item.getCounty()+item.getDetails());
        }else {
            helper.setText(R.id.tvAddress,item.getProvince()+" "+item.getCity()+" "+item.getCounty()+item.getDetails());
        }
        helper.addOnClickListener(R.id.imgEdit);
    }
}
