/*
 * The wheel shows getPickerViewText, which returns content unchanged; id holds the number the
 * caller reads back after a pick.
 */
package com.dorvinia.squeak.im.im.bean;

import com.dorvinia.cylavik.ui.pickerview.interfaces.IPickerViewData;

/**
 * 滚轮选择器的一项：显示的文字和它代表的数值（天、小时或分钟数）
 */
public class CustomWheelViewBean implements IPickerViewData {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
