/*
 * Field-less class whose instances carry nothing beyond their type.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * 同步服务端用户信息
 */
public class UpdateSyncServerInfoEvent {
    public UpdateSyncServerInfoEvent() {
    }
}
