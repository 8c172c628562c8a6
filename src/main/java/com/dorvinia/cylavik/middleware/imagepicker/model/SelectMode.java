package com.dorvinia.cylavik.middleware.imagepicker.model;

import com.dorvinia.cylavik.middleware.NavPluginUtil;

/**
 * How many pictures the selector takes; the value is what the selector's intent carries.
 */
public enum SelectMode {
    SELECT_MODE_MULTIPLE(NavPluginUtil.SELECT_MODE_MULTIPLE),
    SELECT_MODE_SINGLE(NavPluginUtil.SELECT_MODE_SINGLE);

    private final int value;

    SelectMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
