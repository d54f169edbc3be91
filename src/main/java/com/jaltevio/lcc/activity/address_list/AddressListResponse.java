/*
 * Response bean for one page of the user's saved addresses, extending ApiResponse.
 */
package com.jaltevio.lcc.activity.address_list;

import com.jaltevio.lcc.entity.Address;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of the user's addresses; lastId is the cursor of the next page.
 */
public class AddressListResponse extends ApiResponse {

    private List<Address> addresses;
    /**
     * Passed back on the next request to fetch the page after this one.
     */
    private String lastId;

    public List<Address> getAddresses() {
        return addresses;
    }

    public String getLastId() {
        return lastId;
    }
}
