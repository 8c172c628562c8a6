/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to a single static listener. State
 * lives in the companion object, so it is shared by every service instance. Messages that arrive
 * before a listener is set are buffered. Setting the listener replays those messages in order and
 * then drops the buffer. Deleted-message and new-token events are only forwarded when a listener
 * is already set.
 */
package com.zentezo.component.push.google.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil

/**
 * 消息推送接收通道
 */

class FirebaseMsgService : FirebaseMessagingService() {

    companion object {

        const val TAG = "GetuiReceiver"
        /**
         * The single receiver for all forwarded events. It is replaced, not added to, on each set.
         */
        private var firebaseCallBackReceiverListener: FirebaseCallBackReceiverListener? = null
        /**
         * Holds messages that arrived while no listener was set. It is created lazily on the first
         * such message and is null otherwise.
         */
        private var messageList: MutableList<RemoteMessage>? = null

        fun setBackReceiverListener(listener: FirebaseCallBackReceiverListener?) {
            setFirebaseCallBackReceiverListener(listener)
            // 处理监听设置前缓存的消息
            val messageMutableList = getMessageList()
            // If the listener passed is null, the safe call below delivers nothing, and the
            // buffered messages are still cleared.
            if (null != messageMutableList && messageMutableList.size > 0) {
                for (message in messageMutableList) {
                    if (null != message) {
                        getFirebaseCallBackReceiverListener()?.onMessageReceived(message)
                    }
                }
                messageMutableList.clear()
            }
            // The buffer is reset to null, so the next message that arrives without a listener
            // starts a fresh list.
            setMessageList(null)
        }

        fun getFirebaseCallBackReceiverListener(): FirebaseCallBackReceiverListener? {
            return firebaseCallBackReceiverListener
        }

        fun setFirebaseCallBackReceiverListener(listener: FirebaseCallBackReceiverListener?) {
            firebaseCallBackReceiverListener = listener
        }

        fun setMessageList(list: MutableList<RemoteMessage>?) {
            messageList = list
        }

        fun getMessageList(): MutableList<RemoteMessage>? {
            return messageList
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        firebaseCallBackReceiverListener?.onDeletedMessages()
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // For example, two messages that arrive before setBackReceiverListener end up in the list.
        // Both are delivered as soon as the listener is set.
        if (null == firebaseCallBackReceiverListener) {
            PushLogzUtil.logW(TAG, "onMessageReceived: firebaseCallBackReceiverListener is NULL save to list")
            // 存入列表，之后再处理
            if (null == getMessageList()) {
                setMessageList(arrayListOf())
            }
            getMessageList()?.add(remoteMessage)
        } else {
            firebaseCallBackReceiverListener?.onMessageReceived(remoteMessage)
        }
    }

    /**
     * Called when a new token is generated.
     */
    override fun onNewToken(token: String) {
        // Unlike messages, a token that arrives with no listener is not stored.
        firebaseCallBackReceiverListener?.onNewToken(token)
    }

    /**
     * Implemented by the push proxy that consumes Firebase events. Apart from the replay in
     * setBackReceiverListener, every call arrives from the service callbacks.
     */
    interface FirebaseCallBackReceiverListener {

        fun onDeletedMessages()

        fun onMessageReceived(remoteMessage: RemoteMessage?)

        fun onNewToken(token: String)
    }

}
