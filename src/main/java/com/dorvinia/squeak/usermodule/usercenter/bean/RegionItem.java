/*
 * Wraps a protocol region record for a multi-type list in which every region row reports the same
 * fixed country type, whatever region it holds.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class RegionItem implements MultiItemEntity {

    public static final int TYPE_COUNTRY = 0;

    private ZYCommonModelPtlbuf.Region region;

    public RegionItem(ZYCommonModelPtlbuf.Region region) {
        this.region = region;
    }

    public ZYCommonModelPtlbuf.Region getRegion() {
        return region;
    }

    public void setRegion(ZYCommonModelPtlbuf.Region region) {
        this.region = region;
    }

    /**
     * Constant type with no setter, so all region rows share one layout.
     */
    @Override
    public int getItemType() {
        return TYPE_COUNTRY;
    }
}
