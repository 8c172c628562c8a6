// Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves: a plain stand-in for a device without HMS Core.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
