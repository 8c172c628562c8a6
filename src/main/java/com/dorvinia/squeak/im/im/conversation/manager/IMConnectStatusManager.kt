/*
 * Keeps one process-wide LiveData of connection status for posting and observing.
 */
package com.dorvinia.squeak.im.im.conversation.manager

import androidx.lifecycle.MutableLiveData

import com.zentezo.im5.agent.auth.OnConnectStatusListener

object IMConnectStatusManager {
    val connectStatus = MutableLiveData<OnConnectStatusListener.ConnectionStatus>()
}
