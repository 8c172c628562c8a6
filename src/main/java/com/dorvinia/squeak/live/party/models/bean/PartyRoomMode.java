/*
 * Source-only annotation whose int constants, 1 and 2, name the room modes; it does not exist at
 * runtime.
 */
package com.dorvinia.squeak.live.party.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PartyRoomMode {
    /**
     * 趣玩模式
     */
    int FUNMODE = 1;

    /**
     * 约会
     */
    int MEET = 2;
}
