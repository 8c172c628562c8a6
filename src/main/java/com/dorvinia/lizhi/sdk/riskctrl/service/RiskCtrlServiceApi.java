/*
 * Wraps the risk-control HTTP endpoints for the geetest and SMS verification flows. Each static
 * method falls back to BASE_URL when the host is null or empty. It then builds a proxy of the
 * nested RiskCtrlService through HttpRequest, applies RxThreadComposeUtil's schedulers and
 * subscribes an RxResponseObserver that relays results to the caller's listener. The returned
 * DisposableObserver lets a caller cancel the request, for example by adding it to a
 * CompositeDisposable.
 */
package com.dorvinia.lizhi.sdk.riskctrl.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvinia.lizhi.sdk.http.HttpRequest;
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseBean;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseObserver;
import com.dorvinia.lizhi.sdk.http.rx.RxThreadComposeUtil;
import com.dorvinia.lizhi.sdk.riskctrl.model.GeetestParams;
import com.dorvinia.lizhi.sdk.riskctrl.model.VerifySmsBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RiskCtrlServiceApi {

  public static final String BASE_URL_ONLINE = "https://riskctrl-service.example";

  private static final String BASE_URL_PRE_ONLINE = "https://riskctrl-service-pre.example";

  /**
   * Default host, used by every method when the caller passes a null or empty host.
   */
  private static String BASE_URL = BASE_URL_ONLINE;

  /**
   * Sent as clientType only by the two geetest calls; the SMS endpoints take no client type.
   */
  private static final String CLIENT_TYPE = "native";

  public static DisposableObserver getVerifyGeetestInfo(String host, long verifyToken,
    Map<String, String> headers, @NonNull RxResponseListener<JsonObject> listener) {
    if (TextUtils.isEmpty(host)) host = BASE_URL;
    Observable<RxResponseBean<JsonObject>> observable =
      HttpRequest.getInstance().get(RiskCtrlService.class, host).getVerifyGeetestInfo(verifyToken,
        CLIENT_TYPE, headers);
    return observable.compose(RxThreadComposeUtil.applySchedulers())
      .subscribeWith(new RxResponseObserver<>(listener));
  }

  /**
   * geetestParams is a JSON string whose challenge, validate and seccode values are posted as
   * separate form fields.
   */
  public static DisposableObserver getVerifyGeetestResult(String host, long verifyToken,
    String geetestParams, Map<String, String> headers, @NonNull RxResponseListener listener) {
    GeetestParams geetest;
    // Gson throws on malformed JSON and yields null for null or empty input. Both cases reach the
    // null check below.
    try {
      geetest = new Gson().fromJson(geetestParams, GeetestParams.class);
    } catch (Exception e) {
      geetest = null;
    }
    if (geetest == null) {
      // The listener is called synchronously, before this method returns and without any network
      // request.
      listener.onError(-1, "哎呀，好像出了点问题…");
      // An inert observer that is never subscribed, so callers can still add and dispose the
      // return value as usual.
      return new DisposableObserver() {
        @Override
        public void onNext(Object o) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
      };
    }
    if (TextUtils.isEmpty(host)) host = BASE_URL;
    Observable<RxResponseBean> observable =
      HttpRequest.getInstance().get(RiskCtrlService.class, host).getVerifyGeetestResult(verifyToken,
        CLIENT_TYPE, geetest.getGeetest_challenge(), geetest.getGeetest_validate(),
        geetest.getGeetest_seccode(), headers);
    return observable.compose(RxThreadComposeUtil.applySchedulers())
      .subscribeWith(new RxResponseObserver<>(listener));
  }

  public static DisposableObserver getVerifySmsInfo(String host, long verifyToken,
    Map<String, String> headers, @NonNull RxResponseListener<VerifySmsBean> listener) {
    if (TextUtils.isEmpty(host)) host = BASE_URL;
    Observable<RxResponseBean<VerifySmsBean>> observable =
      HttpRequest.getInstance().get(RiskCtrlService.class, host).getVerifySmsInfo(verifyToken,
        headers);
    return observable.compose(RxThreadComposeUtil.applySchedulers())
      .subscribeWith(new RxResponseObserver<>(listener));
  }

  public static DisposableObserver getVerifySmsResult(String host, long verifyToken,
			Map<String, String> headers, @NonNull RxResponseListener<String> listener) {
    if (TextUtils.isEmpty(host)) host = BASE_URL;
    // Same pattern as getVerifySmsInfo, but posts the verify id and expects a String payload.
    Observable<RxResponseBean<String>> observable = HttpRequest.getInstance().get(RiskCtrlService.class, host).
			getVerifySmsResult(verifyToken, headers);
    return observable.compose(RxThreadComposeUtil.applySchedulers())
      .subscribeWith(new RxResponseObserver<>(listener));
  }

  interface RiskCtrlService {

    @GET("/security/geetest/verify") Observable<RxResponseBean<JsonObject>> getVerifyGeetestInfo(
      @Query("verifyId") long verifyToken, @Query("clientType") String clientType,
      @HeaderMap Map<String, String> headers);

    /**
     * The raw RxResponseBean type means the geetest result carries no typed payload to the
     * listener.
     */
    @FormUrlEncoded @POST("/security/geetest/verify") Observable<RxResponseBean> getVerifyGeetestResult(
      @Field("verifyId") long verifyToken, @Field("clientType") String clientType,
      @Field("geetest_challenge") String geetestChallenge,
      @Field("geetest_validate") String geetestValidate,
      @Field("geetest_seccode") String geetestSeccode, @HeaderMap Map<String, String> headers);

    @GET("/security/upsms/verify") Observable<RxResponseBean<VerifySmsBean>> getVerifySmsInfo(
      @Query("verifyId") long verifyToken, @HeaderMap Map<String, String> headers);

    /**
     * Only the verify id goes in the form body; the caller's headers carry everything else.
     */
    @FormUrlEncoded @POST("/security/upsms/verify") Observable<RxResponseBean<String>> getVerifySmsResult(
      @Field("verifyId") long verifyToken, @HeaderMap Map<String, String> headers);
  }
}
