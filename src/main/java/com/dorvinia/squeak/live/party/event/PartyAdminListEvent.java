/*
 * Carries the party's admin list as its data payload, through the BaseEvent constructor.
 */
package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import java.util.List;

/**
 * The party's admins.
 */
public class PartyAdminListEvent extends BaseEvent<List<User>> {

    public PartyAdminListEvent(List<User> data) {
        super(data);
    }
}
