/*
 * Field-less class; an instance signals by its type alone and carries no data.
 */
package com.dorvinia.squeak.common.base.event;

public class UpdateDynamicSyncServerInfoEvent {
    public UpdateDynamicSyncServerInfoEvent() {
    }
}
