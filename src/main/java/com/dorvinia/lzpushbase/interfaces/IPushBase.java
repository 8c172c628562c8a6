package com.dorvinia.lzpushbase.interfaces;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.bean.PushNotificationConfig;

/**
 * 客户端具体推送的抽象类型
 */
public interface IPushBase {

    /**
     * 是否支持某种推送
     */
    boolean isSupportPush(Context context);

    /**
     * 初始化，并进行业务相关的注册
     */
    void register(Context context, int loginUserLzId, IPushRegister iPushRegister);

    /**
     * 业务要处理的事件，如退出或者解绑时，进行业务层的解绑操作
     * @param context            上下文
     * @param unRegisterCallback 回调
     */
    void unRegister(Context context, IPushUnRegister unRegisterCallback);

    /**
     * 显示通知
     * @param pushNotificationConfig 推送通知配置的bean
     * @param pushMessage            推送消息的bean
     */
    void showNotification(PushNotificationConfig pushNotificationConfig, PushMessage pushMessage);

    /**
     * 解析推送内容，如在intent中解析
     */
    PushExtraBean parseIntent(Context context, Intent intent);

    /**
     * 取消通知
     */
    void cancleNotification(Context context);

    /**
     * 设置监听
     */
    void setPushMsgListener(IPushMsgListener iPushMsgListener);

    /**
     * 获得推送类型
     */
    int getPushType();

    /**
     * 获取当前版本号
     */
    String getVersion(Context context);


    /**
     * 获取当前的通知类型
     */
    int getNotifiactionType();
}
