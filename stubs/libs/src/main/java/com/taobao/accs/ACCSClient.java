// Stand-in for Alibaba ACCS (the push channel under Aliyun push): no channel process runs here.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {
    public static void enableChannelProcess(Context context, boolean enable) {
    }
}
