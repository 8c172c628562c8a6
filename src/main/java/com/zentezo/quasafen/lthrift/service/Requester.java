package com.zentezo.quasafen.lthrift.service;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The entity of the request to be sent.
 */
public class Requester {

    /**
     * Interceptors always receive this path. The path that is actually sent can be replaced in
     * onPrepare.
     */
    public String path;// Request path
    public Map<String, Object> parameters;// The request parameters
    public Type returnType;// The return type, the type of the request result to be converted

    public Requester() {

    }

    public Requester(String path, Map<String, Object> parameters, Type returnType) {
        this.path = path;
        this.parameters = parameters;
        this.returnType = returnType;
    }
}
