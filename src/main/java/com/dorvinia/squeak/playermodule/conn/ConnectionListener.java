package com.dorvinia.squeak.playermodule.conn;

import android.content.Context;

/**
 * Told when the network connection changes, so that a download waiting for it can go on
 * (OnlinePlayer).
 */
public interface ConnectionListener {

    void connectionChange(Context context);
}
