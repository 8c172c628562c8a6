/*
 * Wraps a protocol area record for a multi-type list, tagging it with a row type (mine or
 * selection) and a flag for whether a header shows above it. getItemType returns the same field
 * that setType changes, so an adapter choosing a row layout sees type changes made later.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class AreaItem implements MultiItemEntity {

    public static final int TYPE_MINE = 0;

    public static final int TYPE_SELECTION = 1;

    private int type;

    private ZYCommonModelPtlbuf.Area area;

    private boolean isShowHead;

    public AreaItem(int type, ZYCommonModelPtlbuf.Area area, boolean isShowHead) {
        this.type = type;
        this.area = area;
        this.isShowHead = isShowHead;
    }

    public ZYCommonModelPtlbuf.Area getArea() {
        return area;
    }

    public int getType() {
        return type;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public void setArea(ZYCommonModelPtlbuf.Area area) {
        this.area = area;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored type as is; nothing limits it to the two constants above.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
