package com.dorvinia.cylavik.network.rxscene.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes a scene's observable: onSucceed with its result, onFailed with a SceneException (other
 * errors are wrapped in one), and onComplete with the scene once it has ended either way.
 * The owner's room's models use the other names: onSuccess, onFail, and onCancel when they stop
 * observing before the scene has ended.
 */
public abstract class SceneObserver<T> implements Observer<T> {

    private Disposable disposable;
    private boolean ended;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        ended = false;
    }

    /** Stops observing: the subscription is disposed, so no later result reaches this observer. */
    public void unSubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            if (!ended) {
                onCancel();
            }
        }
    }

    @Override
    public void onNext(T t) {
        ended = true;
        onSucceed(t);
        onComplete(t instanceof SceneResult ? ((SceneResult<?>) t).scene : null);
    }

    @Override
    public void onError(Throwable e) {
        BaseSceneWrapper.SceneException sceneException = e instanceof BaseSceneWrapper.SceneException
                ? (BaseSceneWrapper.SceneException) e
                : new BaseSceneWrapper.SceneException(3, -1, String.valueOf(e.getMessage()));
        ended = true;
        onFailed(sceneException);
        onComplete(sceneException.scene);
    }

    @Override
    public void onComplete() {
    }

    public void onSucceed(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    public void onFailed(BaseSceneWrapper.SceneException e) {
        onFail(e);
    }

    public void onFail(BaseSceneWrapper.SceneException e) {
    }

    /** The observer's own end of a scene; its overrides call it once they have handled the result. */
    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onComplete(QuasaFenSceneBase sceneBase) {
    }
}
