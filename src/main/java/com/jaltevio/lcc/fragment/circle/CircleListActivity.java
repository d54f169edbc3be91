/*
 * Activity typed on CircleListPageModel that shows the circle_list_layout layout and adds nothing
 * else.
 */
package com.jaltevio.lcc.fragment.circle;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.base.AgentVMActivity;

/**
 * 圈子列表Activity
 */
public class CircleListActivity extends AgentVMActivity<CircleListPageModel> {

    @Override
    public int getLayoutId() {
        return R.layout.circle_list_layout;
    }


}
