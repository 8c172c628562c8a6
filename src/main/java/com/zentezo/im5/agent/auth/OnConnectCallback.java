/*
 * Connect result callback that also reports a rejected token separately.
 */
package com.zentezo.im5.agent.auth;

import com.zentezo.im5.agent.common.IMResultCallback;

public interface OnConnectCallback extends IMResultCallback {
    void onTokenIncorrect();
}
