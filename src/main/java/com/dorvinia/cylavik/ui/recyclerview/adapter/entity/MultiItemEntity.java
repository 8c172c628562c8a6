package com.dorvinia.cylavik.ui.recyclerview.adapter.entity;

/**
 * An item that names its own view type, for BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
