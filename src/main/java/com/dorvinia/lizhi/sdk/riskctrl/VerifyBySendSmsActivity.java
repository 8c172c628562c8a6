/*
 * Runs an SMS-based verification screen. On creation it reads a verify id, a host and a required
 * map of HTTP headers from the launching intent, then fetches the SMS details from the
 * risk-control service. Network callbacks push page states into a BehaviorSubject, whose
 * subscriber switches between the content page and the error page. The user opens the messaging
 * app prefilled with the fetched receiver and body, then taps to ask the server whether
 * verification passed, which closes the screen on success. A SingleSubject carries one load
 * outcome to RDSAgent; since a SingleSubject keeps only its first value, later outcomes are
 * dropped.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.http.rx.RxThreadComposeUtil;
import com.dorvinia.lizhi.sdk.riskctrl.model.VerifySmsBean;
import com.dorvinia.lizhi.sdk.riskctrl.service.RiskCtrlServiceApi;
import com.dorvinia.lizhi.sdk.riskctrl.util.DialogUtil;
import com.dorvinia.lizhi.sdk.riskctrl.util.RdsBuilder;
import com.dorvinia.cylavik.rds.RDSAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VerifyBySendSmsActivity extends AppCompatActivity {

  private static final String TAG = VerifyBySendSmsActivity.class.getSimpleName();

  /**
   * 页面状态：数据无效
   */
  public final static int PAGE_STATE_INVALID = 1;

  /**
   * 页面状态：获取数据失败
   */
  public final static int PAGE_STATE_FAILED = 2;

  /**
   * 页面状态：获取数据成功
   */
  public final static int PAGE_STATE_CONTENT = 3;

  /**
   * Filled once in onCreate from the intent and sent unchanged with every request this screen
   * makes.
   */
  private Map<String, String> mHeaders = new HashMap<String, String>();

  private TextView mPhoneNumberTv;
  private TextView mSmsContentTv;
  private TextView mSmsReceiverTv;
  private Button mSendSmsBtn;
  private TextView mSmsSentTv;

  private ImageView mNetworkErrorIcon;
  private TextView mNetworkErrorTip;
  private Button mRetryConnectBtn;

  private ViewGroup mContentPage;
  private ViewGroup mNetworkErrorPage;

  private FrameLayout mBackIcon;

  private ProgressDialog mProgressBar;

  private CompositeDisposable mCompositeDisposable;
  /**
   * Network callbacks push page states here, and the subscriber added in initEventListeners
   * applies them through changePageState.
   */
  private BehaviorSubject<Integer> mPageStateSubject;
  /**
   * Outcome codes used here are 0 once data is bound and 1 on error, failure or destroy; only the
   * first one reaches the subscriber.
   */
  private SingleSubject<Integer> mRdsEventSubject;

  private RdsBuilder mRdsLabelBuilder;

  /**
   * Stays 0 when the launching intent carries no verify token extra.
   */
  private long mVerifyId;
  private String mHost;
  /**
   * Null until a load succeeds; sendSms reads the receiver and content from it.
   */
  private VerifySmsBean mVerifySmsInfo;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_verify_by_sms);
    mCompositeDisposable = new CompositeDisposable();
    mPageStateSubject = BehaviorSubject.create();
    mRdsEventSubject = SingleSubject.create();
    mVerifyId = getIntent().getLongExtra("INTENT_KEY_VERIFY_TOKEN", 0L);
    // May be null; RiskCtrlServiceApi falls back to its default base URL for a null or empty host.
    mHost = getIntent().getStringExtra("INTENT_KEY_VERIFY_URL");

    // Headers are required. A missing, empty or non-map extra ends in an IllegalArgumentException
    // thrown out of onCreate. The inner throw is caught here too and rewrapped, so the thrown
    // message is always the mismatch one.
    try {
      @SuppressWarnings("unchecked")
      Map<String, String> header = (Map<String, String>)getIntent().getSerializableExtra(
        "INTENT_KEY_HTTP_HEADERS");
      if (header != null && header.size() > 0) {
        mHeaders.putAll(header);
      } else {
        throw new IllegalArgumentException("header can no be null.");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new IllegalArgumentException("header is not match Map<String, String>", ex);
    }

    mRdsLabelBuilder =
      new RdsBuilder().verifyId(1L).verifyId(
        mVerifyId);
    // Sets the outcome code on the label builder before building the labels, so the posted event
    // carries it.
    mCompositeDisposable.add(mRdsEventSubject.subscribe(state -> {
      mRdsLabelBuilder.success(state);
      RDSAgent.postEvent(this, "EVENT_SUPPORT_RISK_LOAD", mRdsLabelBuilder.build());
    }));

    // Order matters: views must exist before listeners are attached, and getVerifyInfo relies on
    // the progress dialog created in initViews.
    initViews();
    initEventListeners();
    getVerifyInfo();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Sent before dispose so the subscriber still receives it. If a load outcome was already
    // delivered, this value is ignored.
    mRdsEventSubject.onSuccess(1);
    mCompositeDisposable.dispose();
  }

  private void getVerifyInfo() {
    if (mProgressBar != null) mProgressBar.show();
    // Shows a timeout toast after 2 seconds unless a response callback disposes the timer first.
    // Each call, including a retry, starts its own timer.
    Disposable timeoutDisposable =
      io.reactivex.Observable.timer(2L, TimeUnit.SECONDS)
        .compose(RxThreadComposeUtil.applySchedulers())
        .subscribe(
          unused -> Toast.makeText(VerifyBySendSmsActivity.this, R.string.network_timeout_tip,
            Toast.LENGTH_SHORT).show());
    mCompositeDisposable.add(timeoutDisposable);
    mCompositeDisposable.add(
      RiskCtrlServiceApi.getVerifySmsInfo(mHost, mVerifyId, mHeaders, new RxResponseListener<VerifySmsBean>() {
        @Override
        public void onError(int responseCode, final String msg) {
          if (mProgressBar != null) mProgressBar.dismiss();
          timeoutDisposable.dispose();
          // Error responses show the invalid-data page, while failures below show the failed page.
          mPageStateSubject.onNext(PAGE_STATE_INVALID);
          mRdsEventSubject.onSuccess(1);
        }

        @Override
        public void onFailed(int responseCode, String msg) {
          if (mProgressBar != null) mProgressBar.dismiss();
          timeoutDisposable.dispose();
          mPageStateSubject.onNext(PAGE_STATE_FAILED);
          mRdsEventSubject.onSuccess(1);
        }

        @Override
        public void onSuccess(VerifySmsBean entity) {
          if (mProgressBar != null) mProgressBar.dismiss();
          timeoutDisposable.dispose();
          // A null body is routed through onError, so it shows the invalid page and reports
          // outcome 1.
          if (entity != null) {
            mVerifySmsInfo = entity;
            bindData();
            mPageStateSubject.onNext(PAGE_STATE_CONTENT);
          } else {
            onError(-1, "获取数据失败");
          }
        }
      }));
  }

  private void bindData() {
    mPhoneNumberTv.setText(
      String.format(getResources().getString(R.string.verify_sms_show_phone_num),
        mVerifySmsInfo.getSender()));
    mSmsContentTv.setText(mVerifySmsInfo.getContent());
    mSmsReceiverTv.setText(mVerifySmsInfo.getReceiver());
    // Reports outcome 0 before the content page is shown, so a later destroy cannot replace it.
    mRdsEventSubject.onSuccess(0);
  }

  private void initViews() {
    mContentPage = findViewById(R.id.verify_sms_content);

    mBackIcon = findViewById(R.id.back);
    mPhoneNumberTv = findViewById(R.id.phone_num);
    mSmsContentTv = findViewById(R.id.sms_content);
    mSmsReceiverTv = findViewById(R.id.sms_receiver);
    mSendSmsBtn = findViewById(R.id.send_sms);
    mSmsSentTv = findViewById(R.id.sms_sent);

    mNetworkErrorPage = findViewById(R.id.network_error_page);
    mNetworkErrorIcon = findViewById(R.id.network_error_icon);
    mNetworkErrorTip = findViewById(R.id.network_error_tip);
    mRetryConnectBtn = findViewById(R.id.retry_connect_btn);

    // Back can cancel the dialog, but a touch outside it cannot.
    mProgressBar = new ProgressDialog(this);
    mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressBar.setCancelable(true);
    mProgressBar.setCanceledOnTouchOutside(false);
    mProgressBar.setMessage("正在获取数据…");
  }

  private void initEventListeners() {
    mBackIcon.setOnClickListener(view -> {
      finish();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    mSendSmsBtn.setOnClickListener(view -> {
      sendSms();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    mSmsSentTv.setOnClickListener(view -> {
      queryVerificationState();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    mRetryConnectBtn.setOnClickListener(view -> {
      getVerifyInfo();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    // A BehaviorSubject replays its latest state, so a state pushed before this subscription would
    // still be applied.
    mCompositeDisposable.add(mPageStateSubject.subscribe(state -> changePageState(state)));
  }

  private void sendSms() {
    // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the receiver, and the
    // sms_body extra prefills the text.
    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
      "smsto:" + mVerifySmsInfo.getReceiver()));
    sendIntent.putExtra("sms_body", mVerifySmsInfo.getContent());
    startActivity(sendIntent);
  }

  /**
   * Asks the server whether the SMS was received. Success shows a toast and closes the screen, and
   * the other outcomes leave the screen open.
   */
  private void queryVerificationState() {
    if (mProgressBar != null) mProgressBar.show();
    mCompositeDisposable.add(RiskCtrlServiceApi.getVerifySmsResult(mHost, mVerifyId, mHeaders, new RxResponseListener<String>() {
      @Override
      public void onError(int responseCode, String msg) {
        if (mProgressBar != null) mProgressBar.dismiss();
        Toast.makeText(VerifyBySendSmsActivity.this, "网络开小差了…",
          Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onFailed(int responseCode, String msg) {
        if (mProgressBar != null) mProgressBar.dismiss();
        // A dialog appears only for a non-empty message, whose first button closes the screen.
        // With an empty message the progress dialog is dismissed and nothing else is shown.
        if (msg != null && msg.length() > 0) {
          DialogUtil.popDialog(VerifyBySendSmsActivity.this, null, msg,
            "下次再说", () -> finish(), "重新发送", () -> {
            }, null, true).show();
        }
      }

      @Override
      public void onSuccess(String entity) {
        if (mProgressBar != null) mProgressBar.dismiss();
        Toast.makeText(VerifyBySendSmsActivity.this, R.string.verify_success, Toast.LENGTH_SHORT)
          .show();
        finish();
      }
    }));
  }

  private void changePageState(int state) {
    switch (state) {
      case PAGE_STATE_INVALID: {
        mNetworkErrorPage.setVisibility(View.VISIBLE);
        mContentPage.setVisibility(View.GONE);
        mNetworkErrorIcon.setImageDrawable(getResources().getDrawable(R.drawable.network_error_invalid));
        mNetworkErrorTip.setText(getResources().getText(R.string.network_error_invalid));
        break;
      }

      case PAGE_STATE_FAILED: {
        mNetworkErrorPage.setVisibility(View.VISIBLE);
        mContentPage.setVisibility(View.GONE);
        mNetworkErrorIcon.setImageDrawable(getResources().getDrawable(R.drawable.network_error_failed));
        mNetworkErrorTip.setText(getResources().getText(R.string.network_error_failed));
        break;
      }

      // Covers PAGE_STATE_CONTENT and any other value, showing the content page.
      default: {
        mNetworkErrorPage.setVisibility(View.GONE);
        mContentPage.setVisibility(View.VISIBLE);
        break;
      }
    }
  }
}
