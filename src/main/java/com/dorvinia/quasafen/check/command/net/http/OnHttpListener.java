/*
 * Receives HttpEvent timing data when an HTTP call or its connection ends.
 */
package com.dorvinia.quasafen.check.command.net.http;

public interface OnHttpListener {

    void onCallEnd(HttpEvent event);

    void onConnectEnd(HttpEvent event);
}
