package com.dorvinia.squeak.common.base.utils.popmenu;

/**
 * One row of a popup menu: the key (a view id) that the click handler switches on, an icon-font
 * glyph and the text; isNewFeature shows the row's red dot.
 */
public class ItemMenuModel {
    public int key;
    public String icon;
    public String value;
    public boolean isNewFeature;

    public ItemMenuModel(int key, String icon, String value) {
        this.key = key;
        this.icon = icon;
        this.value = value;
    }

    public ItemMenuModel(int key, String icon, String value, boolean isNewFeature) {
        this(key, icon, value);
        this.isNewFeature = isNewFeature;
    }

    public int getKey() {
        return key;
    }
}
