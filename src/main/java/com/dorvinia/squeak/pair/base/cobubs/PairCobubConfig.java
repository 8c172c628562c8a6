/*
 * Defines event key strings as constants, and each value is spelled exactly like its field name;
 * new keys should keep that match, as every existing entry does. Keys group by prefix,
 * EVENT_RECORD_SOUNDBOTTLE_GUIDE_ or EVENT_MATCHUP_, and the suffixes _CLICK, _EXPOSURE and
 * _RESULT mark the kind of event.
 */
package com.dorvinia.squeak.pair.base.cobubs;

public class PairCobubConfig {

  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_NEXT_CLICK =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_NEXT_CLICK";     //语音瓶子引导 点击下一个

  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_LATER_CLICK =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_LATER_CLICK";     //语音瓶子引导 点击稍后

  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_SKIP_CLICK =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_SKIP_CLICK";     //语音瓶子引导 点击跳过

  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_EXPOSURE =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_EXPOSURE";     //语音瓶子引导 曝光

  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_PREVIOUS_CLICK =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_PREVIOUS_CLICK";     //语音瓶子引导 点击上一个

  /**
   * Separate from EVENT_RECORD_SOUNDBOTTLE_GUIDE_EXPOSURE, so the two exposures are counted under
   * different keys.
   */
  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_BOTTLE_EXPOSURE =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_BOTTLE_EXPOSURE";     //语音瓶子引导 进入瓶子曝光

  public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_RECORD_CLICK =
      "EVENT_RECORD_SOUNDBOTTLE_GUIDE_RECORD_CLICK";     //语音瓶子引导 录音点击

  /**
   * The four _FATE_ keys share a sub-prefix, and the two ending in _RESULT differ only by the
   * PUSHORPULL segment, so a lookup must match the full string exactly.
   */
  public static final String EVENT_MATCHUP_FATE_PUSHORPULL_RESULT =
      "EVENT_MATCHUP_FATE_PUSHORPULL_RESULT";   // 牵线成功 对应的触发事件
  public static final String EVENT_MATCHUP_FATE_INFO_EXPOSURE =
      "EVENT_MATCHUP_FATE_INFO_EXPOSURE";   // 牵线信息气泡的曝光
  public static final String EVENT_MATCHUP_FATE_RESULT =
      "EVENT_MATCHUP_FATE_RESULT";   // 牵线结果
  public static final String EVENT_MATCHUP_FATE_CHAT_CLICK =
      "EVENT_MATCHUP_FATE_CHAT_CLICK";   // 点击牵线成功气泡上的聊天按钮

  /**
   * An _EXPOSURE key and a _CLICK key share the LIKE_EACH_OTHER stem.
   */
  public static final String EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE =
      "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE";     //  互相喜欢引导曝光
  public static final String EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK";     //  互相喜欢引导CLICK

  public static final String EVENT_MATCHUP_FINDFRIEND_LIKE_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_LIKE_CLICK";     //  喜欢按钮被点击
  public static final String EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT =
      "EVENT_MATCHUP_FINDFRIEND_REQUEST_RESULT";     //   刷新请求返回

  public static final String EVENT_MATCHUP_TOAST_RECORDNOW_CLICK =
      "EVENT_MATCHUP_TOAST_RECORDNOW_CLICK";     //  toast 录音点击
  public static final String EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE =
      "EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE";     //  toast 解锁录音曝光

  public static final String EVENT_MATCHUP_FINDFRIEND_AVATAR_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_AVATAR_CLICK";     //  头像被点击
  /**
   * The _OTHER_ variants repeat a base key with one extra segment, and both the avatar and bottle
   * groups follow this pattern.
   */
  public static final String EVENT_MATCHUP_FINDFRIEND_AVATAR_OTHER_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_AVATAR_OTHER_CLICK";     //  其它区头像被点击

  public static final String EVENT_MATCHUP_FINDFRIEND_NICKNAME_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_NICKNAME_CLICK";     //  昵称被点击

  public static final String EVENT_MATCHUP_FINDFRIEND_BOTTLE_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_BOTTLE_CLICK";     //  瓶子被点击
  public static final String EVENT_MATCHUP_FINDFRIEND_BOTTLE_EXPOSURE =
      "EVENT_MATCHUP_FINDFRIEND_BOTTLE_EXPOSURE";     //  瓶子入口曝光
  public static final String EVENT_MATCHUP_FINDFRIEND_BOTTLE_OTHER_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_BOTTLE_OTHER_CLICK";     //  其它瓶子被点击
  public static final String EVENT_MATCHUP_FINDFRIEND_PASS_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_PASS_CLICK";     //  点击"叉号"

  /**
   * VIOCONTROL is spelled this way in both name and value, so any lookup must use that exact
   * spelling.
   */
  public static final String EVENT_MATCHUP_FINDFRIEND_VIOCONTROL_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_VIOCONTROL_CLICK";     //   播放控制被点击

  public static final String EVENT_MATCHUP_FINDFRIEND_REPLY_CLICK =
      "EVENT_MATCHUP_FINDFRIEND_REPLY_CLICK";     //   回复点击
  /**
   * This is the result key that shares the REPLY stem with the click key above.
   */
  public static final String EVENT_MATCHUP_FINDFRIEND_REPLY_BACK_RESULT =
      "EVENT_MATCHUP_FINDFRIEND_REPLY_BACK_RESULT";     //   回复结果

  public static final String EVENT_MATCHUP_FINDFRIEND_EXPOSURE =
      "EVENT_MATCHUP_FINDFRIEND_EXPOSURE";     //   交友Tab曝光

  /**
   * This is the only key with a LAB segment, and unlike the FINDFRIEND keys it has no click or
   * exposure partner.
   */
  public static final String EVENT_MATCHUP_LAB_ENTRANCE_RESULT =
      "EVENT_MATCHUP_LAB_ENTRANCE_RESULT";     //   实验室入口显示还是不显示结果
}
