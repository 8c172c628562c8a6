package com.dorvinia.squeak.live.party.event;

/**
 * Opens a party game: from the entrance (isFromEntrance) or from a game card.
 */
public class StartGameEvent {

    public boolean isFromEntrance;
    public String gameName;
    public Long gameId;
    public int type;
    public String title;

    public StartGameEvent(boolean isFromEntrance) {
        this.isFromEntrance = isFromEntrance;
    }

    public StartGameEvent(String gameName, Long gameId, int type, String title) {
        this.gameName = gameName;
        this.gameId = gameId;
        this.type = type;
        this.title = title;
    }
}
