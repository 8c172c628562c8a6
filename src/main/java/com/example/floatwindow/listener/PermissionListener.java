/*
 * Two-outcome callback with no-argument onSuccess and onFail methods.
 */
package com.example.floatwindow.listener;

public interface PermissionListener {
    void onSuccess();
    void onFail();
}
