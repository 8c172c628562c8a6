/*
 * Process-wide holder for one optional LInterceptor, which stays null until assigned.
 */
package com.dorvinia.cylavik.sdk.webview.interfaces

object InterceptorProvider {
    var interceptor: LInterceptor? = null
}
