/*
 * Hooks the lthrift client's request lifecycle and logs only the prepare step, under the tag
 * LTHRIFTY, with the path and parameters taken from the param entity. The send, receive and decode
 * callbacks do nothing.
 */
package com.dorvinia.squeak.common.base.network

import com.zentezo.quasafen.lthrift.service.ITInterceptor
import com.zentezo.quasafen.lthrift.service.ITParamEntity
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.dorvinia.cylavik.lzlogan.Logz

import java.io.InputStream

class IDLInterceptors : ITInterceptor {

    companion object {
        const val TAG = "LTHRIFTY"
    }

    override fun onReceive(path: String?, inputStream: InputStream?) {
    }

    override fun onSend(path: String?, inputStream: InputStream?) {
    }

    override fun onPrepare(path: String?, params: ITParamEntity?) {
        // Logs params?.path, not the path argument; a null entity prints "null" for both values.
        Logz.tag(TAG).d("onPrepare# path = ${params?.path}, params = ${params?.params}")
    }

    override fun <T> onDecode(path: String?, result: ITResponse<T>?) {
    }
}
