/*
 * Times HTTP requests to one URL in up to PARTS rounds and reports each round's per-request
 * results through HttpCallback. Each round runs a new HttpTask with ceil(countPerRoute / PARTS)
 * requests; the first round is marked not keep-alive and later rounds keep-alive. Example:
 * countPerRoute 5 gives min(2, 5) = 2 rounds of ceil(2.5) = 3 requests each, and countPerRoute 1
 * gives one round of 1. With countPerRoute 0 no round runs and the callback is never called.
 * stop() sets a flag and cancels the current task, and the callback status reflects that flag.
 */
package com.dorvinia.quasafen.check.command.net.http;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvinia.quasafen.check.command.CommandPerformer;
import com.dorvinia.quasafen.check.command.bean.CommandStatus;
import com.dorvinia.socket.network.util.LogUtils;

import java.util.List;

public class Http implements CommandPerformer {
    private HttpTask task;
    private Config config;
    private HttpCallback callback;
    /**
     * Number of rounds the total count is split into; the round count is also capped by
     * countPerRoute.
     */
    private final int PARTS = 2;

    private boolean isUserStop = false;
    public static final String SMALL_FILE = "small_file";

    public static class Config {
        public Config(@NonNull String mUrl, int countPerRoute, long interval) {
            this.url = mUrl;
            this.countPerRoute = countPerRoute;
            this.interval = interval;
        }

        private String url;
        // 总发包数，分为PARTS轮发送
        private int countPerRoute;

        // 间隔发包时间
        private long interval;

        public long getInterval() {
            return interval;
        }

        public String getUrl() {
            return url;
        }
    }


    /**
     * config is required, while callback may be null, in which case results are simply not
     * reported.
     */
    public Http(Config config, HttpCallback callback) {
        if (config == null) {
            throw new NullPointerException("config is null");
        }
        this.config = config;
        this.callback = callback;
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public void run() {
        // Cleared on every run so a stop from an earlier run does not mark this one as
        // user-stopped.
        isUserStop = false;

        long startTime = SystemClock.elapsedRealtime();
        String url = config.getUrl();
        // An empty or null URL ends the run at once with a null result and the unknown-host
        // status.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onHttpFinish(null, CommandStatus.CMD_STATUS_ERROR_UNKNOW_HOST);
            }
            return;
        }

        boolean isKeepAlive = false;
        for (int i = 0; i < Math.min(PARTS, config.countPerRoute); i++) {
            task = new HttpTask(url, (int) Math.ceil((double) config.countPerRoute / (double) PARTS),
                    config.interval, isKeepAlive);
            List<SinglePackageHttpResult> singlePackageHttpResults = task.run();

            HttpResult httpResult = new HttpResult(url);

            httpResult.setPingPackages(singlePackageHttpResults);
            httpResult.setKeepAlive(isKeepAlive);
            LogUtils.info("QUASAFEN_CHECK", "run() [command invoke time]:" + (SystemClock.elapsedRealtime() - startTime) + " ms");
            if (callback != null) {
                // Called once per round, so a full run gives the callback up to PARTS results.
                callback.onHttpFinish(httpResult, isUserStop ? CommandStatus.CMD_STATUS_USER_STOP : CommandStatus.CMD_STATUS_SUCCESSFUL);
            }
            isKeepAlive = true;
        }
    }

    @Override
    public void stop() {
        // The flag is set before cancelling so the round that returns because of the cancel
        // reports user stop rather than success.
        isUserStop = true;
        if (task != null) {
            task.cancel();
        }
    }
}
