/*
 * Hosts the voice-analysis result screen: a web view page that stays covered by a
 * VoiceUploadWaitingFragment until the recording has uploaded and analysis has finished. onCreate
 * copies the intent extras into the fragment's arguments, and the fragment then reports back
 * through the listener callbacks (onUploadStart, onRecordUploadComplete, onRecordUploadFail,
 * onFakeLoadingComplete, onClickReload). Shared boolean flags track upload, fake loading, analysis
 * completion and timeout. The waiting fragment is removed only once both finishAnalysis and
 * isFakeLoadingComplete are true, and a 30-second main-handler task reports failure if analysis
 * never finishes. The result URL gets a source parameter built from the login-record flag, and
 * LiveDataBus share events are turned into analytics events.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.net.ServerEnv;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.js.JSWebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.component.IVoiceIdentifyResultComponent;
import com.dorvinia.squeak.recordbusiness.record.identify.presenter.VoiceIdentifyResultPresenter;
import com.dorvinia.squeak.recordbusiness.record.identify.views.fragments.VoiceUploadWaitingFragment;

/**
 * Registered with the router under this path, so the screen can be opened by path as well as
 * through intentFor.
 */
@RouteNode(path = "/VoiceIdnetifyResultActivity")
public class VoiceIdnetifyResultActivity extends JSWebViewActivity implements VoiceUploadWaitingFragment.onRecordUploadCompleteListener, IVoiceIdentifyResultComponent.IView {

    /**
     * Extra keys written by intentFor and read in setFragmentContainerInitial; the same key names
     * are reused in the waiting fragment's argument bundle.
     */
    public final static String KEY_TEMPLATE_ID = "template_id_key";
    public final static String KEY_FILE_PATH = "filePath_key";
    public final static String KEY_FILE_SIZE = "fileSize_key";
    public final static String KEY_DURATION = "duration_key";
    public final static String KEY_FROM_WHERE = "formWhere_key";
    public final static String KEY_SOURCE = "source";
    /**
     * Query suffix appended to a server-given result URL. setFragmentContainerInitial appends one
     * origin code to it, so it becomes for example "&source=1" when the login-record flag is off.
     */
    public String carryParam = "&source=";
    /**
     * Origin codes read from KEY_FROM_WHERE. FORM_VIEW_MY_CARD changes back handling, the result
     * URL query and the analytics event names; the other three codes only reach the page through
     * carryParam.
     */
    public static int FORM_LOGIN_DEFAULT = 0;
    public static int FORM_REANALYSIS = 1;
    public static int FORM_REGISTER_REANALYSIS = 2;
    public static int FORM_VIEW_MY_CARD = 3;
    public int fromWhere = FORM_LOGIN_DEFAULT;

    private static final long waitingTime = 500;
    /**
     * 声音分析离最长耗时
     */
    private static final long analysisTimeOut = 30 * 1000;
    private IVoiceIdentifyResultComponent.IPresenter presenter;
    private VoiceUploadWaitingFragment mUploadWaitingFragment;
    private FragmentManager fragmentManager;
    private TextView mTvClose;
    private String source;
    public static final String KEY_SCENE_TYPE = "KEY_SCENE_TYPE";


    /**
     * 声线类型
     */
    public static final String VOICE_TYPE = "VOICE_TYPE";
    /**
     * Read from VOICE_TYPE with VOICE_IDENTIFY as the default, and used only as the voiceType
     * query value of the fallback voice-card page in the AppManager branch.
     */
    public int voiceType = VOICE_IDENTIFY;
    public static int VOICE_IDENTIFY = 0;
    public static int VOICE_BOTTLE = 1;
    /**
     * 再次声线分析
     */
    private boolean mIdentifyAgain;

    @Override
    public void childDoCloseWebView() {
        // 空实现，屏蔽父类行为
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_record_voice_identify_result);
        super.onCreate(savedInstanceState);
        mTvClose = (TextView) this.findViewById(R.id.tv_voice_identify_webview_close);
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceIdnetifyResultActivity.this.finish();
            }
        });
        // Must run before the presenter is created, because it fills fromWhere, source and
        // carryParam, which later callbacks and URL building read.
        setFragmentContainerInitial();
        presenter = new VoiceIdentifyResultPresenter(this);
        presenter.initial();
        // Only warns; the waiting fragment has already been added, so the flow still starts
        // without a network.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * Copies the intent extras into fields and into the fragment's bundle, leaving out null, empty
     * or zero values so the fragment sees them as absent. It then adds the fragment to
     * waiting_container, completes carryParam and subscribes to the share events.
     */
    private void setFragmentContainerInitial() {
        // Read with a literal key that matches the one written by the eight-argument intentFor;
        // the short intentFor never sets it, so it stays false.
        mIdentifyAgain = getIntent().getBooleanExtra("identify_again", false);
        String filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        long fileSize = getIntent().getLongExtra(KEY_FILE_SIZE, 0);
        long duration = getIntent().getLongExtra(KEY_DURATION, 0);
        long templateId = getIntent().getLongExtra(KEY_TEMPLATE_ID, 0);
        fromWhere = getIntent().getIntExtra(KEY_FROM_WHERE, FORM_LOGIN_DEFAULT);
        source = getIntent().getStringExtra(KEY_SOURCE);
        voiceType = getIntent().getIntExtra(VOICE_TYPE, VOICE_IDENTIFY);
        Bundle bundle = new Bundle();
        if (filePath != null) {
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
        if (!TextUtils.isEmpty(source)) {
            bundle.putString(KEY_SOURCE, source);
        }
        mUploadWaitingFragment = new VoiceUploadWaitingFragment();
        mUploadWaitingFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(R.id.waiting_container, mUploadWaitingFragment).show(mUploadWaitingFragment).commitAllowingStateLoss();
        }

        // Login-record flag on: a repeated analysis appends 2 and a first one appends 0. Flag off:
        // 1 is always appended, giving "&source=1".
        if (SharedPreferencesCommonUtils.getInStepLoginRecord()) {
            if (mIdentifyAgain) {
                carryParam += FORM_REGISTER_REANALYSIS;
            } else {
                carryParam += FORM_LOGIN_DEFAULT;
            }
        } else {
            carryParam += FORM_REANALYSIS;
        }

        registerDataBus();
    }

    private void setVoiceIdentifyFlagTrue() {
        ZySessionDao session = ZySessionDbHelper.getSession();
        // Reads slot 12 of the session and sets the mask-4 bit only if it is clear. For example a
        // stored 3 becomes 7, while 6 already has the bit and is not rewritten.
        int flag = (int) session.getValue(12);
        LogzTagUtils.d("login flag=%s", flag);
        // 第 4 位标记已完成声线分析
        if ((flag & 4) == 0) {
            session.setValue(12, (flag | 4));
        }
    }

    /**
     * Launch intent for a fresh recording. identifyAgain picks the repeated-analysis code for
     * carryParam when the login-record flag is on.
     */
    public static Intent intentFor(Context context, String filePath, long fileSize, long duration, long templateId, String source, int fromWhere, boolean identifyAgain) {
        IntentBuilder intentBuilder = new IntentBuilder(context, VoiceIdnetifyResultActivity.class);
        intentBuilder.withExtra(KEY_FILE_PATH, filePath);
        intentBuilder.withExtra(KEY_DURATION, duration);
        intentBuilder.withExtra(KEY_FILE_SIZE, fileSize);
        intentBuilder.withExtra(KEY_TEMPLATE_ID, templateId);
        intentBuilder.withExtra(KEY_FROM_WHERE, fromWhere);
        intentBuilder.withExtra(KEY_SOURCE, source);
        intentBuilder.withExtra("identify_again", identifyAgain);
        return intentBuilder.build();
    }

    /**
     * Launch intent for viewing an existing card. No file extras are set, so the fragment receives
     * only the source; FORM_VIEW_MY_CARD makes back always finish and makes the result URL use
     * "?source=3".
     */
    public static Intent intentFor(Context context, String source) {
        IntentBuilder intentBuilder = new IntentBuilder(context, VoiceIdnetifyResultActivity.class);
        intentBuilder.withExtra(KEY_FROM_WHERE, FORM_VIEW_MY_CARD);
        intentBuilder.withExtra(KEY_SOURCE, source);
        return intentBuilder.build();
    }

    /**
     * Progress flags for one attempt. onUploadStart clears finishAnalysis, isFakeLoadingComplete
     * and isUploadFinish; reset clears finishAnalysis, isUploadFail and isAnalysisTimeOut.
     */
    private boolean finishAnalysis = false;
    private boolean isUploadFinish = false;
    private boolean isFakeLoadingComplete = false;
    private boolean isUploadFail = false;
    private boolean isAnalysisTimeOut = false;

    /**
     * A false argument is ignored. After a timeout the completion is recorded but the waiting view
     * stays. Otherwise the fragment is removed now if fake loading has already ended, or later by
     * onFakeLoadingComplete.
     */
    public void finishAnalysis(boolean requestNet) {
        if (requestNet) {
            finishAnalysis = true;
            if (isAnalysisTimeOut) {
                return;
            } else {
                if (isFakeLoadingComplete) {
                    hideUploadingFragmentAndMarkFinish();
                }
            }
        }
    }


    /**
     * The UI change is posted to the main handler, while the session flag and the preference are
     * written at once on the calling thread.
     */
    private synchronized void hideUploadingFragmentAndMarkFinish() {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .remove(mUploadWaitingFragment)
                            .commitAllowingStateLoss();
                    // Cleared after removal, so later fail or timeout renders, which all check for
                    // null, no longer reach the removed fragment.
                    mUploadWaitingFragment = null;
                }
            }
        });
        setVoiceIdentifyFlagTrue();
        SharedPreferencesUtils.setVoiceIdentifyResult(true);
    }

    /**
     * Shows the fragment's URL-load failure state, but only while the fragment has not yet been
     * removed.
     */
    private void onLoadUrlFail() {
        if (mUploadWaitingFragment != null) {
            mUploadWaitingFragment.renderLoadUrlFail();
        }
    }

    /**
     * Passes user id 0 and no URL, so showResultH5Page falls back to the fixed voice-card page.
     */
    @Override
    public void onClickReload() {
        showResultH5Page(0, null);
    }

    /**
     * Leaves isUploadFinish and isFakeLoadingComplete alone; those are cleared by onUploadStart.
     */
    @Override
    public void reset() {
        isAnalysisTimeOut = false;
        isUploadFail = false;
        finishAnalysis = false;
    }

    /**
     * Once this is set, a later finishAnalysis(true) records completion but no longer removes the
     * waiting fragment, and back is allowed to finish.
     */
    @Override
    public void onAnalysisTimeOut() {
        this.isAnalysisTimeOut = true;
        if (mUploadWaitingFragment != null) {
            mUploadWaitingFragment.renderAnalysisFailView();
        }
    }

    /**
     * Back is swallowed while an attempt is in progress. It finishes only in the card view, after
     * an upload failure, after a timeout, or once analysis has finished.
     */
    @Override
    public void onBackPressed() {
        if(fromWhere == FORM_VIEW_MY_CARD) {
            finish();
            return;
        }
        if (isUploadFail) {
            finish();
            return;
        }

        if (isAnalysisTimeOut) {
            finish();
            return;
        }

        if (finishAnalysis) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mUploadWaitingFragment) {
            mUploadWaitingFragment.setEndListener(null);
        }
        // Drops a pending timeout task so it cannot touch the fragment after destruction.
        ApplicationUtils.mMainHandler.removeCallbacks(analysisTimeoutTask);
        presenter.release();
    }

    /**
     * Second half of the gate with finishAnalysis: whichever of the two arrives last removes the
     * waiting fragment.
     */
    @Override
    public void onFakeLoadingComplete(boolean isFakeLoadingComplete) {
        this.isFakeLoadingComplete = isFakeLoadingComplete;
        if (isFakeLoadingComplete && finishAnalysis) {
            LogzTagUtils.d("假loading 完成");
            hideUploadingFragmentAndMarkFinish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        if (ZYVoicePlayer.getInstance().isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay();
        }
    }

    @Override
    public void onRecordUploadComplete(long user_id, String url) {
        LogzTagUtils.d("VoiceIdentify - onRecordUploadComplete");
        isUploadFinish = true;
        // User id 0 sets both gate flags directly without removing the fragment, so back can
        // finish. When url is empty, showResultH5Page then loads the fixed voice-card page.
        if (0 == user_id) {
            finishAnalysis = true;
            isFakeLoadingComplete = true;
        }
        showResultH5Page(user_id, url);
    }

    @Override
    public void onRecordUploadFail() {
        LogzTagUtils.d("VoiceIdentify - onRecordUploadFail");
        // Lets back finish the activity and switches the fragment to its upload-failure view.
        isUploadFail = true;
        if (null != mUploadWaitingFragment) {
            mUploadWaitingFragment.renderUploadFailView();
        }
    }

    /**
     * A non-empty URL wins when the web view exists, and gets carryParam or, in the card view,
     * "?source=3"; for example fromWhere 1 with the flag off loads url + "&source=1". Without a
     * URL, only user id 0 loads a fixed page, chosen by app branch and server environment; any
     * other id loads nothing.
     */
    private void showResultH5Page(long user_id, String voice_identify_url) {
        LogzTagUtils.d("VoiceIdentify - show Result H5 Page");
        if (!TextUtils.isNullOrEmpty(voice_identify_url) && null != webView) {
            String url = voice_identify_url + carryParam;
            if(fromWhere == FORM_VIEW_MY_CARD){
                url = voice_identify_url + "?source=3";
            }
            webView.loadUrl(url);
            LogzTagUtils.e(url);
        } else if (0 == user_id) {
            String voiceCardUrl;
            if (AppManager.INSTANCE.isTiya()) {
                // Debug builds pick the page by matching the current ServerEnv name, with the last
                // branch as the default; release builds always use the production page.
                if (ApplicationUtils.IS_DEBUG) {
                    if (ServerEnv.DOCKER4.name().equals(ServerEnv.getServer())) {
                        voiceCardUrl = "http://tiyalive.yfxn.lizhi.fm/static/app_views/#/voiceCard?";
                    } else if (ServerEnv.DEV.name().equals(ServerEnv.getServer())) {
                        voiceCardUrl = "http://devoffice.tiyalive.com/app-views/#/voiceCard?";
                    } else {
                        voiceCardUrl = "https://www.tiyalive.com/app-views/#/voiceCard?";
                    }
                } else {
                    voiceCardUrl = "https://www.tiyalive.com/app-views/#/voiceCard?";
                }
                // Only this branch appends the voiceType parameter.
                voiceCardUrl += "source=3&voiceType=" + voiceType;
                if (null != webView) {
                    webView.loadUrl(voiceCardUrl);
                }
            } else {
                // Same choice as above, keyed on the PREALPHA and PROD environment names instead.
                if (ApplicationUtils.IS_DEBUG) {
                    if (ServerEnv.PREALPHA.name().equals(ServerEnv.getServer())) {
                        voiceCardUrl = "https://wwwpre.zyapp.cn/app/voiceCard_v3.html?source=3";
                    } else if (ServerEnv.PROD.name().equals(ServerEnv.getServer())) {
                        voiceCardUrl = "https://www.zyapp.cn/app/voiceCard_v3.html?source=3";
                    } else {
                        voiceCardUrl = "https://wwwoffice.zyapp.cn/app/voiceCard_v3.html?source=3";
                    }
                } else {
                    voiceCardUrl = "https://www.zyapp.cn/app/voiceCard_v3.html?source=3";
                }

                if (null != webView) {
                    webView.loadUrl(voiceCardUrl);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A denied first permission shows a toast asking the
        // user to enable file access in the system settings.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    ShowUtils.toast("没有文件权限，请在系统设置中开启");
                }
            }
        }
    }

    @Override
    public void triggerJs(String trigger, String param) {
        if (webView == null) {
            return;
        }
        // Builds javascript: source with the trigger quoted and param inserted as it is, so param
        // must already be a valid JavaScript expression.
        String strBuild = "javascript:LizhiJSBridge._triggerEventsByNameAndArg(\"" + trigger + "\"," + param + ")";
        webView.loadJavaScriptString(strBuild);
    }

    /**
     * Each observer is bound to this activity's lifecycle and maps one share channel to an
     * analytics event, with separate event names for the card view. A save in the card view sends
     * no event.
     */
    private void registerDataBus() {
        try {
            LiveDataBus.get().with("RECORD_SHARE_SAVE").observe(this, new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object t) {
                    //我的名片没有下载动作
                    if (fromWhere != FORM_VIEW_MY_CARD) {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_IDENTIFY_DOWN");
                    }
                }
            });
            LiveDataBus.get().with("RECORD_SHARE_WEIXINFIREND").observe(this, new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object t) {
                    if (fromWhere == FORM_VIEW_MY_CARD) {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_MYVIO_WEIXINFRIENDSHARE");
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_IDENTIFY_WEIXINFRIENDSHARE");
                    }
                }
            });
            LiveDataBus.get().with("RECORD_SHARE_WEIXINMONMENT").observe(this, new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object t) {
                    if (fromWhere == FORM_VIEW_MY_CARD) {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_MYVIO_WEIXINMONMENTSHARE");
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_IDENTIFY_WEIXINMONMENTSHARE");
                    }
                }
            });
            LiveDataBus.get().with("RECORD_SHARE_QQ").observe(this, new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object t) {
                    if (fromWhere == FORM_VIEW_MY_CARD) {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_MYVIO_QQSHARE");
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_IDENTIFY_QQSHARE");
                    }
                }
            });
            LiveDataBus.get().with("RECORD_SHARE_WEIBO").observe(this, new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object t) {
                    if (fromWhere == FORM_VIEW_MY_CARD) {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_MYVIO_WEIBOSHARE");
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_ZHIYA_IDENTIFY_WEIBOSHARE");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Starts a new attempt: clears the progress flags and restarts the 30-second timeout, removing
     * any earlier pending task first so only one is queued.
     */
    @Override
    public void onUploadStart() {
        finishAnalysis = false;
        isFakeLoadingComplete = false;
        isUploadFinish = false;
        ApplicationUtils.mMainHandler.removeCallbacks(analysisTimeoutTask);
        ApplicationUtils.mMainHandler.postDelayed(analysisTimeoutTask, analysisTimeOut);
    }

    /**
     * 分析超时处理
     */
    Runnable analysisTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing if analysis finished in time. Otherwise, an upload that completed gets
            // the analysis-timeout view, and one still running is reported as an upload failure
            // with code -1.
            if (!finishAnalysis) {
                if (isUploadFinish) {
                    mUploadWaitingFragment.analysisTimeOut();
                } else {
                    mUploadWaitingFragment.uploadVoiceFail(-1L, "上传失败");
                }
            }
        }
    };
}
