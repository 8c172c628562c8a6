package com.dorvinia.cylavik.netcheck.checker.callback;

/**
 * Reports a finished check (set through NetCheckConfig.setNetCheckRdsCallback): the url it
 * reported to, the response code, the time it took in ms and the result as JSON text.
 */
public interface NetCheckRdsCallback {

    void postEventTetHttpNetchecker(String url, int responseCode, long timeUsed, String result);

    void postEventNetHttpPrenetchecker(String url, int responseCode, long timeUsed, String result);
}
