/*
 * Holds the scan answer's guide, which HMScanActivity reads for next step and jump page, plus a
 * popup flag.
 */
package com.jaltevio.lcc.activity.scan;

import com.jaltevio.lcc.net.ApiResponse;

public class ScanResponse extends ApiResponse {

  private Guide guide;
  private Boolean isPopup;

  public Guide getGuide() {
    return guide;
  }

  public void setGuide(Guide guide) {
    this.guide = guide;
  }

  public Boolean getPopup() {
    return isPopup;
  }

  public void setPopup(Boolean popup) {
    isPopup = popup;
  }
}
