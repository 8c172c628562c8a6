/*
 * Runs periodic jobs off one shared one-second RxJava interval. Tasks added through addTask go
 * into a locked list, and each tick runs dispatchTasks on an IO thread. dispatchTasks prunes
 * destroyed tasks, records the tick on each live task and hands due or overdue ones to runTask,
 * which posts them to the main looper or to the IO executor. The interval starts lazily on the
 * first add and stops itself once the list is empty. RepeatTask holds each task's schedule in tick
 * units. WeakRepeatTask adds a weakly held target and marks itself destroyed once that target is
 * gone.
 */
package com.dorvinia.squeak.live.party.manager;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveRepeatedTaskManager {
    /**
     * Tick length in seconds and the default task interval. Task intervals are counted in these
     * ticks, so an interval of 3 means every third second.
     */
    private static final int INTERVAL = 1;
    private final String TAG = LiveRepeatedTaskManager.class.getSimpleName();
    /**
     * Guards every read and change of mTasks, whether it comes from the IO tick thread or from
     * callers adding or removing tasks.
     */
    private final Object TASK_LOCK = new Object();
    private Disposable mDisposable;
    /**
     * Set to null by onDestroy, which is why the remove methods check it for null.
     */
    private volatile List<RepeatTask> mTasks = new ArrayList<>();
    /**
     * Index of the latest tick, counting from 0 again after each restart. It stamps addedAt and
     * lastRunAt for tasks added or run outside a tick.
     */
    private long currentPeriod;

    /**
     * Holds TASK_LOCK for the whole pass. Dead entries are pruned through the iterator, because
     * removing them through the list while iterating would throw ConcurrentModificationException.
     * Example with interval 3 and lastRunAt 0: the task fires at ticks 3, 6 and 9.
     */
    private void dispatchTasks(Long period) {
        synchronized (TASK_LOCK) {
            if (!mTasks.isEmpty()) {
                Iterator<RepeatTask> iterator = mTasks.iterator();
                RepeatTask task;
                while (iterator.hasNext()) {
                    task = iterator.next();
                    if (task == null || task.isDestroy()) {
                        iterator.remove();
                        continue;
                    }
                    task.setRepeatPeriod(period);
                    // A paused task still has its repeatPeriod advanced but neither runs nor moves
                    // lastRunAt. On resume, isOverdue can therefore fire it on the first tick,
                    // provided lastRunAt is above 0.
                    if (!task.isPause() && (task.isDue(period) || task.isOverdue())) {
                        task.setLastRunAt(period);
                        runTask(task);
                    }
                }
            }
            // Checked even when the loop did not run, so an empty list always stops the interval.
            // The next addTask starts it again.
            if (mTasks.isEmpty()) {
                LogzTagUtils.d("%s task is empty", TAG);
                stop();
            }
        }
    }

    public static LiveRepeatedTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Never runs the task inline. Posting it means task bodies execute outside TASK_LOCK and never
     * block the tick thread.
     */
    private void runTask(RepeatTask task) {
        task.setLastRunAt(currentPeriod);
        if (task.isRunOnUi()) {
            ApplicationUtils.mMainHandler.post(task);
        } else {
            ThreadExecutor.IO.execute(() -> task.run());
        }
    }

    /**
     * Subscribes only when there is no live subscription, so repeated addTask calls share one
     * interval stream.
     */
    private void start() {
        if (mDisposable == null || mDisposable.isDisposed()) {
            startObserver();
        }
    }

    private void startObserver() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Observable.interval first emits 0 after one INTERVAL, then counts up by one each second.
        // Each new subscription starts from 0 again.
        mDisposable =
                Observable.interval(INTERVAL, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                currentPeriod = aLong;
                                LogzTagUtils.w("%s accept %d", TAG, aLong);
                                dispatchTasks(aLong);
                            }
                        });
    }

    /**
     * Disposing ends the tick stream. mDisposable is kept so that start can see it is disposed and
     * resubscribe.
     */
    private void stop() {
        LogzTagUtils.d("%s stop", TAG);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * A task already in the list (by equals) is ignored, so it keeps its original schedule. A new
     * task gets addedAt from the latest tick and its destroy flag cleared, so a task removed
     * earlier can be added again. With runAtInit set it is also dispatched at once instead of
     * waiting for its first due tick.
     */
    public void addTask(RepeatTask task) {
        start();
        if (task != null) {
            synchronized (TASK_LOCK) {
                if (!mTasks.contains(task)) {
                    task.setAddedAt(currentPeriod);
                    task.setDestroy(false);
                    mTasks.add(task);
                    if (RepeatTask.shouldRunAtInit(task)) {
                        runTask(task);
                    }
                }
            }
        }
    }

    /**
     * Disposes the stream, then clears and nulls the task list under the lock. The remove methods
     * check for the null list.
     */
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        synchronized (TASK_LOCK) {
            mTasks.clear();
            mTasks = null;
        }
    }

    /**
     * Marks the task destroyed before removing one occurrence. Any further entry of the same task
     * still in the list is then pruned by the next dispatchTasks pass instead of running.
     */
    public void removeTask(RepeatTask task) {
        if (task != null) {
            synchronized (TASK_LOCK) {
                if (mTasks != null) {
                    task.setDestroy(true);
                    mTasks.remove(task);
                }
            }
        }
    }

    private LiveRepeatedTaskManager() {
    }

    /**
     * Removes every task the predicate accepts. Indexes are walked from the end so a removal does
     * not shift entries still to be visited. Null entries are skipped and left for dispatchTasks
     * to prune.
     */
    public void removeTask(RemoveTask task) {
        synchronized (TASK_LOCK) {
            if (mTasks != null) {
                RepeatTask temp;
                for (int i = mTasks.size() - 1; i >= 0; --i) {
                    temp = mTasks.get(i);
                    if (temp != null && task.canRemove(temp)) {
                        temp.setDestroy(true);
                        mTasks.remove(temp);
                    }
                }
            }
        }
    }

    /**
     * With delete true an existing entry is replaced and addedAt is re-stamped. With delete false
     * there is no contains check, so an instance already present is listed a second time.
     */
    public void addTask(RepeatTask task, boolean delete) {
        start();
        synchronized (TASK_LOCK) {
            if (task != null) {
                if (delete && mTasks.contains(task)) {
                    mTasks.remove(task);
                }
                task.setAddedAt(currentPeriod);
                task.setDestroy(false);
                mTasks.add(task);
                if (RepeatTask.shouldRunAtInit(task)) {
                    runTask(task);
                }
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class Holder {
        private static LiveRepeatedTaskManager INSTANCE = new LiveRepeatedTaskManager();
    }

    /**
     * Predicate for removeTask(RemoveTask); return true for each task that should be dropped.
     */
    public interface RemoveTask {
        boolean canRemove(RepeatTask task);
    }

    /**
     * 弱引用任务 方便有定时任务的类如Manager 持有View的引用 可触发View的方法操作 自己控制好生命周期防止出现内存泄漏
     * 单独抽象WeakRepeatTask 方便有需要使用弱引用进行对象管理时进行创建
     */
    public static abstract class WeakRepeatTask<T> extends RepeatTask {

        /**
         * Held weakly so a scheduled task does not keep its target, such as a view, reachable.
         */
        private WeakReference<T> mReference;

        public WeakRepeatTask(T t, long interval) {
            super(interval);
            init(t);
        }


        public WeakRepeatTask(T t, long interval, boolean runOnUi) {
            super(interval, runOnUi);
            init(t);
        }

        public WeakRepeatTask(T t, long interval, boolean runOnUi, boolean runOnInit) {
            super(interval, runOnUi, runOnInit);
            init(t);
        }

        private void init(T t) {
            mReference = new WeakReference<>(t);
        }

        /**
         * Resolves the target on every run, so run(T) only ever receives a live target. Once the
         * target is collected the task marks itself destroyed, and the next dispatchTasks pass
         * drops it.
         */
        @Override
        public void run() {
            T t = null;
            if (mReference != null) {
                t = mReference.get();
            }
            if (t != null)
                run(t);
            else setDestroy(true);
        }

        public abstract void run(T t);
    }

    public static abstract class RepeatTask implements Runnable {
        /**
         * Counted in ticks; every constructor overwrites this default.
         */
        private long interval = INTERVAL;
        /**
         * Latest tick, written by dispatchTasks before the due check; isOverdue measures from it.
         */
        private long repeatPeriod;
        /**
         * Default used by the single-argument constructor, so such tasks run on the main thread.
         */
        private boolean isRunOnUi = true;
        private boolean isRunAtInit = false;
        private boolean isPause = false;
        private boolean isDestroy = false;
        private long addedAt;
        /**
         * Stays 0 until the first run, and isOverdue ignores tasks whose lastRunAt is still 0.
         */
        private long lastRunAt;

        /**
         * @param interval 每次工作执行间隔  0代表不进行轮询
         */
        public RepeatTask(long interval) {
            this.interval = interval;
        }

        public long getAddedAt() {
            return addedAt;
        }

        public long getInterval() {
            return interval;
        }

        public long getLastRunAt() {
            return lastRunAt;
        }

        public long getRepeatPeriod() {
            return repeatPeriod;
        }

        public boolean isDestroy() {
            return isDestroy;
        }

        public boolean isPause() {
            return isPause;
        }

        public boolean isRunOnUi() {
            return isRunOnUi;
        }

        public void setAddedAt(long addedAt) {
            this.addedAt = addedAt;
        }

        public void setDestroy(boolean destroy) {
            isDestroy = destroy;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setLastRunAt(long lastRunAt) {
            this.lastRunAt = lastRunAt;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }

        public void setRepeatPeriod(long repeatPeriod) {
            this.repeatPeriod = repeatPeriod;
        }

        public void setRunAtInit(boolean runAtInit) {
            isRunAtInit = runAtInit;
        }

        public void setRunOnUi(boolean runOnUi) {
            isRunOnUi = runOnUi;
        }

        /**
         * @param interval 每次工作执行间隔  0代表不进行轮询
         */
        public RepeatTask(long interval, boolean runOnUi) {
            this.interval = interval;
            this.isRunOnUi = runOnUi;
        }

        public RepeatTask(long interval, boolean runOnUi, boolean runAtInit) {
            this.interval = interval;
            this.isRunOnUi = runOnUi;
            this.isRunAtInit = runAtInit;
        }

        @Override
        public String toString() {
            return "\n{\n" +
                    "this: \"" + super.toString() + "\", \n" +
                    "interval:" + interval + ", \n" +
                    "repeatPeriod:" + repeatPeriod + ", \n" +
                    "isRunOnUi:" + isRunOnUi + ", \n" +
                    "isRunAtInit:" + isRunAtInit + ", \n" +
                    "addedAt:" + addedAt + ", \n" +
                    "lastRunAt:" + lastRunAt + ", \n" +
                    "isPause:" + isPause + "\n" +
                    "isDestroy:" + isDestroy + "\n" +
                    "}\n";
        }

        @Override
        public abstract void run();

        /**
         * Static accessor for the runAtInit flag, which has no public getter.
         */
        static boolean shouldRunAtInit(RepeatTask task) {
            return task.isRunAtInit;
        }

        /**
         * A task is due when a whole number of intervals has passed since lastRunAt; tick 0 and
         * interval 0 never count. Example: lastRunAt 4 and interval 3 make ticks 7, 10 and 13 due.
         */
        protected boolean isDue(long period) {
            if (interval == 0) return false;
            return period > 0 && (period - lastRunAt) % interval == 0;
        }

        /**
         * Catches a task that missed its due tick, for example after a pause or an interval
         * change. With lastRunAt 4 and interval 3, tick 8 gives 8 - 4 = 4 > 3, so the task fires
         * even though (8 - 4) % 3 is not 0.
         */
        protected boolean isOverdue() {
            LogzTagUtils.d("LiveRepeatedTaskManager " + (lastRunAt > 0 && repeatPeriod - lastRunAt > interval));
            return lastRunAt > 0 && (repeatPeriod - lastRunAt) > interval;
        }
    }
}
