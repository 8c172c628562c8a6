/*
 * Gives OkHttp a new HttpEventListener for every call, so timing state is never shared between
 * calls while every listener reports to the same OnHttpListener.
 */
package com.dorvinia.quasafen.check.command.net.http;

import okhttp3.Call;
import okhttp3.EventListener;

public class HttpEventFactory implements EventListener.Factory {
    private OnHttpListener listener;

    public HttpEventFactory(OnHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public EventListener create(Call call) {
        return new HttpEventListener(listener);
    }
}
