// Stand-in for Huawei HMS push (com.huawei.hms / com.huawei.hmf), which no registry serves: a plain stand-in for a device without HMS Core.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.forException(new ApiException("HMS Core not available", HmsInstanceId.HMS_CORE_NOT_AVAILABLE));
    }

    public Task<Void> turnOffPush() {
        return Task.forException(new ApiException("HMS Core not available", HmsInstanceId.HMS_CORE_NOT_AVAILABLE));
    }
}
