package com.jaltevio.lcc.activity.user_edit;

/**
 * 简单事件，通知用户信息有更新
 */
public class UserUpdateEvent {
}
