package com.dorvinia.cylavik.sdk.platformtools.db.util;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads data on an io thread and hands it over on the main thread.
 */
public class RxDB {

    public interface RxGetDBDataListener<T> {
        /** Runs on an io thread; may return null. */
        T getData();

        void onSucceed(T data);

        void onFail();
    }

    @SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
    public static <T> void getDBData(final RxGetDBDataListener<T> listener) {
        // the result travels in a one-element array, so a null result reaches onSucceed too
        Single.fromCallable(() -> new Object[]{listener.getData()})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onSucceed((T) result[0]), error -> listener.onFail());
    }
}
