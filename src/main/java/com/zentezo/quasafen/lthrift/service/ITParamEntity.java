package com.zentezo.quasafen.lthrift.service;

import java.util.Map;

/**
 * What an ITInterceptor sees (and may change) before a request is encoded: path, headers and
 * parameters.
 */
public class ITParamEntity {
    public String path;
    public Map<String, String> headers;
    public Map<String, Object> params;

    public ITParamEntity(String path, Map<String, String> headers, Map<String, Object> params) {
        this.path = path;
        this.headers = headers;
        this.params = params;
    }
}
