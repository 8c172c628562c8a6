package com.dorvinia.cylavik.netcheck.checker.callback;

import org.json.JSONObject;

/**
 * The end of a NetCheckTask: the result as JSON and as text, the contact or error text, the
 * report's response code and the next automatic check's interval in seconds (-1: unchanged).
 */
public interface NetCheckResultListener {

    void onSuccess(JSONObject jsonObject, String result, String errCode, int responseCode, int switchTimeS);

    void onFail(Exception exception);
}
