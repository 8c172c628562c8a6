package com.dorvinia.squeak.common.base.utils;

import io.reactivex.disposables.Disposable;

/**
 * Disposes an Rx subscription that may be null or already disposed.
 */
public class DisposableUtil {

    public static void safeDispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
