package com.dorvinia.squeak.live.party.item;

import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;

/**
 * One pendant of the party room's pendant banner: the pendant's id, picture, title and the action
 * a click runs (null when the pendant's action JSON could not be read).
 */
public class PartyPendantItem {
    private final long bannerId;
    private final String imageUrl;
    private final String title;
    private final Action action;

    public PartyPendantItem(long bannerId, String imageUrl, String title, Action action) {
        this.bannerId = bannerId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.action = action;
    }

    public long getBannerId() {
        return bannerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public Action getAction() {
        return action;
    }
}
