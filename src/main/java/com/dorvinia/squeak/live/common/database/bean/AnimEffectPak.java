/*
 * Maps one row of the anim_effect table, holding a downloadable effect resource's server id, URL,
 * MD5 and a download state taken from the constants below. The second constructor copies whichever
 * fields a protocol message carries.
 */
package com.dorvinia.squeak.live.common.database.bean;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * desc：动特效资源信息
 *
 */
@Table("anim_effect")
public class AnimEffectPak {

  /**
   * Row key assigned by the database on insert. It is separate from effectId, which is the value
   * the DAO uses to find rows.
   */
  @PrimaryKey(AssignType.AUTO_INCREMENT)
  @Column(ID)
  public long id;

  @Column(EFFECT_ID)
  public long effectId;

  @Column(STATE)
  public int state;

  @Column(URL)
  public String url;

  @Column(MD5)
  public String md5;

  public static final String ID = "_id";
  public static final String EFFECT_ID = "effect_id";
  public static final String STATE = "state";
  public static final String URL = "url";
  public static final String MD5 = "md5";

  /**
   * 未下载
   */
  public static final int UN_DOWN_LOAD = 0;

  /**
   * 下载中
   */
  public static final int ING_DOWN_LOAD = 1;

  /**
   * 下载暂停
   */
  public static final int STOP_DOWN_LOAD = 2;

  /**
   * 下载失败
   */
  public static final int UN_DOWN_FAIL = 3;

  /**
   * 已完成
   */
  public static final int UN_ZIP_SUCCESS = 4;

  public AnimEffectPak() {

  }

  /**
   * Only fields the message actually has are copied, so absent ones keep their defaults: effectId
   * 0, null url and md5. State is never set here and stays 0, which equals UN_DOWN_LOAD.
   */
  public AnimEffectPak(ZYPartyModelPtlbuf.AnimEffectPak pak) {
    if (pak.hasId()) {
      this.effectId = pak.getId();
    }
    if (pak.hasMd5()) {
      this.md5 = pak.getMd5();
    }
    if (pak.hasUrl()) {
      this.url = pak.getUrl();
    }
  }

}
