/*
 * Runs one scene as an RxJava Observable that emits a single SceneResult on success, or a
 * SceneException on failure, lost network or timeout. The caller may first bind an activity or
 * fragment lifecycle event, then calls asObservable. That builds the stream in doScene, moves work
 * to the io scheduler, delivers on the chosen scheduler and attaches the lifecycle binding last.
 * The scene's hasDone flag is shared state that lets only the first dispatch callback reach the
 * subscriber.
 */
package com.dorvinia.cylavik.network.rxscene;

import com.google.protobuf.GeneratedMessageLite;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.quasafen.remote.AbstractTaskWrapper;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理生命周期函数相关事件
 */
@Deprecated
public class SceneHelper<T extends GeneratedMessageLite> {

    static final Logger logger = LoggerFactory.getLogger(SceneHelper.class);

    private LifecycleProvider<ActivityEvent> activityEventLifecycleProvider;

    private QuasaFenSceneBase<T> mSceneBase;

    private LifecycleProvider<FragmentEvent> fragmentEventLifecycleProvider;

    private ActivityEvent activityEvent;

    private FragmentEvent fragmentEvent;

    public SceneHelper(@NonNull QuasaFenSceneBase<T> sceneProvider) {
        mSceneBase = sceneProvider;

    }

    /**
     * Raw-typed; subscribes on the io scheduler and delivers on the Android main thread, and
     * applySchedulers hands out this one shared instance.
     */
    private final ObservableTransformer transformer = observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    private ObservableTransformer<SceneResult<T>, SceneResult<T>> applySchedulers() {
        return transformer;
    }

    private Observable<SceneResult<T>> bindLifecycle(Observable<SceneResult<T>> observable) {

        // an activity binding takes precedence over a fragment binding
        if (activityEvent != null && activityEventLifecycleProvider != null) {
            observable = observable.compose(activityEventLifecycleProvider.bindUntilEvent(activityEvent));
            // Clearing the provider makes the binding apply to one built stream only; a later
            // asObservable call runs unbound unless bindActivityLife is called again. The fragment
            // provider is left as it was.
            activityEventLifecycleProvider = null;
            return observable;
        }

        if (fragmentEvent != null && fragmentEventLifecycleProvider != null) {
            observable = observable.compose(fragmentEventLifecycleProvider.bindUntilEvent(fragmentEvent));
            fragmentEventLifecycleProvider = null;
        }

        return observable;
    }


    Observable<SceneResult<T>> doScene(final QuasaFenSceneBase<T> netSceneBase) {
        // Connectivity is checked when doScene is called, not when the stream is subscribed, so a
        // stream built while online still dispatches even if the network drops before
        // subscription.
        if (!ConnectivityUtils.isConnect(ApplicationContext.getContext())) {

            logger.error("doScene failed, the network is unavailable.");

            return Observable.error(new BaseSceneWrapper.SceneException(
                    3,
                    4,
                    "doScene failed, network is unavailable",
                    netSceneBase));
        }

        // Disposing the subscription cancels the scene, and doFinally resets it after completion,
        // error or disposal. The timeout is the scene's safe timeout plus 1000 ms: for a safe
        // timeout of 30000 ms, the stream fails with code -1 after 31000 ms without an emission.
        // Because the timeout disposes the upstream, that also triggers cancel.
        return Observable.<SceneResult<T>>create(emitter -> {
            netSceneBase.dispatch(null, (errType, errCode, errMsg, sceneData) -> {
                // The hasDone flag on the scene lets only the first callback emit; a disposed
                // emitter also drops the result, since the subscriber is gone.
                if (!emitter.isDisposed() && !netSceneBase.hasDone) {
                    netSceneBase.hasDone = true;
                    SceneResult result = new SceneResult<T>(errType, errCode, errMsg, netSceneBase);
                    if (result.isSucceed()) {
                        logger.info("SceneSucceed={}", netSceneBase);
                        emitter.onNext(result);
                        emitter.onComplete();
                    } else {
                        logger.info("SceneError={}", netSceneBase);
                        emitter.onError(new BaseSceneWrapper.SceneException(errType, errCode, errMsg, netSceneBase));
                    }
                }
            });
        }).doOnDispose(netSceneBase::cancel).doFinally(netSceneBase::reset)
                .timeout(AbstractTaskWrapper.getSafeTimeout(netSceneBase.getTimeout()) + 1000L, TimeUnit.MILLISECONDS,
                //超时后的操作，发射错误
                        subscriber -> subscriber.onError(
                                new BaseSceneWrapper.SceneException(
                                        3,
                                        -1,
                                        "doScene failed TimeOut",
                                        netSceneBase
                                )
                        )
                );
    }

    /**
     * Ignores its argument and returns this so it can sit in a call chain.
     */
    public SceneHelper<T> showDialog(boolean b) {
        return this;
    }

    public Observable<SceneResult<T>> asObservable() {
        return this.asObservable(AndroidSchedulers.mainThread());
    }

    public SceneHelper<T> bindActivityLife(@NonNull ILifecycleListener<ActivityEvent> observableLifeCycle, ActivityEvent activityEvent) {
       this.activityEventLifecycleProvider = observableLifeCycle;
       this.activityEvent = activityEvent;

       return this;
    }

    public SceneHelper<T> bindFragmentLife(@NonNull ILifecycleListener<FragmentEvent> observableLifeCycle, FragmentEvent fragmentEvent) {
        this.fragmentEventLifecycleProvider = observableLifeCycle;
        this.fragmentEvent = fragmentEvent;
        return this;
    }

    public Observable<SceneResult<T>> asObservable(Scheduler scheduler) {
        // The lifecycle binding is composed after observeOn, so it governs delivery on the chosen
        // scheduler.
        return bindLifecycle(doScene(mSceneBase).subscribeOn(Schedulers.io()).observeOn(scheduler));
    }
}
