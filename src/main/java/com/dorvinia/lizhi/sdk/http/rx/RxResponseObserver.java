package com.dorvinia.lizhi.sdk.http.rx;

import com.dorvinia.lizhi.sdk.network.http.exception.BaseException;
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseBean;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands each RxResponseBean answer to its listener: its data when the code is 0, the code and
 * message otherwise; a failed request goes to onError with the code BaseException gives it.
 */
public class RxResponseObserver<T> extends DisposableObserver<RxResponseBean<T>> {

  private final RxResponseListener<T> mListener;

  public RxResponseObserver(RxResponseListener<T> listener) {
    mListener = listener;
  }

  @Override
  public void onNext(RxResponseBean<T> response) {
    if (response.isSuccess()) {
      mListener.onSuccess(response.getData());
    } else {
      mListener.onFailed(response.getCode(), response.getMessage());
    }
  }

  @Override
  public void onError(Throwable e) {
    BaseException exception = BaseException.Companion.handleException(e);
    mListener.onError(exception.getCode(), exception.getMessage());
  }

  @Override
  public void onComplete() {
  }
}
