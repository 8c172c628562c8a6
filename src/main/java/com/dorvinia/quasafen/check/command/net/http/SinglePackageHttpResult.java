/*
 * Holds the timing and outcome of one HTTP request attempt: phase costs, connection and TLS flags,
 * the peer IP and whether the call succeeded. HttpTask fills one instance through listener
 * callbacks, snapshots it with clone and clears it with reset for the next attempt, while
 * HttpResult aggregates the snapshots.
 */
package com.dorvinia.quasafen.check.command.net.http;

import com.dorvinia.quasafen.check.command.bean.CommandStatus;
import com.dorvinia.quasafen.check.command.net.NetCommandResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePackageHttpResult extends NetCommandResult implements Cloneable {

    /**
     * 请求返回第一个字节的耗时
     */
    protected long firstByteCost;

    /**
     * 根据请求的来分析
     */
    public long totalCost;

    /**
     * 响应体
     */
    protected String response;

    /**
     * dns 耗时
     */
    public long dnsCost;

    /**
     * socket 链接成功建立所耗时间
     */
    public long connCost;

    /**
     * Set from the connect event; pare counts these as connection successes.
     */
    public boolean isConnSuccess;

    public long sslCost;

    public boolean isSslSuccess;

    public String ip;

    /**
     * 本次请求是否成功
     */
    public boolean isCallSuccess;

    public SinglePackageHttpResult(String url) {
        super(url);
    }

    /**
     * 保留当前命令执行的状态
     */
    SinglePackageHttpResult setStatus(CommandStatus status) {
        this.status = status;
        return this;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getResponse() {
        return response;
    }

    /**
     * Clears the values that the next request's callbacks and HttpTask will refill.
     */
    public void reset() {
        firstByteCost = 0;
        totalCost = 0;
        response = null;

        connCost = 0;
        dnsCost = 0;
        sslCost = 0;
        isSslSuccess = false;
        ip = null;

        isCallSuccess = false;
    }

    public SinglePackageHttpResult setResponse(String response) {
        this.response = response;
        return this;
    }

    @Override
    public JSONObject toJson() {
        JSONObject http = super.toJson();
        try {
            /**
             * 返回第一个字节的时间
             */
            http.put("firstByteCost", firstByteCost);
            /**
             * 调用请求的总时间
             */
            http.put("totalCost", totalCost);

            // connCost is exported under the key socketCost.
            http.put("socketCost", connCost);

            http.put("dnsCost", dnsCost);

            http.put("sslCost", sslCost);
            http.put("sslStatus", isSslSuccess);

            http.put("ip", ip);

            http.put("requestStatus", isCallSuccess);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return http;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
