/*
 * Start-up task that asks the server for the app config of this package, sending the config id
 * that AppConfig holds now. run returns true once the request is subscribed, without waiting for
 * the reply. On success only the config id is logged. Failure is left to SceneObserver's own
 * handling.
 */
package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

/**
 * Asks the server for the app config newer than the one kept (by its config id); the scene saves
 * what comes back into AppConfig.
 */
public class InitAppConfigTask extends Task {

    @Override
    public boolean run() {
        CommonSceneWrapper.getInstance()
                .sendITRequestAppConfigScene(ApplicationContext.getPackageName(), AppConfig.getInstance().configId)
                .asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseAppConfig>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseAppConfig> result) {
                        // The tag is set right before the log call, so the line is logged under
                        // this class's path.
                        LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/InitAppConfigTask");
                        LogzTagUtils.d("app config configId=%s", AppConfig.getInstance().configId);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // Passes the failure on to SceneObserver's default handling and adds
                        // nothing.
                        super.onFailed(e);
                    }
                });
        return true;
    }

    @Override
    public String toString() {
        return "InitAppConfig";
    }
}
