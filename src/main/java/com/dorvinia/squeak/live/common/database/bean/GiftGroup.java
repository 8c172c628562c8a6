/*
 * Maps a gift-group row scoped to the logged-in user. The converting constructor stamps the
 * current session uid on the row, so GiftGroupDao can replace and query groups per user and per
 * group source.
 */
package com.dorvinia.squeak.live.common.database.bean;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;

/**
 * 礼物分组
 *
 */
@Table("GiftGroup")
public class GiftGroup {

  /**
   * Database key, distinct from the server's groupId.
   */
  @PrimaryKey(AssignType.AUTO_INCREMENT)
  @Column(ID)
  public long id;

  @Column(GROUP_ID)
  public long groupId;

  @Column(TITLE)
  public String title;

  @Column(USER_ID)
  public long userId;

  @Column(GROUP_SOURCE)
  public int groupSource;

  @Column(RED)
  public boolean red;

  public static final String ID = "id";
  public static final String GROUP_ID = "groupId";
  public static final String TITLE = "title";
  public static final String USER_ID = "userId";
  public static final String GROUP_SOURCE = "groupSource";
  public static final String RED = "red";

  public GiftGroup() {

  }

  /**
   * With a null argument or no active session it returns early, leaving groupId, userId and
   * groupSource at 0 and title null. red is never set here and stays false.
   */
  public GiftGroup(PartyGiftGroup giftGroup) {
    if (giftGroup == null) {
      return;
    }
    if (!ZySessionDbHelper.getSession().hasSession()) {
      return;
    }
    groupId = giftGroup.getGroupId();
    title = giftGroup.getTitle();
    groupSource = giftGroup.getGroupSource();
    userId = ZySessionDbHelper.getSession().getSessionUid();
  }

}
