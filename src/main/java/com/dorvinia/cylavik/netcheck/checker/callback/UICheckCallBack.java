/*
 * Abstract base that callers can subclass for network-check callbacks.
 */
package com.dorvinia.cylavik.netcheck.checker.callback;

public abstract class UICheckCallBack implements NetCheckCallBack {
}
