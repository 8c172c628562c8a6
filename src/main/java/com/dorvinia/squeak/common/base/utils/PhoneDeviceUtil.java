/*
 * Detects the device maker by a case-insensitive match on Build.MANUFACTURER, and reads the
 * country of the current locale.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.os.Build;

public class PhoneDeviceUtil {

  public static boolean isMIUI() {
    return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isMEIZU() {
    return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isHUAWEI() {
    return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isOPPO() {
    return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isVivo() {
    return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /**
   * Returns the locale's region code, e.g. "CN", or an empty string when none is set; it is not a
   * dialing prefix.
   */
  public static String getCountryZipCode(Context context){
    String CountryZipCode = context.getResources().getConfiguration().locale.getCountry();
    return CountryZipCode;
  }

}
