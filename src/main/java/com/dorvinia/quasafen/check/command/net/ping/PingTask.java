/*
 * Runs the system ping command against one address and turns its output into per-packet results.
 * run builds the command from the count and interval, hands it to the inherited executeCommand,
 * then splits the returned text into lines. Only lines accepted by the inherited matchPattern
 * become successful entries carrying a delay and sequence number. The running flag, set at the
 * start of run and cleared by markStopped, decides whether run returns the list or null.
 */
package com.dorvinia.quasafen.check.command.net.ping;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvinia.quasafen.check.command.bean.CommandStatus;
import com.dorvinia.quasafen.check.command.net.NetCommandTask;
import com.dorvinia.socket.network.util.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PingTask extends NetCommandTask<List<SinglePackagePingResult>> {

    private final static String TAG = "QUASAFEN_CHECK.PingTask";

    private InetAddress targetAddress; //ping的目标地址
    private int count; //发送的信息数量
    private long interval; //每两条信息的间隔(毫秒)

    /**
     * Defaults to 4 packets sent 1000 ms apart.
     */
    PingTask(@NonNull InetAddress targetAddress) {
        this(targetAddress, 4, 1000);
    }

    /**
     * 工作线程执行的任务
     *
     * @param targetAddress ip地址
     * @param count         发送次数
     * @param interval      发送间隔
     */
    PingTask(@NonNull InetAddress targetAddress, int count, long interval) {
        super();
        this.targetAddress = targetAddress;
        this.count = count;
        this.interval = interval;
    }

    @Override
    protected void onLineRead(String line) {
    }

    @Override
    public List<SinglePackagePingResult> run() {
        running = true;
        String targetAddr = (targetAddress == null) ? "" : targetAddress.getHostAddress();
        // Converts milliseconds to seconds for -i; the -W wait is that value times count, so the
        // defaults give -c 4 -i 1.000000 -W 4.000000.
        float max_wait = interval / 1000.0f;
        this.command = String.format(Locale.US, "ping -c %d -i %f -W %f %s", count, max_wait, max_wait * count, targetAddr);
        LogUtils.info(TAG, "[command]:" + command);

        // A fresh list per run, so results from an earlier run are not carried over.
        this.results = new ArrayList<>();
        //执行子进程
        try {
            String cmdRes = executeCommand(command);
            if (cmdRes == null) {
                cmdRes = "";
            }
            LogUtils.info(TAG, "[cmdRes]:" + cmdRes.replace("\n", "    "));

            List<SinglePackagePingResult> pingResultList = paresPingResultList(cmdRes);

            LogUtils.debug(TAG, String.format("[thread]:%d, [ping]:%s", Thread.currentThread().getId(), pingResultList.toString()));
            this.results.addAll(pingResultList);
        } catch (IOException | InterruptedException ex) {
            // Errors are only logged; run still returns whatever was collected, which may be an
            // empty list.
            LogUtils.error(TAG, ex);
        }

        // If markStopped ran during execution, running is false and the caller gets null instead
        // of the list.
        return running ? this.results : null;
    }

    private List<SinglePackagePingResult> paresPingResultList(String cmdRes) {
        List<SinglePackagePingResult> ret = new ArrayList<>();
        // No output at all is recorded as one network-error entry with delay 0, which
        // PingResult.lossRate counts as lost.
        if (TextUtils.isEmpty(cmdRes)) {
            SinglePackagePingResult singlePackagePingResult = new SinglePackagePingResult(targetAddress.getHostAddress());
            singlePackagePingResult.setStatus(CommandStatus.CMD_STATUS_NETWORK_ERROR);
            singlePackagePingResult.setDelay(0);
            ret.add(singlePackagePingResult);
        } else {
            String[] results = cmdRes.split("\\n");
            for (String result : results) {
                SinglePackagePingResult tmpResult = parseSinglePackageInput(result);
                if (tmpResult != null) {
                    ret.add(tmpResult);
                }
            }
        }
        return ret;
    }

    private SinglePackagePingResult parseSinglePackageInput(String input) {
        if (TextUtils.isEmpty(input)) {
            LogUtils.warn(TAG, "parseSinglePackageInput() input string is empty!");
            return null;
        }

        SinglePackagePingResult ret = null;
        // Lines the pattern does not accept yield null and are dropped by paresPingResultList.
        if (matchPattern(input).find(0)) {
            ret = new SinglePackagePingResult(targetAddress.getHostAddress());
            ret.setStatus(CommandStatus.CMD_STATUS_SUCCESSFUL);
            ret.setDelay(Float.parseFloat(parseDelayField(extractDelay(input))));
            ret.setSequence(Integer.parseInt(parseField(extractSequence(input))));
        }
        return ret;
    }

    @Override
    protected void markStopped() {
        running = false;
    }

    @Override
    protected void logErrorInfo(String errorData) {
        // Empty error text is not logged.
        if (!TextUtils.isEmpty(errorData)) {
            LogUtils.error(TAG, "parseErrorInfo() [icmp_seq]: [error data]:" + errorData);
        }
    }
}
