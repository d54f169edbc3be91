/*
 * Pairs a post's header payload with its comments payload, both given to the constructor;
 * afterwards only the comments part can be replaced, through setCommentsInfo.
 */
package com.jaltevio.lcc.activity.dynamic_detail.response;

import com.jaltevio.lcc.net.ApiResponse;

public class DynamicDetailResponse extends ApiResponse {
  private DynamicHeaderResponse headerInfo;
  private DynamicCommentsResponse commentsInfo;

  public DynamicDetailResponse(DynamicHeaderResponse headerInfo,
      DynamicCommentsResponse commentsInfo) {
    this.headerInfo = headerInfo;
    this.commentsInfo = commentsInfo;
  }

  public DynamicHeaderResponse getHeaderInfo() {
    return headerInfo;
  }

  public DynamicCommentsResponse getCommentsInfo() {
    return commentsInfo;
  }

  public void setCommentsInfo(DynamicCommentsResponse commentsInfo) {
    this.commentsInfo = commentsInfo;
  }
}
