/*
 * Reads and sets profile-state flags packed into one int, one bit per mask. The mark methods
 * return a new value and leave storing it to the caller.
 */
package com.dorvinia.squeak.common.base.utils;

public class UserLoginUtil {

  /**
   * Each mask is a single low bit, so (bit & mask) > 0 is true exactly when that bit is set.
   */
  private static final int IS_BIND_PHONE = 0x00000001;
  private static final int IS_SET_INFO = 0x00000002;
  private static final int IS_IDENTIFICATION_VOICE = 0x00000004;
  private static final int IS_BIND_EMAIL = 0x00000002;
  /**
   * Login account type names; none of the methods here read them.
   */
  public static final String EMAIL = "email";
  public static final String TIKTOK = "tiktok";
  public static final String SNAPCHAT = "snapchat";
  public static final String ACCOUNT = "account";

  public static boolean hasUserBindPhone(int bit){
    return (bit & IS_BIND_PHONE) > 0;
  }

  public static boolean hasUserSetInfo(int bit){
    return (bit & IS_SET_INFO) > 0;
  }


  public static boolean hasUserBindEmail(int bit) {
    return (bit & IS_BIND_EMAIL) > 0;
  }

  public static int markUserBindPhone(int bit){
     return bit | IS_BIND_PHONE;
  }

  public static int markUserSetInfo(int bit){
    return bit | IS_SET_INFO;
  }

  public static int markUserBindEmail(int bit){
    return bit | IS_BIND_EMAIL;
  }

  /**
   * Login counts as finished once the set-info bit is present; this tests the same bit as
   * hasUserSetInfo.
   */
  public static boolean isUserFinishLoginProcess(int bit){
    return (bit & IS_SET_INFO) > 0;
  }
}
