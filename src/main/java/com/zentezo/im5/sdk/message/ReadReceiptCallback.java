/*
 * Passes the result of sending a read receipt built by SendReadReceiptTask to that task's
 * CommCallback and, on success, marks the receipted messages read locally.
 */
package com.zentezo.im5.sdk.message;

class ReadReceiptCallback implements MessageCallback {
    final SendReadReceiptTask task;

    ReadReceiptCallback(SendReadReceiptTask task) {
        this.task = task;
    }

    @Override
    public void onAttached(IMessage message) {
    }

    @Override
    public void onSuccess(IMessage message) {
        if (task.callback != null) {
            task.callback.onSuccess();
        }
        // Local marking happens only after the receipt was sent successfully.
        task.messageService.markReceiptsRead(task.targetId, task.messages);
    }

    @Override
    public void onError(IMessage message, int errType, int errCode, String errMsg) {
        if (task.callback != null) {
            task.callback.onFail(errType, errCode, errMsg);
        }
    }
}
