/*
 * Carries only the channelId string of the channel reply; it is null if the reply set none.
 */
package com.jaltevio.lcc.activity.product_list;

import com.jaltevio.lcc.net.ApiResponse;

/**
 * Reply of /api/spu/channel: the shop channel whose products are listed.
 */
public class ChannalResponse extends ApiResponse {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }
}
