/*
 * Wraps one protocol Area for a multi-type list adapter. It pairs the Area with a row type and a
 * flag for whether the row shows a header, and all three values can be changed after construction.
 */
package com.dorvinia.squeak.login_tiya.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class AreaItem implements MultiItemEntity {
    public static final int TYPE_SELECTION = 1;
    public static final int TYPE_MINE = 0;
    private int type;
    private boolean isShowHead;
    private ZYCommonModelPtlbuf.Area area;

    public AreaItem(int type, ZYCommonModelPtlbuf.Area area, boolean isShowHead) {
        this.type = type;
        this.area = area;
        this.isShowHead = isShowHead;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same value as getType, so a call to setType also changes the view type the
     * adapter sees: TYPE_MINE (0) or TYPE_SELECTION (1).
     */
    @Override
    public int getItemType() {
        return type;
    }

    public ZYCommonModelPtlbuf.Area getArea() {
        return area;
    }

    public void setArea(ZYCommonModelPtlbuf.Area area) {
        this.area = area;
    }
}
