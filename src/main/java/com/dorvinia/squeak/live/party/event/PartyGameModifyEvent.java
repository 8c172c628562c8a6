package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.squeak.live.meet.game.StartGameCommentCardScene;

/**
 * The game card of a comment is to be edited.
 */
public class PartyGameModifyEvent extends BaseEvent<StartGameCommentCardScene> {

    public PartyGameModifyEvent(StartGameCommentCardScene data) {
        super(data);
    }
}
