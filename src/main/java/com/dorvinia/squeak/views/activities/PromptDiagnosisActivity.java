/*
 * Runs a network diagnosis on open and again each time the check button is pressed, and shows
 * progress and text output from the presenter's callbacks. onCreate sets the global NetCheckConfig
 * before the first check: the address list, the decode mode, the feedback address and the uid when
 * a session exists. During a check the button is disabled, and onCheckEnd enables it again.
 */
package com.dorvinia.squeak.views.activities;

import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dorvinia.cylavik.netcheck.checker.PromptDiagnosisPresenter;
import com.dorvinia.cylavik.netcheck.checker.callback.PromptDiagnosisCallback;
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

import io.reactivex.subjects.BehaviorSubject;

@RouteNode(path = "/PromptDiagnosisActivity")
public class PromptDiagnosisActivity extends BaseActivity implements PromptDiagnosisCallback, View.OnClickListener {
    private StringBuffer mOutResult = new StringBuffer();
    private TextView mTvProgress;
    private TextView mTvInfo;
    private CommonButton mBtnCheck;

    private String mTips;

    private PromptDiagnosisPresenter presenter;

    /**
     * The presenter is made when the activity is constructed, so it is ready before onCreate calls
     * startCheck.
     */
    public PromptDiagnosisActivity() {
        presenter = new PromptDiagnosisPresenter();
    }

    private void initView() {
        mTvProgress = (TextView) findViewById(R.id.tv_netcheck_progress);
        mTvInfo = (TextView) findViewById(R.id.tv_netcheck_info);
        mBtnCheck = (CommonButton) findViewById(R.id.btnCheckNet);
        IconFontTextView iftvReturn = findViewById(R.id.iftvReturn);
        iftvReturn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The activity acts as both the context and the callback; the lifecycle transformer is built
     * from a new BehaviorSubject on each call.
     */
    private void startCheck() {
        presenter.startCheck(this, RxLifecycleAndroid.bindActivity(BehaviorSubject.create()), this);
    }

    @Override
    public void onCheckAllOK() {
        ShowUtils.toastShortMsg(this, R.string.net_checker_ok_end);
    }

    @Override
    public void onCheckEnd() {
        // mTips holds a format with one integer; 100 is written only here, when the check has
        // ended.
        mTvProgress.setText(String.format(mTips, 100));
        mBtnCheck.setVisibility(View.VISIBLE);
        mBtnCheck.setEnabled(true);
    }

    @Override
    public void onCheckError(String result) {
        mTvInfo.append(result);
        ShowUtils.toastShortMsg(this, R.string.net_checker_error_end);
    }

    /**
     * Clears the earlier output and disables the button, so a second check cannot start while one
     * is running.
     */
    @Override
    public void onCheckStart() {
        mTvInfo.setText("");
        mBtnCheck.setEnabled(false);
        mOutResult.setLength(0);
    }

    @Override
    public void onChecking(int what, CharSequence result) {
        // The progress shown is capped at 99, so 100 appears only at the end: what=45 shows 45,
        // and what=120 shows 99.
        String tips = String.format(mTips, Math.min(99, what));
        mTvProgress.setText(tips);
        mTvInfo.append(result);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckNet: {
                startCheck();
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_prompt_diagnosis);
        NetCheckConfig.setCdnListUrl("https://ops.app.example/network/get/diagnostics/json");
        NetCheckConfig.setDecodeMethod(NetCheckConfig.DECODE_ZHIYA);
        NetCheckConfig.setFeedbackUrl("https://ops.app.example/network/android_upload");
        // The uid is set only when a user is signed in; otherwise NetCheckConfig keeps whatever
        // uid it already had.
        if (ZySessionDbHelper.getSession().hasSession()) {
            NetCheckConfig.setUid(ZySessionDbHelper.getSession().getSessionUid());
        }
        initView();
        // 获取控件显示的文本
        mTips = getResources().getString(R.string.checking_please_wait);
        // Progress starts at 0 with the same format that onChecking and onCheckEnd fill in later.
        mTvProgress.setText(String.format(mTips, 0));
        // The arrow-key movement method lets the user move through the output text as it grows.
        mTvInfo.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        mBtnCheck.setOnClickListener(this);
        startCheck();
    }

    @Override
    public void onReportEnd() {
        mBtnCheck.setEnabled(true);
        dismissProgressDialog();
    }

    @Override
    public void onReportError() {
        ShowUtils.toastShortMsg(this, R.string.net_err_feedback_failed);
    }

    @Override
    public void onReportStart() {
        showProgressDialog(false);
    }
}
