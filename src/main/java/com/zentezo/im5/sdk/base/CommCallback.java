package com.zentezo.im5.sdk.base;

public interface CommCallback {
    void onSuccess();

    void onFail(int errType, int errCode, String errMsg);
}
