/*
 * Shows a voice identification result in a web page, covered by an upload-waiting fragment until
 * the upload, the server analysis and the fragment's fake loading animation have all run their
 * course. setFragmentContainerInitial copies the launch extras into the fragment's arguments, and
 * the fragment reports back through the upload listener callbacks. The upload-finished,
 * fake-loading, analysis-finished, failure and timeout flags are shared across these callbacks.
 * The overlay is removed only when analysis success and a completed fake animation have both
 * happened, in either order. onUploadStart arms a delayed main-thread check that turns a stalled
 * upload or analysis into a failure view after 60 seconds.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LConsoleMessage;
import com.dorvinia.cylavik.sdk.webview.LJsPromptResult;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.js.JSWebViewActivity;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.views.Header;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkVoiceIdentifyResultComponent;
import com.dorvinia.squeak.recordbusiness.record.pk.presenter.PkVoiceIdentifyResultPresenter;
import com.dorvinia.squeak.recordbusiness.record.pk.views.fragments.PkVoiceUploadWaitingFragment;

@RouteNode(path = "/PkVoiceIdentifyResultActivity")
public class PkVoiceIdentifyResultActivity extends JSWebViewActivity implements PkVoiceUploadWaitingFragment.onRecordUploadCompleteListener, IPkVoiceIdentifyResultComponent.IView {

    /**
     * These keys name both the launch intent extras and the waiting fragment's argument Bundle, so
     * the fragment reads the same keys the activity was started with.
     */
    public static final String KEY_FILE_PATH = "filePath_key";
    public static final String KEY_TEMPLATE_ID = "template_id_key";
    public static final String KEY_FILE_SIZE = "fileSize_key";
    public static final String KEY_DURATION = "duration_key";
    private PkVoiceUploadWaitingFragment mUploadWaitingFragment;
    private Header mHeader;
    /**
     * 拼接到结果页地址后的参数
     */
    public String carryParam = "&pkId=";
    /**
     * Read from the "pk_id" extra and appended to carryParam when it is not empty.
     */
    private String pkId;
    private FrameLayout mFlCloseLayout;
    private TextView mTvClose;
    private TextView mTvLoadingClose;
    private FragmentManager fragmentManager;
    private String source;
    private String loadingType;
    /**
     * 当前分析结果是不是完成了
     */
    private boolean finishAnalysis = false;
    /**
     * 本地文件是否上传成功
     */
    private boolean isUploadFinish = false;
    /**
     * 假加载动画是否已完成；uploadId 为 0 或 -1 时直接标记为完成，不用等待动画走完
     */
    private boolean isFakeLoadingComplete = false;
    private IPkVoiceIdentifyResultComponent.IPresenter presenter;

    /**
     * 本地文件是否上传失败
     */
    private boolean isUploadFail = false;
    /**
     * 服务结果分析是否超时
     */
    private boolean isAnalysisTimeOut = false;

    /**
     * This is static, so one value is shared by every instance. Each web progress change reads it
     * to decide whether the close button shows.
     */
    private static boolean mIsShowClose = false;

    /**
     * Milliseconds from onUploadStart until analysisTimeoutChecker runs, that is 60 seconds.
     */
    private static final long analysisTimeOut = 60000;

    /**
     * Read from the "analysis_type" extra and passed to the fragment only when it is non-zero.
     */
    private int analysisTargetType;

    /**
     * Builds the intent for the upload flow. setFragmentContainerInitial reads these extras back
     * under the same keys, and onCreate reads IS_FULL_SCREEN to hide the header.
     */
    public static Intent intentFor(Context context, String filePath, long fileSize, long duration, long templateId,
                                   int analysisType, String pkId, String source, boolean fullScreen) {
        IntentBuilder builder = new IntentBuilder(context, PkVoiceIdentifyResultActivity.class);
        builder.withExtra(KEY_FILE_PATH, filePath);
        builder.withExtra(KEY_DURATION, duration);
        builder.withExtra(KEY_FILE_SIZE, fileSize);
        builder.withExtra(KEY_TEMPLATE_ID, templateId);
        builder.withExtra("analysis_type", analysisType);
        builder.withExtra("pk_id", pkId);
        builder.withExtra("key_source", source);
        builder.withExtra("IS_FULL_SCREEN", true);
        return builder.build();
    }

    /**
     * Runs on the main handler once the timeout has elapsed, unless a new onUploadStart or
     * onDestroy removed it first. If analysis has not succeeded by then, it shows the
     * analysis-timeout view when the upload had finished, and the upload-failure view otherwise.
     */
    Runnable analysisTimeoutChecker = new Runnable() {
        @Override
        public void run() {
            if (!finishAnalysis) {
                if (isUploadFinish) {
                    mUploadWaitingFragment.analysisTimeOut();
                } else {
                    mUploadWaitingFragment.uploadVoiceFail();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_record_pk_voice_identify_result);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        // Both fullScreen and pageTitle come from the intent. A missing full-screen extra defaults
        // to false, which keeps the header visible.
        fullScreen = getIntent().getBooleanExtra("IS_FULL_SCREEN", false);
        pageTitle = getIntent().getStringExtra("title");
        /**
         * H5提示界面 关闭按钮
         */
        mFlCloseLayout = (FrameLayout) findViewById(R.id.flCloseLayout);

        // The loading close text, the close text below and the header's left button all simply
        // finish the activity, whatever state the upload is in.
        mTvLoadingClose = (TextView) findViewById(R.id.tv_voice_identify_webview_close);
        mTvLoadingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvClose = (TextView) findViewById(R.id.tvClose);
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHeader = findViewById(com.dorvinia.squeak.common.R.id.header);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initWeb needs mHeader, which is found just above. setFragmentContainerInitial builds
        // carryParam before the presenter starts, so result URLs loaded later already carry the pk
        // id.
        initWeb();
        setFragmentContainerInitial();
        presenter = new PkVoiceIdentifyResultPresenter(this);
        presenter.initial();
    }

    private void initWeb() {
        if (fullScreen) {
            mHeader.setVisibility(View.GONE);
        }
        webView.setWebChromeClient(new LWebChromeClient() {
            @Override
            public boolean onConsoleMessage(LConsoleMessage consoleMessage) {
                // Web console output is logged at error level with its line number, then passed to
                // the default handling.
                LogzTagUtils.e("JSBridge onConsoleMessage %s, %s", consoleMessage.lineNumber(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, LJsPromptResult result) {
                LogzTagUtils.e("JSBridge onJsPrompt message = %s", message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(LWebView webView, int newProgress) {
                // Visibility is set again on every progress step, not just once, so the close
                // button follows the current static flag.
                if (mIsShowClose) {
                    mTvClose.setVisibility(View.VISIBLE);
                } else {
                    mTvClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(LWebView webView, final String title) {
                super.onReceivedTitle(webView, title);
                if (!fullScreen) {
                    if (!TextUtils.isNullOrEmpty(title) && (title.contains("http://") || title.contains("https://"))) {
                        return;
                    }
                    pageTitle = title;
                    // The header update is posted to the main handler because it touches a view.
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHeader.setTitle(pageTitle);
                        }
                    });
                }
            }
        });
        // The initial title comes from the "title" extra until the page reports its own.
        mHeader.setTitle(pageTitle);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, and only the first grant result is checked. An empty
        // result array shows no toast.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ShowUtils.toast("没有文件权限，请在系统设置中开启");
            }
        }
    }


    /**
     * Zero, null or empty values are left out of the Bundle. The fragment then finds those keys
     * absent instead of receiving zero defaults.
     */
    private void setFragmentContainerInitial() {
        Bundle bundle = new Bundle();
        String filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        long fileSize = getIntent().getLongExtra(KEY_FILE_SIZE, 0);
        long duration = getIntent().getLongExtra(KEY_DURATION, 0);
        long templateId = getIntent().getLongExtra(KEY_TEMPLATE_ID, 0);
        analysisTargetType = getIntent().getIntExtra("analysis_type", 0);
        pkId = getIntent().getStringExtra("pk_id");
        source = getIntent().getStringExtra("key_source");

        loadingType = getIntent().getStringExtra("loadingType_key");

        if (null != filePath) {
            bundle.putString(KEY_FILE_PATH, filePath);
        }
        if (fileSize != 0) {
            bundle.putLong(KEY_FILE_SIZE, fileSize);
        }
        if (duration != 0) {
            bundle.putLong(KEY_DURATION, duration);
        }
        if (templateId != 0) {
            bundle.putLong(KEY_TEMPLATE_ID, templateId);
        }
        if (analysisTargetType != 0) {
            bundle.putInt("analysis_type", analysisTargetType);
        }
        if (!TextUtils.isNullOrEmpty(pkId)) {
            bundle.putString("pk_id", pkId);
        }
        if (!TextUtils.isNullOrEmpty(source)) {
            bundle.putString("key_source", source);
        }
        if (!TextUtils.isNullOrEmpty(loadingType)) {
            bundle.putString("loadingType_key", loadingType);
        }
        mUploadWaitingFragment = new PkVoiceUploadWaitingFragment();
        mUploadWaitingFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction go through even after state is saved, at
        // the cost of losing it if the activity is later restored.
        if (null != fragmentManager) {
            fragmentManager.beginTransaction()
                    .add(R.id.waiting_container, mUploadWaitingFragment)
                    .show(mUploadWaitingFragment)
                    .commitAllowingStateLoss();
        }

        // For example, pkId "42" turns carryParam into "&pkId=42". With an empty pkId it stays
        // "&pkId=".
        if (!TextUtils.isNullOrEmpty(pkId)) {
            carryParam = carryParam + pkId;
        } else {
            carryParam = "" + carryParam;
        }
        LogzTagUtils.d("PkVoiceIdentifyResultActivity setFragmentContainerInitial templateId = %s ,\n analysisTargetType = %s , pkId = %s source = %s, loadingType = %s , url = %s", templateId, analysisTargetType, pkId, source, loadingType, pageUrl);
    }

    @Override
    public void triggerJs(String eventName, String arg) {
        if (webView == null) return;
        // With eventName "ready" and arg {"a":1}, this runs
        // LizhiJSBridge._triggerEventsByNameAndArg("ready",{"a":1}). eventName is placed inside
        // quotes, but arg is inserted raw, so it must already be a valid JavaScript expression.
        webView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg(\""
                + eventName + "\"," + arg + ")");
    }

    /**
     * 录音文件上传完成，拼接H5 到webview中展示结果界面
     *
     * @param uploadId  为 0 或 -1 时不用等待假加载动画完成
     * @param resultUrl 拼接的H5结果页地址
     */
    @Override
    public void onRecordUploadComplete(final long uploadId, final String resultUrl) {
        LogzTagUtils.d("PkVoiceIdentifyResultActivity onRecordUploadComplete uploadId=%s , resultUrl=%s", uploadId, resultUrl);
        isUploadFinish = true;
        //为0或-1 时不用等分析假动画走完
        if (0 == uploadId || uploadId == -1) {
            isFakeLoadingComplete = true;
        }
        showResultH5Page(uploadId, resultUrl);
    }

    private void showResultH5Page(long uploadId, String resultUrl) {
        LogzTagUtils.d("PkVoiceIdentifyResultActivity showResultH5Page uploadId=%s , resultUrl=%s", uploadId, resultUrl);
        if (!TextUtils.isNullOrEmpty(resultUrl) && webView != null) {
            //结果页地址后拼接参数
            resultUrl = resultUrl + carryParam;
            webView.loadUrl(resultUrl);
        } else if (0 == uploadId && webView != null && !TextUtils.isNullOrEmpty(pageUrl)) {
            //没有结果页地址时加载原页面
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * 分析完成，移除上传界面并显示结果页
     */
    private synchronized void hideUploadingFragmentAndMarkFinish() {
        // Posting to the main handler makes the view changes and the fragment transaction run on
        // the main thread. synchronized only covers the act of posting.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The close layout is shown only in full screen, where the header and its back
                // button are hidden.
                if (fullScreen) {
                    mFlCloseLayout.setVisibility(View.VISIBLE);
                } else {
                    mFlCloseLayout.setVisibility(View.GONE);
                }

                View rootLayout = findViewById(R.id.root_layout);
                rootLayout.setVisibility(View.VISIBLE);

                if (null != fragmentManager) {
                    fragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .remove(mUploadWaitingFragment)
                            .commitAllowingStateLoss();
                    // Clearing the field makes the later failure and timeout callbacks skip
                    // rendering on a fragment that has been removed.
                    mUploadWaitingFragment = null;
                }
            }
        });
    }

    /**
     * 假动画完成后记录状态，如果分析已经完成，直接移除上传界面显示结果
     */
    @Override
    public void onFakeLoadingComplete(final boolean success) {
        // A false result clears the flag, so a later finishAnalysis(true) will not remove the
        // overlay on its own.
        this.isFakeLoadingComplete = success;
        if (success && finishAnalysis) {
            LogzTagUtils.d("PkVoiceIdentifyResultActivity onFakeLoadingComplete finishAnalysis");
            hideUploadingFragmentAndMarkFinish();
        }
    }

    /**
     * A false result is ignored. A success after the timeout is still recorded, which makes back
     * press finish the activity, but the overlay stays because the timeout view is already shown.
     */
    public void finishAnalysis(final boolean success) {
        LogzTagUtils.d("PkVoiceIdentifyResultActivity finishAnalysis isSuccess=%s ,isAnalysisTimeOut=%s ,isFakeLoadingComplete=%s", success, isAnalysisTimeOut, isFakeLoadingComplete);
        if (success) {
            finishAnalysis = true;
            if (isAnalysisTimeOut) {
                return;
            }
            //分析成功&假动画完成，销毁上传界面，显示h5
            if (isFakeLoadingComplete) {
                hideUploadingFragmentAndMarkFinish();
            }
        }
    }

    @Override
    public void onUploadStart() {
        LogzTagUtils.d("PkVoiceIdentifyResultActivity onUploadStart");
        //开始上传文件
        finishAnalysis = false;
        isFakeLoadingComplete = false;
        isUploadFinish = false;
        mFlCloseLayout.setVisibility(View.GONE);
        // Removing the old check before posting restarts the 60-second window on each retry
        // instead of stacking several checks.
        ApplicationUtils.mMainHandler.removeCallbacks(analysisTimeoutChecker);
        ApplicationUtils.mMainHandler.postDelayed(analysisTimeoutChecker, analysisTimeOut);
    }

    @Override
    public void reset() {
        // Clears the failure and timeout flags and the analysis result. The upload and
        // fake-loading flags are left for onUploadStart to reset.
        isAnalysisTimeOut = false;
        isUploadFail = false;
        finishAnalysis = false;
    }

    @Override
    public void onClickReload() {
        //点击重新加载
        showResultH5Page(0, null);
    }

    @Override
    public void onRecordUploadFail() {
        LogzTagUtils.d("PkVoiceIdentifyResultActivity onRecordUploadFail");
        // Setting this flag lets onBackPressed finish the activity.
        isUploadFail = true;
        mFlCloseLayout.setVisibility(View.VISIBLE);
        if (mUploadWaitingFragment != null) {
            mUploadWaitingFragment.renderUploadFailView();
        }
    }

    @Override
    public void onAnalysisTimeOut() {
        LogzTagUtils.d("PkVoiceIdentifyResultActivity onAnalysisTimeOut");
        // Besides showing the failure view, this stops a late analysis success from removing the
        // overlay.
        isAnalysisTimeOut = true;
        mFlCloseLayout.setVisibility(View.VISIBLE);
        if (mUploadWaitingFragment != null) {
            mUploadWaitingFragment.renderAnalysisFailView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the upload or analysis is still pending and has neither
        // failed nor timed out.
        if (isUploadFail || isAnalysisTimeOut || finishAnalysis) {
            finish();
            return;
        }
    }

    @Override
    public void setStatusBar() {
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the checker keeps it from firing after the activity is destroyed.
        ApplicationUtils.mMainHandler.removeCallbacks(analysisTimeoutChecker);
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback is stopped whenever the activity leaves the foreground.
        if (ZYVoicePlayer.getInstance().isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay();
        }
    }

    /**
     * Builds the intent for the second entry point. It carries only a page url and a loading type,
     * so setFragmentContainerInitial passes just loadingType to the fragment and no file details.
     */
    public static Intent intentFor(Context context, String url, String loadingType) {
        IntentBuilder builder = new IntentBuilder(context, PkVoiceIdentifyResultActivity.class);
        builder.withExtra("url", url);
        builder.withExtra("loadingType_key", loadingType);
        return builder.build();
    }
}
