package com.dorvinia.squeak.common.base.manager.area;

import android.util.Base64;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone regions (dialling code and name) that the server lists, and the user's own region.
 * Both are kept in memory and in MMKV, so the region pickers and the phone pages can show them
 * before the next request answers.
 */
public class AreaCodeManager {

    private static final String KEY_AREA_LIST = "key_area_code_list";
    private static final String KEY_LOCAL_AREA = "key_area_code_local";

    private List<ZYCommonModelPtlbuf.Area> mAreaList;
    private ZYCommonModelPtlbuf.Area mLocalArea;

    public static AreaCodeManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static AreaCodeManager instance = new AreaCodeManager();
    }

    private AreaCodeManager() {
    }

    /**
     * The region list the server sent last; empty when none was ever received.
     */
    public synchronized List<ZYCommonModelPtlbuf.Area> getDefaultAreaCode() {
        if (mAreaList == null) {
            mAreaList = new ArrayList<>();
            String saved = SharedPreferencesUtils.getMmkvString(KEY_AREA_LIST, "");
            if (!TextUtils.isNullOrEmpty(saved)) {
                for (String item : saved.split(",")) {
                    ZYCommonModelPtlbuf.Area area = decode(item);
                    if (area != null) {
                        mAreaList.add(area);
                    }
                }
            }
        }
        return new ArrayList<>(mAreaList);
    }

    public synchronized void setNewData(List<ZYCommonModelPtlbuf.Area> areaList) {
        if (areaList == null || areaList.isEmpty()) {
            return;
        }
        mAreaList = new ArrayList<>(areaList);
        StringBuilder saved = new StringBuilder();
        for (ZYCommonModelPtlbuf.Area area : areaList) {
            if (saved.length() > 0) {
                saved.append(',');
            }
            saved.append(encode(area));
        }
        SharedPreferencesUtils.putMmkvString(KEY_AREA_LIST, saved.toString());
    }

    public ZYCommonModelPtlbuf.Area getLocalAreaCode() {
        return getLocalAreaCode(true);
    }

    /**
     * The user's region as the server gave it. Without one, and with fromDevice true, the listed
     * region of the device's country; null when neither is known.
     */
    public synchronized ZYCommonModelPtlbuf.Area getLocalAreaCode(boolean fromDevice) {
        if (mLocalArea == null) {
            mLocalArea = decode(SharedPreferencesUtils.getMmkvString(KEY_LOCAL_AREA, ""));
        }
        if (mLocalArea != null || !fromDevice) {
            return mLocalArea;
        }
        int countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
        return countryCode == 0 ? null : getAreaFromCode(countryCode);
    }

    public synchronized void setLocalArea(ZYCommonModelPtlbuf.Area area) {
        if (area == null) {
            return;
        }
        mLocalArea = area;
        SharedPreferencesUtils.putMmkvString(KEY_LOCAL_AREA, encode(area));
    }

    /**
     * The listed region whose dialling code is countryCode (1 for "+1"), or null.
     */
    public ZYCommonModelPtlbuf.Area getAreaFromCode(int countryCode) {
        String code = String.valueOf(countryCode);
        for (ZYCommonModelPtlbuf.Area area : getDefaultAreaCode()) {
            if (code.equals(area.getCode()) || ("+" + code).equals(area.getCode())) {
                return area;
            }
        }
        return null;
    }

    private static String encode(ZYCommonModelPtlbuf.Area area) {
        return Base64.encodeToString(area.toByteArray(), Base64.NO_WRAP);
    }

    private static ZYCommonModelPtlbuf.Area decode(String text) {
        if (TextUtils.isNullOrEmpty(text)) {
            return null;
        }
        try {
            return ZYCommonModelPtlbuf.Area.parseFrom(Base64.decode(text, Base64.NO_WRAP));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/area/AreaCodeManager");
            LogzTagUtils.d(e);
            return null;
        }
    }
}
