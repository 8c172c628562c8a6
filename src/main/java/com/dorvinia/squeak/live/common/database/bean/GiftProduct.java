/*
 * Maps a gift-product row holding the raw payload, the name, price, value, count, cover image, tag
 * and the group the product belongs to. The converting constructor copies a PartyGiftProduct, and
 * groupSource plus groupID pair the product with a gift group. The constructor reads the session
 * only to decide whether to copy anything; no user id is stored on the row.
 */
package com.dorvinia.squeak.live.common.database.bean;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;

/**
 * 礼物商品
 *
 */
@Table("GiftProduct")
public class GiftProduct {

  /**
   * Database key, distinct from the server's productId.
   */
  @PrimaryKey(AssignType.AUTO_INCREMENT)
  @Column(ID)
  public long id;

  @Column(PRODUCT_ID)
  public long productId;

  @Column(TYPE)
  public int type;

  /**
   * Copied verbatim from PartyGiftProduct.getRawData and stored next to the individual columns
   * that are copied from the same product.
   */
  @Column(RAW_DATA)
  public String rawData;

  @Column(NAME)
  public String name;

  @Column(PRICE)
  public int price;//对应 vb

  @Column(GIFT_COUNT)
  public int giftCount;

  @Column(VALUE)
  public int value;//对应di

  @Column(COVER)
  public String cover;//图片地址

  @Column(TAG)
  public String tag;

  @Column(MULTIPLE)
  public boolean multiple;

  @Column(GROUP_SOURCE)
  public int groupSource;//分组类型

  @Column(GROUP_ID)
  public long groupID;//分组id

  @Column(GROUP_SELECT)
  public boolean groupSelect;

  public static final String ID = "id";
  public static final String PRODUCT_ID = "productId";
  public static final String TYPE = "type";
  public static final String RAW_DATA = "rawData";
  public static final String NAME = "name";
  public static final String PRICE = "price";
  public static final String VALUE = "value";
  public static final String COVER = "cover";
  public static final String MULTIPLE = "multiple";
  public static final String GIFT_COUNT = "giftCount";
  public static final String GROUP_SOURCE = "groupSource";
  public static final String TAG = "tag";
  /**
   * The column is spelled "groupID" with a capital D, unlike GiftGroup's "groupId", so queries on
   * this table must use this constant.
   */
  public static final String GROUP_ID = "groupID";
  public static final String GROUP_SELECT = "groupSelect";

  public GiftProduct() {

  }

  /**
   * Returns early on a null product or when no session is active, leaving every field at its
   * default. The last four values are read from public fields of the source rather than through
   * getters.
   */
  public GiftProduct(PartyGiftProduct product) {
    if (product == null) {
      return;
    }
    if (!ZySessionDbHelper.getSession().hasSession()) {
      return;
    }
    productId = product.getProductId();
    type = product.getType();
    rawData = product.getRawData();
    name = product.getName();
    price = product.getPrice();
    giftCount = product.getGiftCount();
    value = product.getValue();
    cover = product.getCover();
    tag = product.getTag();
    multiple = product.multiple;
    groupSource = product.mGroupSource;
    groupID = product.mGroupId;
    groupSelect = product.isSelected;
  }

}
