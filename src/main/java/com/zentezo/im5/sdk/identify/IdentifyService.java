package com.zentezo.im5.sdk.identify;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.service.BaseService;

/**
 * Identifies the long link: what the engine sends when it connects (the request head with the
 * account's uin and session) and how the server's answer is read.
 */
public class IdentifyService extends BaseService {
    private static final String TAG = "im5.IdentifyService";
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_OK = 2;

    public byte[] getIdentifyBuffer() {
        return Header.getHead().toByteArray();
    }

    /**
     * STATUS_OK when the server's answer has rcode 0.
     */
    public int handleIdentifyResp(byte[] identifyBuf, byte[] hashBuf) {
        if (identifyBuf == null) {
            return STATUS_FAIL;
        }
        try {
            AuthReqResp.Ret ret = AuthReqResp.Ret.parseFrom(identifyBuf);
            Logs.i(TAG, "handleIdentifyResp() rcode=" + ret.getRcode());
            return ret.getRcode() == 0 ? STATUS_OK : STATUS_FAIL;
        } catch (InvalidProtocolBufferException e) {
            Logs.e(TAG, "handleIdentifyResp() " + e.getMessage());
            return STATUS_FAIL;
        }
    }
}
