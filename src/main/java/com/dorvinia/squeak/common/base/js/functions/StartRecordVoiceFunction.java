/*
 * Starts voice recording for a web page after the record-audio runtime permission is requested.
 * invoke asks for the permission through LzPermission. A grant leads to invokeInternal, which
 * checks the permission again and tells a WebViewActivity how to start recording. Every branch
 * that reaches a decision reports a status string through callOnFunctionResultInvokedListener.
 */
package com.dorvinia.squeak.common.base.js.functions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.cylavik.permission.Action;
import com.dorvinia.cylavik.permission.LzPermission;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启录音
 */
public class StartRecordVoiceFunction extends JSFunction {

    public static final int TYPE_SHENGJIANKA = 1;

    @Override
    public void invoke(final BaseActivity baseActivity, final LWebView webView, final JSONObject jsonObject) throws JSONException {
        // A null activity cannot host the permission request, so the page gets failed at once.
        if (baseActivity != null) {
            LzPermission.with(baseActivity).runtime().overOnce().permission(Manifest.permission.RECORD_AUDIO)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            try {
                                // A JSONException here is only printed, and the page gets no
                                // status.
                                invokeInternal(baseActivity, webView, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // On denial the user sees a hint about system settings, and the page
                            // gets failed.
                            ShowUtils.toast(ResUtil.getString(R.string.live_party_waiting_component_system_settings));
                            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                        }
                    }).start();
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    /**
     * Chooses how recording starts from the permission state seen through the application context.
     */
    private void invokeInternal(BaseActivity baseActivity, LWebView webView, JSONObject jsonObject) throws JSONException {
        // If the permission still reads as not granted, the activity's startRecord is used and the
        // page is told failed.
        if (ContextCompat.checkSelfPermission(ApplicationContext.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            if(baseActivity instanceof WebViewActivity) {
                ((WebViewActivity) baseActivity).startRecord();
            }
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }else {
            // With the permission granted, startRecordImmediately is used and the page is told
            // success; an activity that is not a WebViewActivity starts nothing but still gets the
            // status.
            if (baseActivity instanceof WebViewActivity) {
                ((WebViewActivity) baseActivity).startRecordImmediately();
            }
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        }
    }

    /**
     * A holder whose fields Gson maps to the JSON keys materialId, bgmVolume and bgmDelay; a key
     * that is absent leaves its field at null or 0.
     */
    public static class Config {
        @SerializedName("materialId")
        public String materialId;
        @SerializedName("bgmVolume")
        public int bgmVolume;
        @SerializedName("bgmDelay")
        public int bgmDelay;

        public Config() {
        }
    }
}
