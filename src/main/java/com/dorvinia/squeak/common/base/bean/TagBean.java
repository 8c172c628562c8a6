/*
 * Groups a tag category name and type number with its list of Tags. All three are set in the
 * constructor and can be replaced through setters. The list is stored by reference, so later
 * changes the caller makes to it show through getTags.
 */
package com.dorvinia.squeak.common.base.bean;

import java.util.List;

public class TagBean {
    private String tagCategoryName;
    private int tagCategoryType;
    private List<Tags> tags;

    public TagBean(String tagCategoryName, int tagCategoryType, List<Tags> tags) {
        this.tagCategoryName = tagCategoryName;
        this.tagCategoryType = tagCategoryType;
        this.tags = tags;
    }

    public String getTagCategoryName() {
        return tagCategoryName;
    }

    public int getTagCategoryType() {
        return tagCategoryType;
    }

    public void setTagCategoryName(String tagCategoryName) {
        this.tagCategoryName = tagCategoryName;
    }

    public void setTagCategoryType(int tagCategoryType) {
        this.tagCategoryType = tagCategoryType;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public List<Tags> getTags() {
        return tags;
    }

}
