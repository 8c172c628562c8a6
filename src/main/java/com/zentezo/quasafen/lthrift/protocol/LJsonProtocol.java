/*
 * Converts between byte payloads and typed objects with the shared GsonHelper.customGson, wrapping
 * any Gson failure in an ITException that keeps the original stack trace.
 */
package com.zentezo.quasafen.lthrift.protocol;

import com.zentezo.quasafen.lthrift.service.ITException;
import com.zentezo.quasafen.lthrift.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 基于Gson实现的Json协议解析
 *
 */
public class LJsonProtocol implements LProtocol {
    @Override
    public <T> T decode(byte[] body, Type type) throws Exception {
        // Bytes become text with the platform default charset; if parsing that as JSON fails, the
        // text is re-serialized as a JSON string literal and parsed again, so a body like hello
        // becomes "hello" and can still decode to a String.
        T t = null;
        try {
            t = GsonHelper.customGson.fromJson(new String(body), type);
        } catch (Exception e) {
            try {
                t = GsonHelper.customGson.fromJson(GsonHelper.customGson.toJson(new String(body)), type);
            } catch (Exception e2) {
                // Only the second failure's message and stack trace are kept; the first parse
                // error is dropped.
                Exception exception = new ITException(ITException.DECODE_EXCEPTION, "decode error:" + e2.getMessage());
                exception.setStackTrace(e2.getStackTrace());
                throw exception;
            }
        }
        return t;
    }

    @Override
    public byte[] encode2Byte(Map<String, Object> map) throws Exception {
        try {
            // getBytes also uses the platform default charset, matching decode.
            return GsonHelper.customGson.toJson(map).getBytes();
        } catch (Exception e) {
            Exception exception = new ITException(ITException.ENCODE_EXCEPTION, "encode error:" + e.getMessage());
            exception.setStackTrace(e.getStackTrace());
            throw exception;
        }
    }

    @Override
    public String encode2String(Map<String, Object> map) throws Exception {
        try {
            return GsonHelper.customGson.toJson(map);
        } catch (Exception e) {
            Exception exception = new ITException(ITException.ENCODE_EXCEPTION, "encode error:" + e.getMessage());
            exception.setStackTrace(e.getStackTrace());
            throw exception;
        }
    }
}
