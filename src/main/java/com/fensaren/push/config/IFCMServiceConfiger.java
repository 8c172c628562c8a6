package com.fensaren.push.config;

import android.content.Context;

import com.fensaren.push.controler.IFirebaseConnHandler;
import com.fensaren.push.controler.IFirebaseMsgHandler;

/**
 * Settings of the FCM service: the context, whether this is the main process, whether push and
 * notifications are allowed, and who receives messages and tokens. The config* methods chain.
 */
public interface IFCMServiceConfiger {
    IFCMServiceConfiger attchContext(Context context);

    Context getContext();

    IFCMServiceConfiger configIsMain(Boolean isMain);

    boolean getIsMainProcess();

    IFCMServiceConfiger configAllowPush(boolean isAllow);

    Boolean getAllowPush();

    IFCMServiceConfiger configAllowNotify(boolean isAllow);

    Boolean getAllowNotify();

    IFCMServiceConfiger configMsgReceiver(IFirebaseMsgHandler msgHandler);

    IFirebaseMsgHandler getMsgReceiverHander();

    IFCMServiceConfiger configTokenReceiver(IFirebaseConnHandler tokenHandler);

    IFirebaseConnHandler getTokenReceiverHander();

    void init();
}
