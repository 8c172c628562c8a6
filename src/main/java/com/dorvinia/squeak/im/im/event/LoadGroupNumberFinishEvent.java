/*
 * Carries one group id, unboxed from a Long that must be non-null.
 */
package com.dorvinia.squeak.im.im.event;

public class LoadGroupNumberFinishEvent {
    public long mGroupId;

    public LoadGroupNumberFinishEvent(Long groupId) {
        mGroupId = groupId;
    }
}
