package com.dorvinia.lizhi.sdk.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client that the SDKs' Retrofit service interfaces are created on (the risk-control
 * SDK's RiskCtrlService): one Retrofit per host, reading and writing Gson bodies and answering
 * with RxJava 2 Observables, all over one OkHttp client.
 */
public class HttpRequest {

  private static final long TIMEOUT_SECONDS = 15;

  private static volatile HttpRequest sInstance;

  private final OkHttpClient mClient = new OkHttpClient.Builder()
    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    .build();

  private final Map<String, Retrofit> mRetrofits = new HashMap<>();

  public static HttpRequest getInstance() {
    if (sInstance == null) {
      synchronized (HttpRequest.class) {
        if (sInstance == null) {
          sInstance = new HttpRequest();
        }
      }
    }
    return sInstance;
  }

  /**
   * The service interface for host (a base URL; a missing trailing "/" is added).
   */
  public <T> T get(Class<T> service, String host) {
    String baseUrl = host.endsWith("/") ? host : host + "/";
    Retrofit retrofit;
    synchronized (mRetrofits) {
      retrofit = mRetrofits.get(baseUrl);
      if (retrofit == null) {
        retrofit = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(mClient)
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build();
        mRetrofits.put(baseUrl, retrofit);
      }
    }
    return retrofit.create(service);
  }
}
