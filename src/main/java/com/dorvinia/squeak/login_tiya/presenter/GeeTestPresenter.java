/*
 * Drives a GT3GeetestUtils captcha dialog for the SMS login step. The constructor reads the
 * "isEnableBehaveCheck" preference and builds the SDK only when it equals 1; otherwise
 * gt3GeetestUtils stays null and startCustomFlow and onDestroy do nothing. startCustomFlow picks
 * the two request URLs and opens the dialog; the SDK's button click starts RequestAPI1, which
 * fetches captcha parameters, stores the captchaId and hands the JSON back to the SDK. The dialog
 * result then starts RequestAPI2, which sends the answer with that captchaId for verification; an
 * rCode of "0" shows the success dialog and, after a delay, notifies the callback set by
 * setCallback.
 */
package com.dorvinia.squeak.login_tiya.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.login_tiya.base.HttpUtils;
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent;

import java.net.URLEncoder;

import org.json.JSONObject;

public class GeeTestPresenter implements IGeeTestComponent.IPresenter {
    private static String TAG = "BindPhoneFragment";

    private ICallback mCallback;
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    /**
     * Parameters endpoint used by RequestAPI1; startCustomFlow reassigns it, together with
     * validateURL, each time it runs.
     */
    private String captchaURL = "https://captcha.example/captcha/geetest/params";
    private String validateURL="https://captcha.example/captcha/geetest/verify";
    /**
     * Sent as the bizNo query value in both requests; a null or empty value is sent as an empty
     * string.
     */
    private String mPhoneNumber="";
    /**
     * Filled by RequestAPI1 from data.captchaId and read by RequestAPI2, so the verify request
     * relies on the parameters request having finished first.
     */
    private String mCaptchaId = "";
    /**
     * 1 means the captcha is enabled; the constructor replaces this with the stored preference.
     */
    private int isEnableBehaveTest = 1;


    public GeeTestPresenter(final Activity activity) {
        // A missing key reads as 0, which leaves the SDK uninitialised and makes isEnableGeeTest
        // return false.
        isEnableBehaveTest = SharedPreferencesUtils.getInt("isEnableBehaveCheck", 0);
        if (isEnableBehaveTest == 1) {
            initGeeTest(activity);
        }
    }

    private void initGeeTest(final Activity activity) {
        // The SDK is bound to the activity passed to the constructor.
        gt3GeetestUtils = new GT3GeetestUtils(activity);

        // 配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 设置语言，如果为null则使用系统默认语言
        gt3ConfigBean.setLang(null);
        // 设置加载webview超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        // 设置webview请求超时
        gt3ConfigBean.setWebviewTimeout(10000);

        // 设置回调监听
        GT3Listener listener = new GT3Listener() {

            /**
             * 验证码加载完成
             */
            @Override
            public void onDialogReady(String duration) {
                Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + duration);
            }

            /**
             * 界面关闭
             */
            @Override
            public void onClosed(int num) {
                Log.e(TAG, "GT3BaseListener-->onClosed-->" + num);
            }

            /**
             * 验证成功
             * @param result 验证成功信息
             */
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "GT3BaseListener-->onSuccess-->" + result);


            }

            @Override
            public void onReceiveCaptchaCode(int i) {
                Log.e(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->" + i);
            }

            /**
             * 验证失败
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                Log.e(TAG, "GT3BaseListener-->onFailed-->" + errorBean.toString());
            }

            /**
             * 滑动或点击验证码统计回调
             */
            @Override
            public void onStatistics(String result) {
                Log.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
            }

            @Override
            public void onDialogResult(String result) {
                Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                // The dialog result is the JSON string that RequestAPI2 parses for
                // geetest_validate, geetest_seccode and geetest_challenge.
                new RequestAPI2().execute(result);
            }

            /**
             * 点击验证按钮，请求api1
             */
            @Override
            public void onButtonClick() {
                // The parameters are fetched off the main thread; the SDK continues only when
                // RequestAPI1.onPostExecute passes them back and calls getGeetest.
                new RequestAPI1().execute();

            }
        };

        // The listener is attached to the config before init hands the config to the SDK.
        gt3ConfigBean.setListener(listener);
        gt3GeetestUtils.init(gt3ConfigBean);

    }

    @Override
    public boolean isEnableGeeTest() {
        return isEnableBehaveTest == 1;
    }

    @Override
    public void onDestroy() {
        if (gt3GeetestUtils != null) {
            // Skipped when the preference disabled the captcha and the SDK was never created.
            gt3GeetestUtils.destory();
        }
    }

    @Override
    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void startCustomFlow(String url) {
        if (gt3GeetestUtils != null) {
            if (!TextUtils.isNullOrEmpty(url)) {
                // The base is joined as is, with no separator added, so it needs a trailing slash
                // to form a proper path.
                captchaURL = url + "captcha/geetest/params";
                validateURL = url + "captcha/geetest/verify";
            } else {
                // A null or empty base restores the defaults, so a custom base from an earlier
                // call does not carry over.
                captchaURL = "https://captcha.example/captcha/geetest/params";
                validateURL = "https://captcha.example/captcha/geetest/verify";
            }
            // Opens the dialog; the SDK then calls onButtonClick, which starts the parameters
            // request.
            gt3GeetestUtils.startCustomFlow();
        }
    }

    //请求API1
    private class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            String phone = mPhoneNumber;
            String deviceId = MobileUtils.getDeviceId();
            if (TextUtils.isNullOrEmpty(phone)) {
                phone = "";
            }
            // token and userId are sent empty; eventId is fixed to zy_login_sms.
            String postUrl = captchaURL + "?clientType=native&deviceId=" + deviceId + "&eventId=zy_login_sms&bizNo="
                    + phone + "&token=&userId=";
            String result = HttpUtils.requestGet(postUrl);
            JSONObject jsonObject = null;
            // If the body is not JSON, null is returned; if it parses but lacks data.captchaId,
            // the parsed object is returned and mCaptchaId keeps its previous value.
            try {
                jsonObject = new JSONObject(result);
                mCaptchaId = jsonObject.getJSONObject("data").getString("captchaId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Log.i(TAG, "RequestAPI1-->onPostExecute: " + result);
            if (gt3GeetestUtils != null) {
                // The api1 JSON must be set on the config before getGeetest is called, as the
                // inline comment notes.
                gt3ConfigBean.setApi1Json(result);//将api1返回的数据设置到SDK中
                gt3GeetestUtils.getGeetest();//设置完api1 json数据后调用getGeetest()
            }
        }
    }

    //请求API2
    private class RequestAPI2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // An empty dialog result skips the request and returns null, which onPostExecute
            // treats as failure.
            if (!TextUtils.isEmpty(params[0])) {
                String phone = mPhoneNumber;
                String deviceId = MobileUtils.getDeviceId();
                if (TextUtils.isNullOrEmpty(phone)) {
                    phone = "";
                }
                String geetest_seccode = "";
                String geetest_challenge = "";
                String geetest_validate = "";
                // The fields are read in order, so if one is missing, it and any read after it
                // stay empty strings in the URL.
                try {
                    JSONObject jsonObject = new JSONObject(params[0]);
                    geetest_validate = jsonObject.getString("geetest_validate");
                    // url编码geetest_seccode
                    geetest_seccode = URLEncoder.encode(jsonObject.getString("geetest_seccode"), "UTF-8");
                    geetest_challenge = jsonObject.getString("geetest_challenge");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The captchaId from RequestAPI1 ties this verification to that parameters
                // request.
                String postUrl = validateURL + "?clientType=native&captchaId=" + mCaptchaId +
                        "&deviceId=" + deviceId + "&eventId=zy_login_sms&bizNo=" + phone
                        + "&userId=&geetest_seccode=" + geetest_seccode + "&geetest_challenge=" + geetest_challenge
                        + "&geetest_validate=" + geetest_validate;//请求验证的url
                String result = HttpUtils.requestGet(postUrl);
                return result;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "RequestAPI2-->onPostExecute: " + result);
            // An empty response, an unparsable body, a missing rCode or any rCode other than "0"
            // all end in the failed dialog.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);//jsonObject为API2返回的参数
                    if ("0".equals(jsonObject.getString("rCode"))) {//二次验证通过
                        gt3GeetestUtils.showSuccessDialog();
                        // The callback fires 1700 ms later on the main handler, after the success
                        // dialog has been shown.
                        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.onGeeTestSuccess();
                                }
                            }
                        }, 1700);
                    } else {//二次验证失败
                        gt3GeetestUtils.showFailedDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    gt3GeetestUtils.showFailedDialog();
                }
            } else {//没有获取到二次验证的数据
                gt3GeetestUtils.showFailedDialog();
            }
        }
    }

    @Override
    public IBaseModel getModel() {
        // This presenter has no model.
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

}
