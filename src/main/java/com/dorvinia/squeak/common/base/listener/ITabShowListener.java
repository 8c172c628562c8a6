package com.dorvinia.squeak.common.base.listener;

/**
 * A screen with bottom tabs that a page can ask to show another tab.
 */
public interface ITabShowListener {
    void changedTabPosition(int originalPosition);
}
