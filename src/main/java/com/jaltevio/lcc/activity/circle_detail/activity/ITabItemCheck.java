/*
 * Contract for the set of checked resource ids in a tab; GridResourceAdapter reads getItemSet to
 * restore checkbox state while in select mode.
 */
package com.jaltevio.lcc.activity.circle_detail.activity;

import com.jaltevio.lcc.entity.Resource;

import java.util.Set;

public interface ITabItemCheck {
    Set<String> getItemSet();

    void addResourceItem(String resourceId);

    boolean isSelectAll();

    void clearItemSet();

    void onResourceCheckedChanged(Resource resource, boolean checked);
}
