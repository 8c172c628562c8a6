package com.dorvinia.squeak.common.base.bean;

/**
 * One tag of a {@link TagBean}: its name, icon and type, and whether the user picked it.
 */
public class Tags {
    private String tagName;
    private String icon;
    private int type;
    private boolean select;
    private boolean same;

    public Tags(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** Whether the tag tree holds this one of the user's tags too (the tag editor marks it). */
    public boolean isSame() {
        return same;
    }

    public void setSame(boolean same) {
        this.same = same;
    }
}
