/*
 * Classifies user ids as official or special-function accounts, using a list saved in MMKV
 * together with fixed ids compared directly in code.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;
import com.dorvinia.squeak.base.base.utils.ToastUitls;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.bean.SyncServerInfo;

public class OfficialHelperUtil {

  /**
   * Decodes the saved list on every call and scans it in order. A missing or empty list, or no
   * match, falls back to the fixed helper id, so that id counts as official even before any list
   * is saved.
   */
  public static boolean isOfficialTeamAccount(long userId) {
    SyncServerInfo.OfficialUserIdConfig officialUserIdConfig = MmkvSharedPreferences.getSharedPreferences()
        .decodeParcelable("KEY_COMMON_OFFICIAL_USER_IDS", SyncServerInfo.OfficialUserIdConfig.class, null);
    if (officialUserIdConfig != null && officialUserIdConfig.getIds().size() > 0) {
      for (Long id : officialUserIdConfig.getIds()) {
        if (userId == id) {
          return true;
        }
      }
    }
    return isOfficialHelperAccount(userId);
  }

  /**
   * Writes under the same key isOfficialTeamAccount reads. A null config is ignored, which leaves
   * any earlier saved list in place.
   */
  public static void setOfficialUserId(SyncServerInfo.OfficialUserIdConfig officialUserIdConfig) {
    if (officialUserIdConfig != null) {
      MmkvSharedPreferences.getSharedPreferences()
          .encode("KEY_COMMON_OFFICIAL_USER_IDS", officialUserIdConfig);
    }
  }

  public static boolean isOfficialHelperAccount(long userId) {
    return userId == 12345;
  }

  public static boolean isGroupNotificationAccount(long userId) {
    return userId == 1614163187007L;
  }

  public static boolean isLikeMeAccount(long userId) {
    return userId == 1597128209505L;
  }

  public static boolean isMeLikeAccount(long userId) {
    return userId == 1597128209504L;
  }

  /**
   * True for any of the three fixed ids tested by the methods above. None of these ids is
   * consulted by isOfficialTeamAccount.
   */
  public static boolean isSpecialFunctionAccount(long userId) {
    return isGroupNotificationAccount(userId) || isLikeMeAccount(userId) || isMeLikeAccount(userId);
  }

  public static boolean isLikeMeAccountOrisMeLikeAccount(long userId) {
    return isLikeMeAccount(userId) || isMeLikeAccount(userId);
  }

  public static void toastOfficial() {
    ToastUitls.showShortToast(R.string.官方号认证提示);
  }

}
