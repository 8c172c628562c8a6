package com.dorvinia.cylavik.liveinteractive.idl;

/**
 * Result of an IDL (long connection) request.
 */
public interface IDLResultCallback {

    /**
     * @param msg the reply's data, as the server sent it
     */
    void onResultSuccess(String msg);

    /**
     * @param code an IDLConstant code or the server's code
     */
    void onResultFailure(int code, String msg);
}
