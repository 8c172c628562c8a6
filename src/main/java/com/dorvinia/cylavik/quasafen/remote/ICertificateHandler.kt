package com.dorvinia.cylavik.quasafen.remote

import java.io.InputStream

/*
*  证书接口
* */
interface ICertificateHandler {
    /*@return  证书的输入流*/
    fun getCertificate(): InputStream?
}
