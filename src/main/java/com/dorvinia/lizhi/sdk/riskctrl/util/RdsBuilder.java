/*
 * Collects the outcome of one verification attempt through chained setters, and build() serializes
 * it to a JSON string with Gson. Unset numeric fields appear as 0, while unset strings are left
 * out because Gson skips null values by default.
 */
package com.dorvinia.lizhi.sdk.riskctrl.util;

import com.google.gson.Gson;

/**
 * 上报数据类
 */
public class RdsBuilder {
    /**
     * These are the values meant for success(). Because they are static, Gson leaves them out of
     * the JSON.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    private int verifyType; // 当前验证方式
    private long verifyId; // 验证码ID
    private int success; // 是否验证成功
    private int errorCode; // 错误码
    private String errorMsg; // 错误信息
    private String statistics; // 用户验证过程数据

    /**
     * A new Gson is created on each call, and field names become the JSON keys. Example:
     * verifyType(2).success(SUCCESS).build() gives
     * {"verifyType":2,"verifyId":0,"success":0,"errorCode":0}.
     */
    public String build() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public RdsBuilder verifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public RdsBuilder verifyId(long verifyId) {
        this.verifyId = verifyId;
        return this;
    }

    public RdsBuilder success(int success) {
        this.success = success;
        return this;
    }

    public RdsBuilder errorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public RdsBuilder errorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public RdsBuilder statistics(String statistics) {
        this.statistics = statistics;
        return this;
    }
}
