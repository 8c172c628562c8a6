package com.dorvinia.squeak.common.base.utils.emoji.model;

/**
 * One cell of the face grid: the face's drawable id and its code (null for a blank cell).
 */
public class MsgEmojiModel {
    private int id;
    private String character;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
