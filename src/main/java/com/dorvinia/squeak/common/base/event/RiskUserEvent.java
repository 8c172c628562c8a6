package com.dorvinia.squeak.common.base.event;

import com.dorvinia.squeak.common.base.utils.database.db.User;

import java.util.List;

/**
 * Users found to be risky (RiskUserManager), so chats with them can warn.
 */
public class RiskUserEvent {
    private final List<User> users;

    public RiskUserEvent(List<User> users) {
        this.users = users;
    }

    public List<User> getUsers() {
        return users;
    }
}
