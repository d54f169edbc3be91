package com.jaltevio.lcc.net;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * @ClassName MyMessageReceiver
 * @Description 极光推送通知
 */
public class MyMessageReceiver extends JPushMessageReceiver {

}
