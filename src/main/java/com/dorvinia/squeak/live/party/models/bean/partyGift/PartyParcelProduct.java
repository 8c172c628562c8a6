/*
 * Converts one protobuf UserPackageItemInfo into a flat backpack item. It copies the common fields
 * first, then the wear and consume extra-info fields, and last derives reportType from them. The
 * type field decides which extra block matters, and getTypeReport checks the same values as the
 * type constants here. from() never sets the UI flags isSelected and isDefault.
 */
package com.dorvinia.squeak.live.party.models.bean.partyGift;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.Serializable;

/**
 * 用户背包实体类
 */
public class PartyParcelProduct implements Serializable{
    /**
     * type 定义
     */
    public static final int PARCEL_WEAR_TYPE = 1;// 穿戴类
    public static final int PARCEL_CONSUME_TYPE = 2;// 消耗类

    /**
     * consumeType 定义
     */
    public static final int CONSUME_GIFT_TYPE = 2;// 礼物卡
    public static final int CONSUME_COUPON_TYPE = 3;//礼券

    public long itemId;
    public int type;
    public String itemName;
    public String itemDesc;
    public String imgUrl;
    public int expireType;
    public long effectTime;
    public long modifyTime;

    /**
     * 穿戴类
     */
    public long wearItemId;
    public long wearType;
    public boolean wearIsUsed;


    /**
     * 消耗类
     */
    public long consumeItemId;
    public int consumeType; // 物品自定义类型 2: 礼物卡
    public int consumeNum;
    public int consumeGiftCoinAmount;

    /**
     * ui相关
     */
    public boolean isSelected = false;
    public boolean isDefault = false;

    /**
     * Derived once in from(). Changing type, wearType or consumeType afterwards does not update
     * it.
     */
    public String reportType;
    //  avatar,comment_bubble,wallpaper,animation,chat_bubble,packagegift
    public transient Object itemView;

    /**
     * Returns null for a null input; otherwise it always returns a filled item, even when both
     * extra blocks are empty.
     */
    public static PartyParcelProduct from(ZYPartyModelPtlbuf.UserPackageItemInfo userPackageItemInfo) {
        if (userPackageItemInfo != null) {
            PartyParcelProduct tmpItem = new PartyParcelProduct();

            tmpItem.itemId = userPackageItemInfo.getItemId();
            tmpItem.type = userPackageItemInfo.getType();
            tmpItem.itemName = userPackageItemInfo.getItemName();
            tmpItem.itemDesc = userPackageItemInfo.getItemDesc();
            tmpItem.imgUrl = userPackageItemInfo.getImgUrl();
            tmpItem.expireType = userPackageItemInfo.getExpireType();
            tmpItem.effectTime = userPackageItemInfo.getEffectTime();
            tmpItem.modifyTime = userPackageItemInfo.getModifyTime();
            // Generated protobuf getters for message fields return a default instance rather than
            // null, so this block runs even when the wear info is unset and copies zeros and
            // false.
            if (userPackageItemInfo.getWearExtraInfo() != null) {
                tmpItem.wearItemId = userPackageItemInfo.getWearExtraInfo().getItemId();
                tmpItem.wearType = userPackageItemInfo.getWearExtraInfo().getType();
                tmpItem.wearIsUsed = userPackageItemInfo.getWearExtraInfo().getIsUsed();
            }
            // As with the wear block, an unset consume block copies zero values, so consumeType 0
            // falls through to "other" in getTypeReport.
            if (userPackageItemInfo.getConsumeExtraInfo() != null) {
                tmpItem.consumeItemId = userPackageItemInfo.getConsumeExtraInfo().getItemId();
                tmpItem.consumeType = userPackageItemInfo.getConsumeExtraInfo().getType();
                tmpItem.consumeNum = userPackageItemInfo.getConsumeExtraInfo().getNum();
                tmpItem.consumeGiftCoinAmount = userPackageItemInfo.getConsumeExtraInfo().getGiftCoinAmount();
            }
            // This must run after both extra blocks are copied, because getTypeReport reads
            // consumeType and wearType.
            tmpItem.reportType = getTypeReport(tmpItem);
            return tmpItem;
        }

        return null;
    }

    /**
     * Starts from "other" and only overwrites it for known combinations. For example, type 2 with
     * consumeType 2 gives "packagegift", type 2 with consumeType 3 stays "other", and type 1 with
     * wearType 4 gives "wallpaper".
     */
    private static String getTypeReport(PartyParcelProduct mParcelProduct) {
        String reportType = "other";
        if (mParcelProduct.type == 2) {//消耗礼物卡
            if (mParcelProduct.consumeType == 2) {
                reportType = "packagegift";
            }
        } else if (mParcelProduct.type == 1) {//穿戴类
            // wearType is a long and is narrowed to int for the switch. Any value other than 1 to
            // 5 after the cast leaves "other".
            switch ((int)mParcelProduct.wearType) {//type  1动态座驾、2聊天气泡、3头像挂饰、4聊天房背景、5评论气泡
                case 1:
                    reportType = "animation";
                    break;
                case 2:
                    reportType = "chat_bubble";
                    break;
                case 3:
                    reportType = "avatar";
                    break;
                case 4:
                    reportType = "wallpaper";
                    break;
                case 5:
                    reportType = "comment_bubble";
                    break;
                default:
                    break;
            }
        }

        return reportType;
    }
}
