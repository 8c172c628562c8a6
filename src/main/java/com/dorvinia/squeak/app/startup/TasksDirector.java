/*
 * Declares every startup task and its category, builds them through TasksBuilder and keeps the
 * resulting lists for StartUpManger. setAdjust must be called before buildTasks, because
 * buildTasks reads the flag once to decide on compression. Until buildTasks runs, every getter
 * returns null. The lists kept are the builder's own list objects.
 */
package com.dorvinia.squeak.app.startup;

import com.elvofen.analysis.tiya.TiyaAnalyticsImpl;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.app.startup.task.AsyncTask;
import com.dorvinia.squeak.app.startup.task.BaseInitTask;
import com.dorvinia.squeak.app.startup.task.GroupSpaceMiniTask;
import com.dorvinia.squeak.app.startup.task.IMGrayscaleTestTask;
import com.dorvinia.squeak.app.startup.task.InitAnrMonitor;
import com.dorvinia.squeak.app.startup.task.InitAppConfigTask;
import com.dorvinia.squeak.app.startup.task.InitEventBusAndRongPushTask;
import com.dorvinia.squeak.app.startup.task.InitFixSystemBugTask;
import com.dorvinia.squeak.app.startup.task.InitPushTask;
import com.dorvinia.squeak.app.startup.task.InitTekiApmTask;
import com.dorvinia.squeak.app.startup.task.CylaVikCoreTask;
import com.dorvinia.squeak.app.startup.task.LoaderLibraryTask;
import com.dorvinia.squeak.app.startup.task.LoganTask;
import com.dorvinia.squeak.app.startup.task.QaTask;
import com.dorvinia.squeak.app.startup.task.StartUpSyncEventTask;
import com.dorvinia.squeak.app.startup.task.TabInitTask;
import com.dorvinia.squeak.app.startup.task.ThirdPartyInitTask;
import com.dorvinia.squeak.app.startup.task.WebViewTask;
import com.dorvinia.squeak.common.base.Task;

import java.util.List;

/**
 * 获取将build好的任务
 */
class TasksDirector {
    private List<Task> uiTasks;
    private List<Task> initTasks;
    private List<Task> delayAsyncTasks;
    private List<Task> asyncTasks;
    private List<Task> beforeCoreInitTasks;
    /**
     * When true, buildTasks compresses the init, async and delayed async lists.
     */
    private boolean adjust;

    void buildTasks() {
        // Only the relative order within one category matters. Before-core and UI tasks run
        // serially in the order added here. Init, async and delayed tasks are each submitted to
        // the IO executor, and init tasks are awaited before async ones start. Placement in the
        // chain does not set a task's category, so a task listed under a heading comment can still
        // go to another list, as the system-bug task listed under other tasks goes to before-core.
        TasksBuilder tasksBuilder = new TasksBuilder()
                //以下为核心库初始化前执行的基础任务
                .add(new BaseInitTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(new TiyaAnalyticsImpl(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(TiyaAnalyticsImpl.getLIZHITrackerImpl(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(TiyaAnalyticsImpl.getCobubReport(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)

                .add(new AsyncTask.InitNetProxyTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(new AsyncTask.InitSessionUserChangedListenerTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(new LoaderLibraryTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(new InitEventBusAndRongPushTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)

                //以下为其他任务
                .add(new InitTekiApmTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(new InitAnrMonitor(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)
                .add(new InitPushTask(), StartUpManger.INIT_TASK_TYPE)
                .add(new LoganTask(), StartUpManger.INIT_TASK_TYPE)
                .add(new InitFixSystemBugTask(), StartUpManger.BEFORE_CORE_INIT_TASK_TYPE)

                //以下为客户端框架相关任务
                .add(new CylaVikCoreTask.InitImageLoader(), StartUpManger.INIT_TASK_TYPE)
                .add(new CylaVikCoreTask.InitHttps(), StartUpManger.INIT_TASK_TYPE)
                //以上为客户端框架相关任务

                //以下为UI线程任务
                .add(new ThirdPartyInitTask.TencentBugly(), StartUpManger.UI_TASK_TYPE)
                .add(new ThirdPartyInitTask.Rds(), StartUpManger.UI_TASK_TYPE)
                .add(new ThirdPartyInitTask.AnalyticsTask(), StartUpManger.UI_TASK_TYPE)
                .add(new ThirdPartyInitTask.AppsFlyerTask(), StartUpManger.UI_TASK_TYPE)
                .add(new TabInitTask(), StartUpManger.UI_TASK_TYPE)
                .add(new GroupSpaceMiniTask(), StartUpManger.UI_TASK_TYPE)
                //以下为非紧急任务
                .add(new ThirdPartyInitTask.SmgeneralTask(), StartUpManger.ASYNC_TASK_TYPE)
                .add(new WebViewTask(), StartUpManger.ASYNC_TASK_TYPE)
                .add(new StartUpSyncEventTask(), StartUpManger.ASYNC_TASK_TYPE)
                //以上为非紧急任务

                //以下为延迟异步任务
                .add(new AsyncTask.BaseAsyncTask(), StartUpManger.DELAY_ASYNC_TASK_TYPE)
                .add(new InitAppConfigTask(), StartUpManger.DELAY_ASYNC_TASK_TYPE)
                .add(new IMGrayscaleTestTask(), StartUpManger.DELAY_ASYNC_TASK_TYPE);
                //以上为延迟异步任务


        if (ApplicationUtils.IS_DEBUG) {
            // Added only in debug builds and before compression, so it may be merged with other
            // petty async tasks.
            tasksBuilder.add(new QaTask(), StartUpManger.ASYNC_TASK_TYPE);
        }

        // Compression runs after every add, including the debug one, so all added tasks are
        // eligible for merging.
        if (adjust) {
            tasksBuilder.compressTasks();
        }

        // The references are read after compression, because compressTasks replaces the builder's
        // init, async and delayed lists with new ones.
        uiTasks = tasksBuilder.getUiTasks();
        initTasks = tasksBuilder.getInitTasks();
        delayAsyncTasks = tasksBuilder.getDelayAsyncTasks();
        asyncTasks = tasksBuilder.getAsyncTasks();
        beforeCoreInitTasks = tasksBuilder.getBeforeCoreInitTasks();
    }

    List<Task> getAsyncTasks() {
        return asyncTasks;
    }

    List<Task> getBeforeCoreInitTasks() {
        return beforeCoreInitTasks;
    }

    List<Task> getDelayAsyncTasks() {
        return delayAsyncTasks;
    }

    List<Task> getInitTasks() {
        return initTasks;
    }

    List<Task> getUiTasks() {
        return uiTasks;
    }

    void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }
}
