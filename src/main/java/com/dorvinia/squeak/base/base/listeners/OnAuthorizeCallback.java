package com.dorvinia.squeak.base.base.listeners;

/**
 * Receives the result of a third-party authorization (see IHostModuleService.startWxAuthorize).
 */
public interface OnAuthorizeCallback {
}
