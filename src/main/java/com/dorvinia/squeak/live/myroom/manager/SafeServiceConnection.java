/*
 * Routes a bind callback by a flag the owner controls: while enabled, onServiceConnected forwards
 * to onSafeConnected, and after setEnable(false) it calls onOutOfDateConnected instead. Subclasses
 * supply both branches plus onServiceDisconnected.
 */
package com.dorvinia.squeak.live.myroom.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * @describe onServiceConnected 回调时检查连接是否仍有效，
 * 失效时改为回调 onOutOfDateConnected
 */
public abstract class SafeServiceConnection implements ServiceConnection {

    private boolean isEnable = true;

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The flag is read when the callback arrives, not when binding starts, so disabling it
        // before the connect callback still takes the out-of-date branch.
        if (isEnable) {
            onSafeConnected(name, service);
        } else {
            onOutOfDateConnected();
        }
    }

    public abstract void onOutOfDateConnected();

    public abstract void onSafeConnected(ComponentName name, IBinder service);

    @Override
    public abstract void onServiceDisconnected(ComponentName name);

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
