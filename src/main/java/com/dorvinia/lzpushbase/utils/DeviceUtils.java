/*
 * Converts client push-type codes into readable vendor labels, and detects the device vendor to
 * choose the push channel to use. Detection checks the lowercased manufacturer and brand strings
 * against fixed vendor markers. When nothing matches, or any step throws, the result falls back to
 * the GeTui code.
 */
package com.dorvinia.lzpushbase.utils;

import com.dorvinia.lzpushbase.constant.PushType;

public class DeviceUtils {

  /**
   * The lowercase markers serve as the label prefixes in getPhoneName and as the match strings in
   * getPhoneModel. GETTUI appears only in a label.
   */
  private static String NONE = "none";
  private static String HUAWEI = "huawei";
  private static String MEIZU = "meizu";
  private static String OPPO = "oppo";
  private static String VIVO = "vivo";
  private static String XIAOMI = "xiaomi";
  private static String GOOGLE = "google";
  private static String GETTUI = "geTui";

  /**
   * 根据推送类型获取对应的厂商名称
   */
  public static String getPhoneName(int pushType){
      // Example: 31 gives "huawei(华为)". An unmatched code such as -1 gives "none", with no suffix.
      if(pushType == PushType.PUSH_TYPE_HUAWEI){
          return HUAWEI + "(华为)";
      }else if(pushType == PushType.PUSH_TYPE_VIVO){
          return VIVO + "(VIVO)";
      }else if(pushType == PushType.PUSH_TYPE_MEIZU){
          return MEIZU + "(魅族)";
      }else if(pushType == PushType.PUSH_TYPE_OPPO){
          return OPPO + "(OPPO)";
      }else if(pushType == PushType.PUSH_TYPE_XIAOMI){
          return XIAOMI + "(小米)";
      }else if(pushType == PushType.PUSH_TYPE_GOOGLE){
          return GOOGLE + "(谷歌)";
      }else if(pushType == PushType.PUSH_TYPE_GETUI){
          return GETTUI + "(个推)";
      }
      return NONE;
  }


    public static int getPhoneModel() {
      try {
        String sysManufacturer = SystemUtil.getSystemManufacturer().toLowerCase();

        String sysBrandDevice = SystemUtil.getDeviceBrand().toLowerCase();

        PushLogzUtil.logD("getPhoneModel:设备厂商=" + sysBrandDevice);

        // The first test that passes wins, in the order Huawei, Meizu, Xiaomi, OPPO, vivo, Google.
        // The manufacturer only has to contain the marker, but the brand has to start with it.
        // Example: manufacturer "HUAWEI" with brand "honor" lowercases to "huawei", which contains
        // the marker, so the result is 31.
        if (sysManufacturer.contains(HUAWEI) || sysBrandDevice.startsWith(HUAWEI)) {
          return PushType.PUSH_TYPE_HUAWEI;
        } else if (sysManufacturer.contains(MEIZU) || sysBrandDevice.startsWith(MEIZU)) {
          return PushType.PUSH_TYPE_MEIZU;
        } else if (sysManufacturer.contains(XIAOMI) || sysBrandDevice.startsWith(XIAOMI)) {
          return PushType.PUSH_TYPE_XIAOMI;
        } else if (sysManufacturer.contains(OPPO) || sysBrandDevice.startsWith(OPPO)) {
          return PushType.PUSH_TYPE_OPPO;
        } else if (sysManufacturer.contains(VIVO) || sysBrandDevice.startsWith(VIVO)) {
          return PushType.PUSH_TYPE_VIVO;
        } else if (sysManufacturer.contains(GOOGLE) || sysBrandDevice.startsWith(GOOGLE)) {
          return PushType.PUSH_TYPE_GOOGLE;
        } else {
          return PushType.PUSH_TYPE_GETUI;
        }
      } catch (Exception e) {
        PushLogzUtil.logE("getPhoneModel run exception ");
        return PushType.PUSH_TYPE_GETUI;
      }
    }
}
