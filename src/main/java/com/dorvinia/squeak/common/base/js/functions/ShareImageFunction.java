/*
 * Passes a web page's share request to the share service and picks an image share or a link share
 * from the request's JSON. invoke first checks the activity type, the network state and the
 * required platform field. It then reads shareType to choose the path. Image shares send their
 * outcome back to the page through the activity's triggerShareFinishJs, and link shares send it
 * through callOnFunctionResultInvokedListener as a status JSON string. Each anonymous
 * ShareResultCallback captures the activity and the platform, so every outcome is tied to the
 * request that started it.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.models.ShareResultCallback;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.JSWebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareImageFunction extends JSFunction {
    @Override
    public void invoke(final BaseActivity baseActivity, LWebView webView, JSONObject jsonObject) throws JSONException {
        // When the activity is null or is not a JSWebViewActivity, nothing is shared and no result
        // is reported.
        if (baseActivity != null && baseActivity instanceof JSWebViewActivity) {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                // The toast is posted to the main handler so that it runs on the main looper,
                // while the page gets its failed status right away.
                ApplicationUtils.mMainHandler.post(() -> ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint)));
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                return;
            }

            // Every share path needs platform; without it the page gets failed and nothing is
            // shared.
            if (!jsonObject.has("platform")) {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                return;
            }
            // getInt throws a JSONException out of invoke when platform is present but is not
            // numeric.
            final int platform = jsonObject.getInt("platform");

            if (jsonObject.has("shareType")) {
                // optInt returns 0 when shareType is not a number, and 0 goes to the link share
                // below.
                int shareType = jsonObject.optInt("shareType", 0);
                switch (shareType) {
                    case 1:
                        // getString throws a JSONException when image is missing, so the call ends
                        // with an exception and the page gets no status.
                        String image = jsonObject.getString("image");
                        if (jsonObject.has("platform")) {
                            // The outcome codes sent to the page are 0 for success, 1 for failure
                            // and 2 for cancel; this path never calls
                            // callOnFunctionResultInvokedListener.
                            ModuleServiceUtil.ShareService.module.shareImage(platform, baseActivity, image, new ShareResultCallback() {
                                @Override
                                public void shareSuccess() {
                                    LogzTagUtils.d("%s shareImage shareSuccess()", platform);
                                    if (baseActivity instanceof JSWebViewActivity) {
                                        ((JSWebViewActivity) baseActivity).triggerShareFinishJs(0);
                                    }
                                }

                                @Override
                                public void shareFailed() {
                                    LogzTagUtils.d("%s shareImage shareFailed()", platform);
                                    if (baseActivity instanceof JSWebViewActivity) {
                                        ((JSWebViewActivity) baseActivity).triggerShareFinishJs(1);
                                    }
                                }

                                @Override
                                public void shareCancel() {
                                    LogzTagUtils.d("%s shareImage shareCancel()", platform);
                                    if (baseActivity instanceof JSWebViewActivity) {
                                        ((JSWebViewActivity) baseActivity).triggerShareFinishJs(2);
                                    }
                                }
                            });
                        }
                        break;
                    // Types 0, 2 and 3 all take the link share, and any missing content, title or
                    // url becomes an empty string.
                    case 0:
                    case 2:
                    case 3:
                        String content = jsonObject.optString("content", "");
                        String title = jsonObject.optString("title", "");
                        String url = jsonObject.optString("url", "");
                        ModuleServiceUtil.ShareService.module.shareH5(baseActivity, platform, content, title, url, new ShareResultCallback() {
                            @Override
                            public void shareSuccess() {
                                LogzTagUtils.d("%s shareImage shareSuccess()", platform);
                                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                            }

                            @Override
                            public void shareFailed() {
                                LogzTagUtils.d("%s shareImage shareFailed()", platform);
                                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                            }

                            @Override
                            public void shareCancel() {
                                // A cancelled link share is reported to the page in the same way
                                // as a failure.
                                LogzTagUtils.d("%s shareImage shareCancel()", platform);
                                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                            }
                        });
                        break;
                    // Any other shareType, for example 5, shares nothing and sends no result.
                    default:
                        break;
                }
            } else {
                // A request without shareType is handled the same way as shareType 0.
                String content = jsonObject.optString("content", "");
                String title = jsonObject.optString("title", "");
                String url = jsonObject.optString("url", "");
                ModuleServiceUtil.ShareService.module.shareH5(baseActivity, platform, content, title, url, new ShareResultCallback() {
                    @Override
                    public void shareSuccess() {
                        LogzTagUtils.d("%s shareImage shareSuccess()", platform);
                        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                    }

                    @Override
                    public void shareFailed() {
                        LogzTagUtils.d("%s shareImage shareFailed()", platform);
                        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                    }

                    @Override
                    public void shareCancel() {
                        LogzTagUtils.d("%s shareImage shareCancel()", platform);
                        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                    }
                });
            }
        }
    }
}
