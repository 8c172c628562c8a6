/*
 * Runs one captcha verification for a verify id. Building a dialog closes any earlier ones, and
 * customVerity configures and starts the SDK's custom flow; closeDialog relies on that config
 * being set. The SDK then calls onButtonClick, which fetches challenge parameters from the
 * risk-control service and hands them to getGeetest, and onDialogResult, which posts the user's
 * answer back for checking. A load outcome (0 ready, 1 failed) and a statistics string are zipped,
 * so one load event is reported once both are known, and onClosed releases the instance.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.riskctrl.service.RiskCtrlServiceApi;
import com.dorvinia.lizhi.sdk.riskctrl.util.RdsBuilder;
import com.dorvinia.cylavik.rds.RDSAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.SingleSubject;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestDialog extends GT3Listener {

  private static final String TAG = "GeetestDialog";
  /**
   * Shared by all instances so a new dialog can close earlier ones; an entry is removed in
   * onClosed.
   */
  private static Set<GeetestDialog> sDialogInstances = new HashSet<>();
  /**
   * Held weakly so a pending dialog does not keep the Activity alive; get() can return null once
   * it is collected.
   */
  private WeakReference<Context> mContext;
  private GT3GeetestUtils gt3GeetestUtils;
  private GT3ConfigBean gt3ConfigBean;
  private final long mVerifyId;
  private final String mHost;
  private final int mNode;
  private final Map<String, String> mHeaders;
  private CompositeDisposable mCompositeDisposable;
  /**
   * A SingleSubject keeps only its first value, so the first reported outcome wins. For example, 0
   * from onDialogReady followed by 1 from onClosed still reports 0.
   */
  private SingleSubject<Integer> mRdsEventSubject;
  private SingleSubject<String> mRdsStatisticsSubject;
  private RdsBuilder mRdsLabelBuilder;


  private GeetestDialog(Builder builder) throws IllegalArgumentException {
    if (builder.context == null) {
      throw new IllegalArgumentException("Context can not be null!");
    }
    // Closes dialogs that are still open so only this one shows; any exception while closing is
    // swallowed.
    if (sDialogInstances.size() > 0) {
      try {
        for (GeetestDialog geetestDialog : sDialogInstances) {
          geetestDialog.closeDialog();
        }
      } catch (Exception e) {

      }
    }
    mContext = new WeakReference<>(builder.context);
    Toast.makeText(mContext.get(), R.string.verify_start_tip, Toast.LENGTH_SHORT).show();
    mVerifyId = builder.verifyId;
    mHost = builder.host;
    mNode = builder.serverNode;
    mHeaders = builder.headers;
    if (mHeaders == null || mHeaders.size() == 0) {
      throw new IllegalArgumentException("header can not be empty...");
    }
    // Type 2 matches the branch in RiskCtrlPromptProxy.prompt that creates this dialog.
    this.mRdsLabelBuilder = new RdsBuilder().verifyId(mVerifyId).verifyType(2);
    init();
    sDialogInstances.add(this);
  }

  private void init() {
    gt3GeetestUtils = new GT3GeetestUtils(mContext.get());
    mCompositeDisposable = new CompositeDisposable();
    mRdsEventSubject = SingleSubject.create();
    mRdsStatisticsSubject = SingleSubject.create();
    // Report the load event once both the result and the statistics are known
    mCompositeDisposable.add(mRdsEventSubject.zipWith(mRdsStatisticsSubject, (integer, s) -> {
      // The statistics string is stored on the label builder before the result code, so the posted
      // event carries both.
      mRdsLabelBuilder.statistics(s);
      return integer;
    }).subscribe(integer -> {
      mRdsLabelBuilder.success(integer);
      RDSAgent.postEvent(mContext.get(), "EVENT_SUPPORT_RISK_LOAD", mRdsLabelBuilder.build());
    }));
  }

  /**
   * Clears the challenge data, dismisses the SDK dialog, then runs onClosed(3) to emit final
   * values and drop subscriptions.
   */
  public void closeDialog() {
    gt3ConfigBean.setApi1Json(null);
    gt3GeetestUtils.getGeetest();
    gt3GeetestUtils.dismissGeetestDialog();
    onClosed(3);
  }

  public void customVerity() {
    gt3ConfigBean = new GT3ConfigBean();
    // 设置验证模式
    gt3ConfigBean.setPattern(1);
    // 设置点击灰色区域是否消失
    gt3ConfigBean.setCanceledOnTouchOutside(false);
    // 设置超时时间
    gt3ConfigBean.setTimeout(10000);
    gt3ConfigBean.setWebviewTimeout(10000);
    // Node 1 (NODE_NORTH_AMERICA) selects the North America service; any other value, including
    // the default 0, selects China.
    gt3ConfigBean.setGt3ServiceNode(
        mNode == RiskCtrlPromptProxy.NODE_NORTH_AMERICA ? GT3ServiceNode.NODE_NORTH_AMERICA
            : GT3ServiceNode.NODE_CHINA);
    // 设置监听
    gt3ConfigBean.setListener(this);
    // The config, including this listener, must be passed to init before the flow starts.
    gt3GeetestUtils.init(gt3ConfigBean);
    gt3GeetestUtils.startCustomFlow();
  }


  @Override
  public void onSuccess(String result) {
  }

  @Override
  public void onButtonClick() {
    // Fetches challenge parameters. Every outcome calls getGeetest; on error or failure it passes
    // null challenge data.
    mCompositeDisposable.add(
        RiskCtrlServiceApi.getVerifyGeetestInfo(mHost, mVerifyId, mHeaders,
            new RxResponseListener<JsonObject>() {
              @Override
              public void onError(int errCode, String errMsg) {
                Toast.makeText(mContext.get(), mContext.get().getResources()
                    .getString(R.string.network_error_invalid), Toast.LENGTH_SHORT).show();
                gt3ConfigBean.setApi1Json(null);
                gt3GeetestUtils.getGeetest();
                mRdsLabelBuilder.errorCode(errCode);
                mRdsLabelBuilder.errorMsg(errMsg);
                // Posts an event right away. The 1 emitted next is also zipped, so a second event
                // with the same error fields follows once statistics arrive.
                RDSAgent.postEvent(mContext.get(), "EVENT_SUPPORT_RISK_LOAD",
                    mRdsLabelBuilder.build());
                mRdsEventSubject.onSuccess(1);
              }

              @Override
              public void onFailed(int errCode, String errMsg) {
                if (errMsg != null && errMsg.length() > 0) {
                  Toast.makeText(mContext.get(), errMsg, Toast.LENGTH_SHORT).show();
                }
                gt3ConfigBean.setApi1Json(null);
                gt3GeetestUtils.getGeetest();
                mRdsLabelBuilder.errorCode(errCode);
                mRdsLabelBuilder.errorMsg(errMsg);
                // Unlike onError, this only records the error; the event is posted through the
                // zip.
                mRdsEventSubject.onSuccess(1);
              }

              @Override
              public void onSuccess(JsonObject bean) {
                JSONObject json = null;
                try {
                  Gson gson = new Gson();
                  // Converts Gson's JsonObject to org.json by serializing to a string and parsing
                  // it again. On a parse error json stays null, and null is handed on.
                  json = new JSONObject(gson.toJson(bean));
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                gt3ConfigBean.setApi1Json(json);
                gt3GeetestUtils.getGeetest();
              }
            }));

  }

  @Override
  public void onClosed(int arg0) {
    // Emits an empty statistics string and result 1 so the zip can finish even if the SDK never
    // reported; values already delivered make these ignored. Dispose runs last so the event
    // subscriber still fires.
    try {
      sDialogInstances.remove(this);
      gt3GeetestUtils.destory();
      mRdsStatisticsSubject.onSuccess("");
      mRdsEventSubject.onSuccess(1);
      mCompositeDisposable.dispose();
    } catch (Exception e) {
    }
  }

  @Override
  public void onDialogReady(String arg0) {
    mRdsEventSubject.onSuccess(0);
  }

  @Override
  public void onDialogResult(String result) {
    // Sends the SDK's result string to the service. Success shows the success dialog; error or
    // failure shows the failed dialog, and network errors also toast.
    mCompositeDisposable.add(
        RiskCtrlServiceApi.getVerifyGeetestResult(mHost, mVerifyId, result, mHeaders,
            new RxResponseListener() {
              @Override
              public void onError(int errCode, String errMsg) {
                Toast.makeText(mContext.get(), mContext.get().getResources()
                    .getString(R.string.network_error_invalid), Toast.LENGTH_SHORT).show();
                gt3GeetestUtils.showFailedDialog();
              }

              @Override
              public void onFailed(int errCode, String errMsg) {
                gt3GeetestUtils.showFailedDialog();
              }

              @Override
              public void onSuccess(Object bean) {
                Toast.makeText(mContext.get(), R.string.verify_success, Toast.LENGTH_SHORT).show();
                gt3GeetestUtils.showSuccessDialog();
              }
            }));
  }


  @Override
  public void onFailed(GT3ErrorBean errorBean) {
    // Stays -1 when the code is not numeric or is null, for example "abc". Integer.parseInt throws
    // NumberFormatException in both cases.
    int errCode = -1;
    try {
      errCode = Integer.parseInt(errorBean.errorCode);
    } catch (NumberFormatException e) {
    }
    mRdsLabelBuilder.errorCode(errCode);
    // The whole error bean, serialized as JSON, is used as the message.
    mRdsLabelBuilder.errorMsg(new Gson().toJson(errorBean));
    mRdsEventSubject.onSuccess(1);
  }

  @Override
  public void onReceiveCaptchaCode(int code) {
    // Only code 1 counts as a successful load; other codes are ignored.
    if (code == 1) {
      mRdsEventSubject.onSuccess(0);
    }
  }

  @Override
  public void onStatistics(String result) {
    Log.e(TAG, "onStatistics:" + result);
    mRdsStatisticsSubject.onSuccess(result);
  }

  /**
   * The fields are read directly by the GeetestDialog constructor, which checks only context and
   * headers. Unset values stay at their defaults: verifyId 0, host null, serverNode 0
   * (NODE_CHINA).
   */
  public static class Builder {

    long verifyId;
    String host;
    Context context;
    int serverNode;

    Map<String, String> headers;


    public Builder(@NonNull Context context) {
      this.context = context;
    }

    public GeetestDialog build() throws IllegalArgumentException {
      return new GeetestDialog(this);
    }


    public Builder headers(@NonNull Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder host(String host) {
      this.host = host;
      return this;
    }

    public Builder serverNode(int serverNode) {
      this.serverNode = serverNode;
      return this;
    }

    public Builder verifyId(long verifyId) {
      this.verifyId = verifyId;
      return this;
    }
  }
}
