/*
 * Maps an HTTP status code to a ShortLinkBaseException subtype. For example, 404 gives a request
 * exception, 302 or 503 a response exception, and anything else, such as 200 or 600, the other
 * kind.
 */
package com.dorvinia.socket.network.http

object ShortLinkExceptionFactoty {

    fun getException(code:Int,message:String):ShortLinkBaseException{
        return if (code in 400..499){
            ShortLinkRequestException(code, message)
        }else if(code in 500..599 || code in 201..399){
            ShortLinkResponseException(code, message)
        }else{
            ShortLinkOtherException(code, message)
        }
    }
}
