package com.dorvinia.cylavik.network.rxscene.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes a scene's observable: onSucceed with its result, onFailed with a SceneException (other
 * errors are wrapped in one), and onComplete with the scene once it has ended either way.
 */
public abstract class SceneObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    /** Stops observing: the subscription is disposed, so no later result reaches this observer. */
    public void unSubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        onSucceed(t);
        onComplete(t instanceof SceneResult ? ((SceneResult<?>) t).scene : null);
    }

    @Override
    public void onError(Throwable e) {
        BaseSceneWrapper.SceneException sceneException = e instanceof BaseSceneWrapper.SceneException
                ? (BaseSceneWrapper.SceneException) e
                : new BaseSceneWrapper.SceneException(3, -1, String.valueOf(e.getMessage()));
        onFailed(sceneException);
        onComplete(sceneException.scene);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSucceed(T t);

    public void onFailed(BaseSceneWrapper.SceneException e) {
    }

    public void onComplete(QuasaFenSceneBase sceneBase) {
    }
}
