/*
 * Reads and writes app settings under fixed keys in one named store, opened through
 * MmkvSharedPreferences with the name from ApplicationContext.getPreferencesName(). Each method
 * opens the store anew, so callers share no object and only have to agree on key names. Writes go
 * through edit() followed by apply(). Stored values include the start timestamp, a deprecated DNS
 * switch, a JSON string of enabled network types, a cached IP JSON string and several boolean
 * flags. getCarrierProxyAddress parses a stored JSON document into a host list.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.model.GetProxyAddressResp;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SharedPreferencesUtils {

    /**
     * These strings are the keys under which values are persisted, so renaming one leaves values
     * already saved under the old key unreadable.
     */
    private static final String APPLICATON_CRASH_TIME = "applicaton_crash_time";
    private static final String APPLICATON_START_TIME = "applicaton_start_time";
    private static final String APPCONFIG_CLOSE_APPDNS = "appconfig_close_appdns";
    private static final String APPCONFIG_NET_TYPES = "appconfig_enable_netTypes";
    private static final String CARRIER_PROXY_ADDRESS = "carrier_proxy_address";
    private static final String NET_IP_JSON = "net_ip_json";
    private static final String IS_NEW_FUNCTION_CLICK = "is_new_function_click";
    private static final String IS_UPDATE_VERSION = "is_update_version";
    private static final String RECHARGE_CENTER_NEW_FLAG = "recharge_center_new_flag";
    private static final String SEARCH_FREE_WIFI_NEW_FLAG = "search_free_wifi_new_flag";

    /**
     * Returns 0 when no start time has been saved yet.
     */
    public static long getApplicationStartTime() {
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).getLong(APPLICATON_START_TIME, 0);
    }

    public static void saveApplicationStartTime(long time) {
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putLong(APPLICATON_START_TIME, time).apply();
    }

    @Deprecated
    public static boolean getIsCloseAppDns() {
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean(APPCONFIG_CLOSE_APPDNS, false);
    }

    @Deprecated
    public static void setIsCloseAppDns(boolean isClose) {
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean(APPCONFIG_CLOSE_APPDNS, isClose).apply();
    }

    /**
     * When the key is missing, debug builds get a JSON object with httpBak and http off and tcp
     * on, and release builds get "{}". The string is returned unparsed, so callers must parse it
     * themselves.
     */
    public static String enableNetTypes(){
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE)
                .getString(APPCONFIG_NET_TYPES, ApplicationUtils.IS_DEBUG ? "{\"httpBak\":false,\"http\":false,\"tcp\":true}" : "{}");
    }

    /**
     * This overload shares its name with the getter above. It stores the JSON text verbatim,
     * replacing any earlier value.
     */
    public static void enableNetTypes(String netTypes){
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putString(APPCONFIG_NET_TYPES, netTypes).apply();
    }

    /**
     * Returns a list holding at most one host name. When nothing is stored, a built-in JSON
     * document is parsed instead.
     */
    public static List<String> getCarrierProxyAddress() {
        List<String> proxyAddress = new ArrayList<>();
        try {
            String hostName;
            String addressJson = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).getString(CARRIER_PROXY_ADDRESS, "{\n" +
                    "    \"formalDoMainUrl\": \"carrier-proxy.example\",\n" +
                    "    \"trialDoMainUrl\": \"carrier-proxy.example\",\n" +
                    "    \"ReturnCode\": \"000000\"\n" +
                    "}");
            if (!TextUtils.isNullOrEmpty(addressJson)) {
                GetProxyAddressResp getProxyAddressResp = new GetProxyAddressResp();
                getProxyAddressResp.copyFromJsonStr(addressJson);
                // IS_DEBUG picks the trial host and otherwise the formal one, read from the same
                // parsed document.
                hostName = ApplicationUtils.IS_DEBUG
                        ? getProxyAddressResp.trialDoMainUrl
                        : getProxyAddressResp.formalDoMainUrl;
                proxyAddress.add(hostName);
            }
        } catch (Exception e){
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/SharedPreferencesUtils");
            LogzUtils.e(e);
        }
        return proxyAddress;
    }

    public static void setNewFunctionClick(boolean isNewFunctionClick) {
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean(IS_NEW_FUNCTION_CLICK, isNewFunctionClick).apply();
    }

    public static void setIsUpdateVersion(boolean isUpdateVersion) {
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean(IS_UPDATE_VERSION, isUpdateVersion).apply();
    }

    public static void setRechargeCenterNewFlagNewFlag(boolean isShowNewFlag){
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean(RECHARGE_CENTER_NEW_FLAG, isShowNewFlag).apply();
    }

    public static void setSearchFreeWifiNewFlagTrue(boolean isShowNewFlag){
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean(SEARCH_FREE_WIFI_NEW_FLAG, isShowNewFlag).apply();
    }

    /**
     * Returns "" rather than null when nothing was saved, so callers test for emptiness.
     */
    public static String getNetIpJson() {
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).getString(NET_IP_JSON, "");
    }

    public static void saveNetIpJson(String ipJson){
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString(NET_IP_JSON, ipJson).apply();
    }
}
