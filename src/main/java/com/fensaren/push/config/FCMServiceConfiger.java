/*
 * Builder-style settings for the push module: each config method stores one value and returns
 * this, so the calls can be chained, and FCMServiceMrg and FirebaseMsgService read the matching
 * getters. init ends the chain. It requires a context and starts FCM token registration only when
 * push is allowed and the process is marked as main.
 */
package com.fensaren.push.config;

import android.content.Context;

import com.fensaren.push.FCMServiceMrg;
import com.fensaren.push.controler.IFirebaseConnHandler;
import com.fensaren.push.controler.IFirebaseMsgHandler;

public class FCMServiceConfiger implements IFCMServiceConfiger {

    /**
     * Push and notifications start enabled while the main-process flag starts off, so init does
     * nothing until configIsMain(true) is called.
     */
    private boolean allowPush = true;
    private boolean allowNotify = true;
    private boolean currentMain = false;

    private Context mContext;
    private IFirebaseMsgHandler msgHandler;
    private IFirebaseConnHandler tokenHandler;

    @Override
    public IFCMServiceConfiger attchContext(Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public IFCMServiceConfiger configIsMain(Boolean isMain) {
        // Passing null here throws NullPointerException when the Boolean is unboxed.
        this.currentMain = isMain;
        return this;
    }

    @Override
    public boolean getIsMainProcess() {
        return currentMain;
    }

    @Override
    public IFCMServiceConfiger configAllowPush(boolean isAllow) {
        allowPush = isAllow;
        return this;
    }

    @Override
    public Boolean getAllowPush() {
        return allowPush;
    }

    @Override
    public IFCMServiceConfiger configAllowNotify(boolean isAllow) {
        allowNotify = isAllow;
        return this;
    }

    @Override
    public Boolean getAllowNotify() {
        return allowNotify;
    }

    @Override
    public IFCMServiceConfiger configMsgReceiver(IFirebaseMsgHandler msgHandler) {
        this.msgHandler = msgHandler;
        return this;
    }

    @Override
    public IFirebaseMsgHandler getMsgReceiverHander() {
        return msgHandler;
    }

    @Override
    public IFCMServiceConfiger configTokenReceiver(IFirebaseConnHandler tokenHandler) {
        this.tokenHandler = tokenHandler;
        return this;
    }

    @Override
    public IFirebaseConnHandler getTokenReceiverHander() {
        return tokenHandler;
    }

    @Override
    public void init() {
        if (mContext == null) {
            // A null context fails loudly here instead of being skipped.
            throw new IllegalArgumentException("Important context can not be empty!");
        }

        if (allowPush && currentMain) {
            // FCMServiceMrg reads its own stored config rather than this object, so this object
            // must also be set with setFcmServiceConfig for its context and handlers to take
            // effect.
            FCMServiceMrg.getInstance().initFCMService();
        }
    }
}
