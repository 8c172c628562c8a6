package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;

import org.json.JSONObject;

/**
 * The item a user wears of one wear type (2: the chat bubble), as ResponseGetMyWearItem sent it;
 * WearItemInfoDao keeps one row per user and type.
 */
@Table(value = "WearItemInfo")
public class WearItemInfo {
    public final static String ID = "id";
    public final static String USER_ID = "userId";
    public final static String WEAR_TYPE = "wearType";
    public final static String IS_WEAR = "isWear";
    public final static String GOODS_ITEM_ID = "goodsItemId";
    public final static String WEAR_ITEM = "wearItem";

    @Column(ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;

    @Column(USER_ID)
    public long userId;

    @Column(WEAR_TYPE)
    public int wearType;

    @Column(IS_WEAR)
    public boolean isWear;

    @Column(GOODS_ITEM_ID)
    public long goodsItemId;

    /** The item as the server sent it (a JSON object, or the bare item id). */
    @Column(WEAR_ITEM)
    public String wearItem;

    public WearItemInfo() {
    }

    /**
     * isWear is what the answer's rcode said (0: worn, 1: not worn); the goods item id is the
     * item's "itemId" (the name UserWearItem gives it), or the whole string when it is a number.
     */
    public static WearItemInfo covertFromProtocol(long userId, int wearType, String wearItem, boolean isWear) {
        WearItemInfo info = new WearItemInfo();
        info.userId = userId;
        info.wearType = wearType;
        info.isWear = isWear;
        info.wearItem = wearItem;
        if (!TextUtils.isEmpty(wearItem)) {
            try {
                info.goodsItemId = Long.parseLong(wearItem.trim());
            } catch (NumberFormatException e) {
                try {
                    info.goodsItemId = new JSONObject(wearItem).optLong("itemId");
                } catch (Exception ignored) {
                }
            }
        }
        return info;
    }

    public long getUserId() {
        return userId;
    }

    public int getWearType() {
        return wearType;
    }

    public boolean isWear() {
        return isWear;
    }

    public long getGoodsItemId() {
        return goodsItemId;
    }
}
