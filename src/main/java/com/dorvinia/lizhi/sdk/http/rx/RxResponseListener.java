package com.dorvinia.lizhi.sdk.http.rx;

/**
 * The outcome of a request made through HttpRequest's services: onSuccess with the answer's data
 * when its code is 0, onFailed with the server's code and message otherwise, onError when no
 * answer could be read (network, timeout, parsing).
 */
public interface RxResponseListener<T> {

  void onSuccess(T data);

  void onFailed(int code, String message);

  void onError(int code, String message);
}
