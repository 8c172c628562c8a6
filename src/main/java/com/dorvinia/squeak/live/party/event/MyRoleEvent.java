package com.dorvinia.squeak.live.party.event;

import java.util.List;

/**
 * The current user's roles in the party.
 */
public class MyRoleEvent {

    public final List<Integer> rolesListList;

    public MyRoleEvent(List<Integer> rolesListList) {
        this.rolesListList = rolesListList;
    }

    public List<Integer> getRolesListList() {
        return rolesListList;
    }
}
