package com.dorvinia.quasafen.check.command.net.ping;

import com.dorvinia.quasafen.check.command.bean.CommandStatus;

/**
 * Receives the merged result once the ping command finishes, with its overall status.
 */
public interface PingCallback {
    /**
     * 获取ping的结果
     *
     * @param pingResult ping 的结果
     * @param status     ping 的执行状态
     */
    void onPingFinish(PingResult pingResult, CommandStatus status);
}
