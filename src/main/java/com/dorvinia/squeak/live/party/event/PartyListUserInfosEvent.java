package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

/**
 * Fresh infos of the users on the seats.
 */
public class PartyListUserInfosEvent {

    private final List<User> users;

    public PartyListUserInfosEvent(List<User> users) {
        this.users = users;
    }

    public List<User> getUsers() {
        return users;
    }
}
