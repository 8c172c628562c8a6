/*
 * Pings a host in two ways. getPingInfo runs PingNet on the IO executor and hands the text to a
 * callback. ping2 blocks the caller, runs the system ping command once and waits up to one second.
 * On the blocking path, a Worker thread waits for the process and fills a ProcessStatus it shares
 * with executePing. After join, executePing treats a status still holding its start value as a
 * timeout.
 */
package com.dorvinia.cylavik.netcheck.util;

import android.os.Build;

import com.dorvinia.cylavik.netcheck.R;
import com.dorvinia.cylavik.netcheck.checker.callback.IPingIPCallback;
import com.dorvinia.cylavik.netcheck.checker.model.PingNet;
import com.dorvinia.cylavik.netcheck.checker.model.PingNetEntity;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

/**
 * @Description Net网络工具类
 */
public class HttpUtils {

    private static ProcessStatus executePing(long timeoutMillis, String host)

            throws IOException, InterruptedException, TimeoutException {
        final Process process;
        // Releases up to Jelly Bean get the absolute binary path; newer ones rely on the shell
        // search path to find ping.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + host);
        } else {
            process = Runtime.getRuntime().exec("ping -c 1 " + host);
        }

        final Worker worker = new Worker(process);
        worker.start();
        final ProcessStatus processStatus = worker.getProcessStatus();

        try {
            // join returns after timeoutMillis even if the worker is still blocked in waitFor;
            // with 1000 from ping2, a ping still running after one second leaves exitCode at
            // CODE_STARTED.
            worker.join(timeoutMillis);
            final int exit = processStatus.exitCode;
            // 仍为初始值说明进程未在超时时间内结束
            if (exit == ProcessStatus.CODE_STARTED) {
                worker.interrupt();
                throw new TimeoutException();
            }
        } catch (InterruptedException ex) {
            worker.interrupt();
            throw ex;
        } finally {
            // Runs on every path, whether normal completion, timeout or interruption, so the ping
            // process does not outlive this method.
            process.destroy();
        }

        return processStatus;
    }

    private static class ProcessStatus {
        /**
         * Sentinel meaning waitFor has not returned yet; any real exit code written by Worker
         * replaces it.
         */
        public static final int CODE_STARTED = -257;

        /**
         * Volatile because Worker writes these fields while the thread in executePing reads them
         * after join.
         */
        public volatile String output;
        public volatile int exitCode = CODE_STARTED;

    }

    private static class Worker extends Thread {
        private final Process process;
        private ProcessStatus ps;

        public ProcessStatus getProcessStatus() {
            return ps;
        }

        private Worker(Process process) {
            this.process = process;
            ps = new ProcessStatus();
        }

        @Override
        public void run() {
            try {
                // Output is read only after the process has ended, so it is collected in one pass
                // and stored in a single write.
                ps.exitCode = process.waitFor();
                InputStream is = process.getInputStream();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line).append("\n");
                    }
                    ps.output = buffer.toString();
                } finally {
                }
            } catch (IOException e) {
            } catch (InterruptedException ignore) {
                // Restores the interrupt flag that waitFor cleared when it threw, for example
                // after executePing interrupts this worker on timeout.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void getPingInfo(String ipadress, IPingIPCallback ipingFinish) {
        final StringBuffer sb = new StringBuffer();
        // The callback runs on the executor thread, not the caller's; with a null callback the
        // ping still runs and its result is dropped.
        ThreadExecutor.IO.execute(() -> {
            PingNetEntity netEntity = new PingNetEntity(ipadress, 4, 5000, sb);
            netEntity.getResultBuffer().delete(0, (int) (netEntity.getResultBuffer().length()));
            String content = PingNet.ping(netEntity);
            if (ipingFinish != null) {
                ipingFinish.pingFinish(content);
            }
        });
    }


    public static String ping2(String ip) throws Exception {
        ProcessStatus ps = executePing(1000, ip);
        return ps != null ? ps.output : ResUtil.getString(R.string.error);

    }
}
