package com.dorvinia.cylavik.permission;

/**
 * A permission that cannot be requested at run time.
 */
public class UnSupportPermissionException extends RuntimeException {
    public UnSupportPermissionException(String message) {
        super(message);
    }
}
