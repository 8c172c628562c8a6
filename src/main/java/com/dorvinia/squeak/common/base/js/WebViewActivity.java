/*
 * Hosts a web page on top of JSWebViewActivity. The static intentFor builders pack url, title and
 * flags into the launching Intent, and onCreate reads them back to show an agree/decline bar, hide
 * the header in full-screen mode and install a chrome client. That client logs bridge traffic,
 * marks the page ready at full progress, updates the header title and sends file-chooser requests
 * to the image picker. Picked images return through the inner listener, which hands file URIs to
 * the stored ValueCallback and clears it. onResume also answers any callback still pending with
 * null, once the queue goes idle and 500 ms pass.
 */
package com.dorvinia.squeak.common.base.js;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.cylavik.middleware.imagepicker.model.SelectMode;
import com.dorvinia.cylavik.permission.LzPermission;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.cylavik.sdk.platformtools.ListUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LConsoleMessage;
import com.dorvinia.cylavik.sdk.webview.LFileChooserParams;
import com.dorvinia.cylavik.sdk.webview.LJsPromptResult;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

@RouteNode(path = "/webView")
public class WebViewActivity extends JSWebViewActivity {
    /**
     * Intent extra key for the agreement bar; tapping agree or decline finishes with RESULT_OK or
     * RESULT_CANCELED.
     */
    public static final String SHOW_PROTOCAL = "show_protocal";
    TextView mTvClose;
    /**
     * Static, so a value set by one intentFor call stays in effect for every later instance until
     * another showClose call changes it.
     */
    static boolean mIsShowClose = false;
    /**
     * Passed to the image picker on each file-chooser request; onDestroy drops the reference.
     */
    WebViewImagePickerSelectListener listener = new WebViewImagePickerSelectListener();

    /**
     * Pending answer for the page's file input. Every path that answers it sets it to null
     * afterwards, so a second answer through setLValueCallbackValue is skipped.
     */
    ValueCallback<Uri[]> mLValueCallback;

    /**
     * When title is null no title extra is written, so onCreate starts with a null pageTitle until
     * the page reports one.
     */
    public static Intent intentFor(Context context, String url, String title) {
        IntentBuilder builder = new IntentBuilder(context, WebViewActivity.class);
        builder.withExtra("url", url);
        if (title != null) {
            builder.withExtra("title", title);
        }
        return builder.build();
    }

    /**
     * showClose goes into the static field, not the Intent; it is applied on each
     * onProgressChanged call.
     */
    public static Intent intentFor(Context context, String url, boolean showClose, String title) {
        IntentBuilder builder = new IntentBuilder(context, WebViewActivity.class);
        builder.withExtra("url", url);
        if (title != null) {
            builder.withExtra("title", title);
        }
        mIsShowClose = showClose;
        return builder.build();
    }

    /**
     * canAgreeAgreement is stored under SHOW_PROTOCAL and decides whether onCreate shows the
     * agree/decline bar.
     */
    public static Intent intentFor(Context context, String url, String title, boolean canAgreeAgreement) {
        IntentBuilder builder = new IntentBuilder(context, WebViewActivity.class);
        builder.withExtra("url", url);
        builder.withExtra(SHOW_PROTOCAL, canAgreeAgreement);
        if (title != null) {
            builder.withExtra("title", title);
        }
        return builder.build();
    }

    /**
     * Same as the agreement variant, plus the fullScreen flag under the IS_FULL_SCREEN key.
     */
    public static Intent intentFor(Context context, String url, String title, boolean canAgreeAgreement, boolean fullScreen) {
        IntentBuilder builder = new IntentBuilder(context, WebViewActivity.class);
        builder.withExtra("url", url);
        builder.withExtra(SHOW_PROTOCAL, canAgreeAgreement);
        if (title != null) {
            builder.withExtra("title", title);
        }
        builder.withExtra("IS_FULL_SCREEN", fullScreen);
        return builder.build();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist while the parent's
        // onCreate runs.
        setContentView(R.layout.activity_common_webview);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        pageTitle = getIntent().getStringExtra("title");
        // Defaults to false, so the bar stays hidden unless a builder set the extra.
        boolean agreeAgreement = getIntent().getBooleanExtra(SHOW_PROTOCAL, false);
        ((LinearLayout) findViewById(R.id.protocal_layout)).setVisibility(agreeAgreement ? View.VISIBLE : View.GONE);
        TextView mTvNotAgree = findViewById(R.id.protocal_not_agree);
        TextView mTvAgree = findViewById(R.id.protocal_agree);
        mTvClose = findViewById(R.id.tvClose);
        mTvNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonHeaderView headerView = findViewById(R.id.headerView);
        headerView.setBackAction(() -> {
            finish();
            return Unit.INSTANCE;
        });
        // fullScreen, immersiveScreen and lightScreen are inherited fields; the immersive handling
        // only runs inside full-screen mode.
        if (fullScreen) {
            headerView.setVisibility(View.GONE);
            View rootLayout = (View) findViewById(R.id.root_layout);
            if (immersiveScreen) {
                // With fitsSystemWindows off, the root layout is no longer inset for the status
                // bar, so page content can draw beneath it.
                rootLayout.setFitsSystemWindows(false);
                // Note the inversion: a light screen selects the Dark status-bar state, otherwise
                // Light.
                if (lightScreen) {
                    //Dark Style
                    StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Dark);
                } else {
                    //Light Style
                    StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
                }
            }
        }
        webView.setWebChromeClient(new LWebChromeClient() {

            @Override
            public boolean onConsoleMessage(LConsoleMessage consoleMessage) {
                LogzTagUtils.e("JSBridge onConsoleMessage %s, %s", consoleMessage.lineNumber(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, LJsPromptResult result) {
                LogzTagUtils.e("JSBridge onJsPrompt message = %s", message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(LWebView view, int newProgress) {
                LogzTagUtils.d("onProgressChanged : newProgress = %s", newProgress);
                LogzTagUtils.e("JSBridge onProgressChanged url = %s, progress = %s", view.getUrl(), newProgress);
                //newProgress = 100 时注入JS
                if (newProgress == 100) {
                    // The bridge event trigger is only injected on devices below KitKat, and only
                    // when jsInjected is set.
                    if (jsInjected && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && webView != null) {
                        webView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                    }
                }
                // pageReady becomes true at 100 and is never reset here.
                if (newProgress >= 100) {
                    pageReady = true;
                }

                // The close button's visibility is reapplied on every progress update, so it
                // follows the static flag at load time.
                if (mIsShowClose) {
                    mTvClose.setVisibility(View.VISIBLE);
                } else {
                    mTvClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(LWebView webView, String title) {
                super.onReceivedTitle(webView, title);
                //如果是url，不展示title
                if (!TextUtils.isNullOrEmpty(title) && (title.contains("http://") || title.contains("https://"))) {
                    return;
                }
                // In full screen the header is hidden, so the title is neither stored nor shown;
                // otherwise the update is posted to the main handler.
                if (!fullScreen) {
                    pageTitle = title;
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            headerView.setTitle(pageTitle);
                        }
                    });
                }
            }

            @Override
            public boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> filePathCallback, LFileChooserParams fileChooserParams) {
                // Kept so the picker listener or the onResume fallback can answer it later.
                mLValueCallback = filePathCallback;
                // Single selection unless the chooser mode is 1, which switches to multiple.
                SelectMode selectMode = SelectMode.SELECT_MODE_SINGLE;
                //选择多张图片
                if (fileChooserParams.getMode() == 1) {
                    selectMode = SelectMode.SELECT_MODE_MULTIPLE;
                }
                try {
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setSelectMode(selectMode)
                            .build();
                    LizhiImagePicker imagePicker = LizhiImagePicker.getInstance();
                    imagePicker.setAppPkgName(getPackageName());
                    imagePicker.selectImage(WebViewActivity.this, functionConfig, listener);
                } catch (Exception e) {
                    String toString = e.toString();
                    LogzTagUtils.d(toString);
                }

                // Returning true claims the request, so the page waits for an answer through
                // mLValueCallback.
                return true;
            }

        });
        headerView.setTitle(pageTitle);
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference on destroy; the picker still holds whatever it was given.
        if (listener != null) {
            listener = null;
        }
        super.onDestroy();
    }

    class WebViewImagePickerSelectListener implements ImagePickerSelectListener {

        private WebViewImagePickerSelectListener() {
        }

        @Override
        public void onImageSelected(List<BaseMedia> medias) {
            // A null or empty selection answers null, which releases the page's file input without
            // files.
            if (ListUtils.isEmpty(medias)) {
                setLValueCallbackValue(null);
                mLValueCallback = null;
                return;
            }
            // One URI per media, in list order: two picked images give a two-element array of file
            // URIs built from their paths.
            Uri[] uris = new Uri[medias.size()];
            for (int i = 0; i < medias.size(); i++) {
                uris[i] = Uri.fromFile(new File(medias.get(i).getPath()));
            }
            setLValueCallbackValue(uris);
            mLValueCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Recorder and players are stopped only when the activity is really closing, not on a
        // plain pause.
        if (isFinishing()) {
            ZYVoiceRecorder.getInstance().cancelRecord();
            ZYVoicePlayer.getInstance().stopPlay();
            ZYVoiceMediaPlayer.getInstance().stopPlay();
        }
        // Every pause reapplies the language stored in LocaleUtil to the application context.
        Locale locale = new Locale(LocaleUtil.getLocaleLanguage());
        LocaleUtil.changeAppLanguage(ApplicationContext.getContext(), locale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The idle handler returns false, so it runs once per resume. Half a second after the
        // first idle moment, a still-pending chooser request is answered with null. If the picker
        // result already arrived, the field is null and nothing happens.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLValueCallbackValue(null);
                        mLValueCallback = null;
                    }
                }, 500L);
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void triggerShareFinishJs(int statusCode) {
        // Sends {"statusCode": n} to the page as the shareFinish event; nothing is sent when
        // webView is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("statusCode", statusCode);
            if (webView != null) {
                webView.triggerJsEvent("shareFinish", jsonObject.toString());
            }
        } catch (JSONException e) {
            LogzTagUtils.e(e);
        }
    }

    /**
     * Does nothing without a pending callback; it does not clear the field, so callers set it to
     * null themselves.
     */
    public void setLValueCallbackValue(Uri[] uris) {
        if (mLValueCallback == null) {
            return;
        }
        mLValueCallback.onReceiveValue(uris);
    }

    @Override
    public boolean shareImage(String filePath, String title, int shareType) {
        return super.shareImage(filePath, title, shareType);
    }

    public void startRecord() {
        // Asks for RECORD_AUDIO and starts recording only once it is granted;
        // startRecordImmediately skips this check.
        LzPermission.with(getApplicationContext()).runtime().overOnce().permission(Manifest.permission.RECORD_AUDIO).onGranted(data -> startVoiceRecord()).start();
    }

    public void startRecordImmediately() {
        startVoiceRecord();
    }

    public void stopRecord(boolean play) {
        ZYVoiceRecorder.getInstance().stopRecord(0L);
    }

    protected void startVoiceRecord() {
        ZYVoiceRecorder.getInstance().startRecord(true);
    }

    private void shareImage() {
    }
}
