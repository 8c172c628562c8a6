/*
 * Delivers a stored result to an observer as a Publisher. Code 0 sends the message through
 * onEvent, and any other code goes to onError along with the stored error type and message.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.executor.Publisher
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.message.IMessage

class ObserverPublisher(
    private val code: Int,
    private val observer: IM5Observer<IMessage>,
    private val message: IMessage?,
    private val errorType: Int,
    private val errorMsg: String?,
) : Publisher<Void> {
    override fun publish(): Void? {
        if (code == 0) {
            observer.onEvent(message)
        } else {
            observer.onError(errorType, code, errorMsg)
        }
        return null
    }

}
