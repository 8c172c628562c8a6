// Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves: a plain stand-in for a device without HMS Core.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** Tokens come from HMS Core; without it every call fails with an ApiException. */
public class HmsInstanceId {
    /** HMS Core is not installed. */
    public static final int HMS_CORE_NOT_AVAILABLE = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS Core not available", HMS_CORE_NOT_AVAILABLE);
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS Core not available", HMS_CORE_NOT_AVAILABLE);
    }
}
