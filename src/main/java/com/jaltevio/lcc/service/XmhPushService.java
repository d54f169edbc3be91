/*
 * Subclasses the JPush JCommonService without adding or overriding anything.
 */
package com.jaltevio.lcc.service;

import cn.jpush.android.service.JCommonService;

public class XmhPushService extends JCommonService {

}
