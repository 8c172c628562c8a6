/*
 * String keys for LiveDataBus events: login type, logout, user info sync, RongYun connection
 * state, like and unlike, and the recording share targets. SOURCE retention drops the annotation
 * after compiling, but the constants remain ordinary public static final strings.
 */
package com.dorvinia.squeak.base.base.livedatabus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * LiveDataBus Key表
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LiveDataKey {
  String LOGIN_TYPE = "login_type";
  String LOGIN_OUT = "login_out";//退出登录事件

  String SYNC_USER_INFO = "sync_user_info";

  String RONGYUN_CONNECT_STATE = "RongYunConnectState";

  String LIKE = "LIKE"; // 点赞
  String DIS_LIKE = "DIS_LIKE"; // 取消点赞

  String RECORD_SHARE_SAVE = "RECORD_SHARE_SAVE"; // 录音分享弹窗
  String RECORD_SHARE_WEIXINMONMENT = "RECORD_SHARE_WEIXINMONMENT"; // 录音分享朋友圈
  String RECORD_SHARE_WEIXINFIREND = "RECORD_SHARE_WEIXINFIREND"; // 录音分享好友
  String RECORD_SHARE_QQ = "RECORD_SHARE_QQ"; // 录音分享QQ
  String RECORD_SHARE_WEIBO = "RECORD_SHARE_WEIBO"; // 录音分享WEIBO
}
