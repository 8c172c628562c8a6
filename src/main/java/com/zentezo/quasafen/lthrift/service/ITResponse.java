package com.zentezo.quasafen.lthrift.service;

/**
 * The response entity for the response of thrift framework.
 * @param <T> the type of the response data.
 */
public class ITResponse<T> {

    /**
     * The result code.
     */
    public int code;
    /**
     * The response data, it is what you want.
     */
    public T data;
    /**
     * the extra message.
     */
    public String msg;
}
