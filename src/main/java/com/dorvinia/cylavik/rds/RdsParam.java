package com.dorvinia.cylavik.rds;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one RDS event, built with {@code RdsParam.create(key, value).put(key, value)}.
 */
public class RdsParam {

    private final HashMap<String, Object> params = new HashMap<>();

    public static RdsParam create(String key, Object value) {
        return new RdsParam().put(key, value);
    }

    public RdsParam put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
