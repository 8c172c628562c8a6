/*
 * Holds integer codes for socket conditions, here a slow connection.
 */
package com.zentezo.quasafen.lthrift.websocket

class WSErrorCode {

    companion object {

        //连接缓慢
        val WS_SLOW_CONNECTION = 1001


    }

}
