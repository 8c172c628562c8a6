/*
 * Carries a user id, read-only after construction through getUserId.
 */
package com.dorvinia.squeak.im.im.event;

public class RequestUserWearInfo {
    private long userId;

    public RequestUserWearInfo(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
