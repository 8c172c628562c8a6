/*
 * Adds a per-packet hook alongside the final ping result callback.
 */
package com.dorvinia.quasafen.check.command.net.ping;

public interface PingCallback2 extends PingCallback {
    /**
     * 获取ping的结果中每条消息的回复结果
     * @param pingResult 单个包的ping结果
     */
    void onPing(SinglePackagePingResult pingResult);
}
