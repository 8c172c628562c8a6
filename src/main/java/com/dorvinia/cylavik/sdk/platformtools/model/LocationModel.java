/*
 * Holds a location (coordinates, IP address, city and a GPS flag) and converts it to and from a
 * JSON string with the keys lo, la, ip, city and isGps. It can also tell whether any location is
 * present and wipe its data once.
 */
package com.dorvinia.cylavik.sdk.platformtools.model;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.json.JSONObject;

public class LocationModel {
    public double mLongitude;//经度
    public double mLatitude;//纬度
    public String mIpAddress;
    public String mCity;//城市
    public boolean mIsGpsCity;

    /**
     * Set by the first resetData call and never cleared.
     */
    private boolean isReset = false;

    /**
     * Never returns null; on bad input the model keeps whatever was set before the failing key, so
     * JSON without "ip" yields coordinates with a null IP and city.
     */
    public static LocationModel createLocationModelFromJsonStr(String jsonstr) {
        LocationModel model = new LocationModel();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            model.mLongitude = jsonObject.getDouble("lo");
            model.mLatitude = jsonObject.getDouble("la");
            model.mIpAddress = jsonObject.getString("ip");
            model.mCity = jsonObject.getString("city");
            // The flag is optional; when absent it stays false.
            if (jsonObject.has("isGps")) {
                model.mIsGpsCity = jsonObject.getBoolean("isGps");
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/model/LocationModel");
            LogzUtils.e("createLocationModelFromJsonStr : " + e);
        }

        return model;
    }

    public String createJsonStrByModel() {
        // Returned as is when building the JSON fails, so callers get an empty string rather than
        // null.
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lo", mLongitude);
            jsonObject.put("la", mLatitude);
            jsonObject.put("ip", mIpAddress);
            jsonObject.put("city", mCity);
            jsonObject.put("isGps", mIsGpsCity);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/model/LocationModel");
            LogzUtils.e("createJsonStrByModel : " + e);
        }
        return jsonStr;
    }

    public boolean isLocationEmpty() {
        // A non-empty IP alone counts as a location; without one, the model is empty only when
        // both coordinates are exactly zero. A null IP with lo 0 and la 0 gives true, while a null
        // IP with lo 120.5 gives false.
        if (!TextUtils.isNullOrEmpty(mIpAddress)) {
            return false;
        } else {
            return mLongitude == 0 && mLatitude == 0;
        }
    }

    public void resetData() {
        // Makes the reset one-time: once it has run, later calls do nothing even if the fields
        // were filled again.
        if (isReset) {
            return;
        }

        isReset = true;
        mLatitude = 0;
        mLongitude = 0;
        mIsGpsCity = false;
        mIpAddress = null;
        mCity = null;
    }
}
