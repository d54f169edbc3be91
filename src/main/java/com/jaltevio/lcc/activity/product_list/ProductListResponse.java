/*
 * Groups what one shop-page reply holds: a title string, the Banner list and the ProductGroup
 * list. Each is read-only and null if the reply set none.
 */
package com.jaltevio.lcc.activity.product_list;

import com.jaltevio.lcc.entity.Banner;
import com.jaltevio.lcc.entity.ProductGroup;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * The shop page: its title, banners and product groups.
 */
public class ProductListResponse extends ApiResponse {

    private String title;
    private List<Banner> banners;
    private List<ProductGroup> groups;

    public String getTitle() {
        return title;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<ProductGroup> getGroups() {
        return groups;
    }
}
