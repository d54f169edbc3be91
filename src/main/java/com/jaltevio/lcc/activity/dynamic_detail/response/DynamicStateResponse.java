/*
 * Gson-mapped payload holding only a post's interaction totals, read from the same
 * batchInteractionStatistics key that the comments and header payloads also map into
 * DynamicStatus.
 */
package com.jaltevio.lcc.activity.dynamic_detail.response;

import com.jaltevio.lcc.net.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class DynamicStateResponse extends ApiResponse {
  @SerializedName("batchInteractionStatistics")
  private DynamicCommentsResponse.DynamicStatus dynamicStatus;

  public DynamicCommentsResponse.DynamicStatus getDynamicStatus() {
    return dynamicStatus;
  }

  public void setDynamicStatus(DynamicCommentsResponse.DynamicStatus dynamicStatus) {
    this.dynamicStatus = dynamicStatus;
  }
}
