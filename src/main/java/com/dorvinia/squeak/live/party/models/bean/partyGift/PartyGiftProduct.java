/*
 * A serializable gift bean filled from a protobuf PartyGiftProduct by from(). It copies the server
 * fields and stamps the group id and source given by the caller;
 * PartyGiftGroup.parseLiveGiftGroups passes the owning group's values. The selected state comes
 * from the server, while isDefault is always reset to false. itemView is transient, so it is
 * dropped on serialization.
 */
package com.dorvinia.squeak.live.party.models.bean.partyGift;

import androidx.annotation.Nullable;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.Serializable;

public class PartyGiftProduct implements Serializable {

    public static final int GOLD_BEAN = 3;

    /**
     * 礼物名称
     */
    public String name;
    /**
     * 是否支持多倍礼物
     */
    public boolean multiple = false;
    /**
     * 是否是默认选中礼物
     */
    public boolean isDefault = false;
    /**
     * 是否是当前选中礼物
     */
    public boolean isSelected = false;
    /**
     * 礼物ID
     */
    public long productId;
    /**
     * 礼物类型
     */
    public int type;
    /**
     * 礼物具体信息
     */
    public String rawData;
    /**
     * 价格
     */
    public int price;
    /**
     * 连击数
     */
    public int giftCount;
    /**
     * 照片墙面值
     */
    public int value;
    /**
     * 礼物图标
     */
    public String cover;
    /**
     * 标签（热门、新添加、专属）
     */
    public String tag;

    /**
     * Id of the group this product was parsed under, supplied by the caller rather than read from
     * the product message.
     */
    public long mGroupId;

    public int mGroupSource;

    /**
     * Because this is transient it is null after deserialization. Its Object type keeps the bean
     * free of any view class.
     */
    public transient Object itemView;


    /**
     * Returns null only for a null message; every other field is copied as the server sends it,
     * including empty strings and zero prices.
     */
    @Nullable
    public static PartyGiftProduct from(ZYPartyModelPtlbuf.PartyGiftProduct liveProduct, int groupSource, long giftGroupId) {
        if (liveProduct != null) {
            PartyGiftProduct giftProduct = new PartyGiftProduct();
            giftProduct.productId = liveProduct.getProductId();
            giftProduct.type = liveProduct.getType();
            giftProduct.rawData = liveProduct.getRawData();
            giftProduct.name = liveProduct.getName();
            giftProduct.price = liveProduct.getPrice();
            giftProduct.giftCount = liveProduct.getGiftCount();
            giftProduct.value = liveProduct.getValue();
            giftProduct.cover = liveProduct.getCover();
            giftProduct.tag = liveProduct.getTag();
            giftProduct.multiple = liveProduct.getMultiple();
            // Forced to false whatever the server says, so any default choice must be marked after
            // the product is built.
            giftProduct.isDefault = false;
            giftProduct.mGroupSource = groupSource;
            giftProduct.mGroupId = giftGroupId;
            giftProduct.isSelected = liveProduct.getSelected();
            return giftProduct;
        }
        return null;
    }

    public String getCover() {
        return cover;
    }


    public int getGiftCount() {
        return giftCount;
    }


    public String getName() {
        return name;
    }


    public int getPrice() {
        return price;
    }

    public long getProductId() {
        return productId;
    }


    public String getRawData() {
        return rawData;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isSelected() {
        return isSelected;
    }


    @Override
    public String toString() {
        // Leaves out mGroupId, mGroupSource and itemView.
        return "LiveGiftProduct{"
                + "name='" + name + '\''
                + "，multiple=" + multiple
                + ", isDefault=" + isDefault
                + ", isSelected=" + isSelected
                + ", productId=" + productId
                + ", type=" + type
                + ", rawData='" + rawData + '\''
                + ", price=" + price
                + ", giftCount=" + giftCount
                + ", value=" + value
                + ", cover='" + cover + '\''
                + ", tag='" + tag + '\''
                + '}';
    }
}
