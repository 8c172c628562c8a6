package com.zentezo.quasafen.lthrift.protocol;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Turns request parameters into a body and a reply body into the requested type.
 */
public interface LProtocol {
    <T> T decode(byte[] body, Type type) throws Exception;

    byte[] encode2Byte(Map<String, Object> map) throws Exception;

    String encode2String(Map<String, Object> map) throws Exception;
}
