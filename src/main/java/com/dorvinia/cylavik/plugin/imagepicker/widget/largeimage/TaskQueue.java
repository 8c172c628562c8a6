/*
 * Runs a task's background work on RxJava's shared single-thread scheduler and reports the outcome
 * back on the Android main thread. TaskQueue only forwards start and cancel calls and ignores null
 * tasks. Each BaseTask subclass supplies four hooks, which run in the order onStart,
 * doInBackground, then onSuccess, or onCancel after a cancel.
 */
package com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 任务队列
 *
 */
class TaskQueue {

    public void addTask(BaseTask baseTask) {
        if (baseTask == null) {
            return;
        }
        baseTask.start();
    }

    public void cancelTask(BaseTask baseTask) {
        if (baseTask == null) {
            return;
        }
        baseTask.cancel();
    }

    abstract static class BaseTask {
        private Disposable disposable;

        /**
         * Because every task uses Schedulers.single(), background work from all tasks runs one at
         * a time on one thread, in the order the tasks were started.
         */
        private Observable<Boolean> observable = Observable.just("").
                observeOn(Schedulers.single()).
                map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String string) throws Exception {
                        doInBackground();
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread());

        private Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onStart runs on the thread that calls start, before any background work begins.
                onStart();
                disposable = d;
            }

            @Override
            public void onNext(Boolean aBoolean) {
                onSuccess();
            }

            // An exception thrown from doInBackground ends up here and is dropped, so neither
            // onSuccess nor onCancel is called.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        public BaseTask() {
        }

        protected void start() {
            observable.subscribe(observer);
        }

        protected void cancel() {
            // A task that was never started has no disposable, so cancelling it does nothing and
            // onCancel is not called.
            if (disposable != null) {
                disposable.dispose();
                onCancel();
            }
        }

        protected abstract void onStart();

        protected abstract void doInBackground();

        protected abstract void onSuccess();

        protected abstract void onCancel();
    }
}
