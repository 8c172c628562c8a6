/*
 * Wraps an optional MediaMessageCallback for image sends. On attach and success it passes the
 * message to ReceiveMessageListenerImpl.handleRYMessage with -1, on error with -2, and logs each
 * event. It then forwards the event to the wrapped callback if one was given. Progress is only
 * logged and forwarded, and cancel does nothing.
 */
package com.dorvinia.squeak.im.base.listeners;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

public class RYSendImageMessageCallback implements MediaMessageCallback {
    private MediaMessageCallback sendMessageCallback;

    public RYSendImageMessageCallback(MediaMessageCallback callback) {
        sendMessageCallback = callback;
    }

    @Override
    public void onAttached(IMessage message) {
        // The message goes to the local listener first, so the UI learns of the sending message
        // before the wrapped callback runs.
        ReceiveMessageListenerImpl.handleRYMessage(message, -1);
        Ln.i("Send ImageMessage onAttached message = %s, message.id = %s, message.uid = %s",
                message, message.getMsgId(), message.getUId());
        if (sendMessageCallback != null) {
            sendMessageCallback.onAttached(message);
        }
    }

    @Override
    public void onError(IMessage message, int errorCode, int code, String msg) {
        Ln.i("Send ImageMessage onError message = %s, message.id = %s, message.uid = %s, errCode = %s",
                message, message.getMsgId(), message.getUId(), "[" + code +", "+msg+"]");
        ReceiveMessageListenerImpl.handleRYMessage(message, -2);
        if (sendMessageCallback != null) {
            sendMessageCallback.onError(message, errorCode, code, msg);
        }
    }

    @Override
    public void onSuccess(IMessage message) {
        if (message != null) {
            // The status is set to SUCCESS before handleRYMessage, so the listener sees the final
            // state.
            message.setStatus(MessageStatus.SUCCESS);
        }
        Ln.i("Send ImageMessage onSuccess message = %s, message.id = %s, message.uid = %s message.sentStatus = %s",
                message, message.getMsgId(), message.getUId(), message.getStatus());
        ReceiveMessageListenerImpl.handleRYMessage(message, -1);
        if (sendMessageCallback != null) {
            sendMessageCallback.onSuccess(message);
        }
    }

    /**
     * A cancel reaches neither handleRYMessage nor the wrapped callback.
     */
    @Override
    public void onCanceled(IMessage message) {

    }

    @Override
    public void onProgress(IMessage message, long i, long i1) {
        Ln.i("Send ImageMessage onProgress message = %s, progress = %d, message.id = %d, message.uid = %s",
                message, i1, message.getMsgId(), message.getUId());
        if (sendMessageCallback != null) {
            if (sendMessageCallback instanceof MediaMessageCallback) {
                ((MediaMessageCallback) sendMessageCallback).onProgress(message, i, i1);
            }
        }
    }

}
