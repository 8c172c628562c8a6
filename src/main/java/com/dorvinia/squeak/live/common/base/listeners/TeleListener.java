/*
 * Listens for phone call state changes but only forwards each one to the PhoneStateListener base
 * implementation.
 */
package com.dorvinia.squeak.live.common.base.listeners;

import android.telephony.PhoneStateListener;

public class TeleListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
    }
}
