/*
 * Stops the current voice recording and sends the recorded file back to the page as Base64,
 * together with its path, duration and size. The recorder singleton supplies the file and the
 * duration once the activity has stopped recording.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.utils.Base64Util;
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停止录音
 */
public class StopRecordVoiceFunction extends JSFunction {

    /**
     * This prefix is placed before the absolute file path to build localFileUrl.
     */
    public static final String FILE_HEAD = "file:///";

    @Override
    public void invoke(BaseActivity baseActivity, LWebView webView, JSONObject jsonObject) throws JSONException {
        if (baseActivity != null) {
            JSONObject jsonObjectRet = new JSONObject();
            // The reply starts as success and only gains the file fields when the activity is a
            // WebViewActivity.
            jsonObjectRet.put("status", "success");
            try {
                if (baseActivity instanceof WebViewActivity) {
                    ((WebViewActivity) baseActivity).stopRecord(false);
                    // Recording is stopped before the file and the duration are read, so they
                    // describe the finished recording.
                    File audioFile = ZYVoiceRecorder.getInstance().getAudioFile();

                    //录音文件转Base64字符串
                    jsonObjectRet.put("fileBase64", Base64Util.INSTANCE.convertImageFileToBase64(audioFile));
                    //录音文件路径
                    jsonObjectRet.put("localFileUrl", FILE_HEAD + audioFile.getAbsolutePath());
                    //录音时长
                    jsonObjectRet.put("duration", ZYVoiceRecorder.getInstance().getDuration());
                    //录音大小
                    jsonObjectRet.put("fileSize", audioFile.length());
                }
            } catch (Exception e) {
            }
            // If any step above throws, the fields added before the exception stay in the reply,
            // and the status is still success.
            callOnFunctionResultInvokedListener(jsonObjectRet.toString());
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
