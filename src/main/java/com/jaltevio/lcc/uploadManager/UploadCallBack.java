/*
 * Receives the result of one item's upload: success, failure, or pause for retry.
 */
package com.jaltevio.lcc.uploadManager;

import com.jaltevio.lcc.activity.publish_preview.PreviewBean;

public interface UploadCallBack {

    public void onSuccess(PreviewBean response);
    public void onFail(PreviewBean pBean);
    public void onPause(PreviewBean pBean);
}
