/*
 * Carries the users fetched from the server; GeneralUserInfoUtil posts it on the default EventBus
 * after saving them.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.squeak.common.base.utils.database.db.User;

import java.util.List;

public class GeneralQueryUserInfosEvent {
    private List<User> users;

    public GeneralQueryUserInfosEvent(List<User> users) {
        super();
        this.users = users;
    }

    public List<User> getUsers() {
        return users;
    }

}
