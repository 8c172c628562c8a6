/*
 * Works out the user's country and rough location, reports it to the server and sends one settings
 * analytics event. requestUpdateLocation asks the network provider, or else GPS, for a single fix
 * on the main looper through a MyLocationListener. The first non-zero fix goes to
 * getAddressByLocation, which reverse-geocodes it into the shared address field and schedules a
 * server report. It then unregisters the listener and calls cobub. getMCC parses the SIM
 * operator's country code and stores it in the singleton. The getters read address and fall back
 * to "" or 0 until a geocode has succeeded.
 */
package com.dorvinia.squeak.common.base.manager.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 国家码优先取自移动运营商信息，为空时取自定位得到的地址。
public class MyLocationManager {
    /**
     * Created when the class loads, so getInstance's null checks normally find it already set.
     */
    private volatile static MyLocationManager sSoleInstance = new MyLocationManager();
    private LocationManager locationManager;
    private MyLocationListener listener;
    /**
     * Last reverse-geocoded address; null until getAddressByLocation gets a result, and read by
     * cobub and all address getters.
     */
    private Address address;
    /**
     * Operator country code stored by setMCC, which getMCC calls; -1 when no operator string was
     * available.
     */
    private int mcc;

    public MyLocationManager() {
    }

    /**
     * Returns the ISO country of the current network, but only when an operator string exists;
     * otherwise returns "".
     */
    private String getCountryCodeValue() {
        TelephonyManager tm = (TelephonyManager) ApplicationContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        int mcc = -1;
        int mnc = -1;
        if (!TextUtils.isEmpty(networkOperator)) {
            // The operator string is the country code followed by the network code: "31026" gives
            // mcc 310 and mnc 26.
            mcc = Integer.parseInt(networkOperator.substring(0, 3));
            mnc = Integer.parseInt(networkOperator.substring(3));
        }
        if (mcc >= 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
            LogzTagUtils.d("location countryCode : " + tm.getNetworkCountryIso());
            return tm.getNetworkCountryIso();
        }
        return "";
    }

    /**
     * Double-checked locking on the class; the volatile field makes a newly created instance
     * visible to other threads.
     */
    public static MyLocationManager getInstance() {
        if (sSoleInstance == null) {
            synchronized (MyLocationManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new MyLocationManager();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Unlike getCountryCodeValue, this tolerates a missing TelephonyManager and parse errors,
     * leaving mcc at -1. It also stores the result in the singleton for getNetworkOperatorCode.
     */
    public static int getMCC(Context context) {
        String networkOperator = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            networkOperator = mTelephonyManager.getNetworkOperator();
        }
        int mcc = -1;
        try {
            if (!TextUtils.isEmpty(networkOperator)) {
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
        LogzTagUtils.d("location getMCC : " + mcc + " networkOperator " + networkOperator);
        getInstance().setMCC(mcc);
        return mcc;
    }

    /**
     * The report waits 5 seconds on the main handler, then sends the locale language, address and
     * mcc, and times out after 30 seconds.
     */
    private void requestReportUserLocation(final Address address, final int mcc) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
        LogzTagUtils.d("requestReportUserLocation " + address);
        // 延迟5秒后上报
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String localeLanguage = LocaleUtil.getLocaleLanguage();
                CommonSceneWrapper.getInstance().sendITRequestReportUserLanguage(localeLanguage, address, mcc).asObservable()
                        .timeout(30, TimeUnit.SECONDS) // 设置超时时间
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserLanguage>>() {
                            // Failures are only passed to the base observer, and a successful
                            // response is ignored.
                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException exception) {
                                super.onFailed(exception);
                            }

                            @Override
                            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseReportUserLanguage> result) {
                            }
                        });
            }
        }, 5000);
    }

    /**
     * Sends EVENT_PUBLIC_SETTING_RESULT with language, country, wealth level and three 0/1 flags
     * for fine location, Google API availability and microphone permission. The country comes from
     * the network ISO if present, else the geocoded address, else the country argument, always
     * upper-cased.
     */
    public void cobub(String country) {
        String system_language = LocaleUtil.getSystemLanguage();
        // A system language of "in" is reported as "id".
        if ("in".equals(system_language)) {
            system_language = "id";
        }
        String countryCode = getCountryCodeValue();
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(ApplicationContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        int isLocation = hasLocationPermission ? 1 : 0;
        int isGoogle = 0;
        // If the login module call throws for any reason, isGoogle is reported as 0.
        try {
            isGoogle = ModuleServiceUtil.LoginTiyaService.module.isGoogleApiAvailability() ? 1 : 0;
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
            LogzTagUtils.d("isGoogle %s", isGoogle);
        } catch (Exception ignored) {
            isGoogle = 0;
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
            LogzTagUtils.d("找不到，isGoogle %s", isGoogle);
        }
        int voicePermission = ContextCompat.checkSelfPermission(ApplicationContext.getContext(), Manifest.permission.RECORD_AUDIO);
        int isVoice = voicePermission == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        // Stays 0 when there is no signed-in user or no wealth level record, or when the level is
        // 0.
        int wealthRank = 0;
        final User user = UserManager.INSTANCE.getMineUserInfo();
        if (user != null) {
            ZYComuserModelPtlbuf.WealthLv wealthLv = WealthyLevelManager.INSTANCE.get(user.id);
            if (wealthLv != null && wealthLv.getWealthLevel() != 0) {
                wealthRank = wealthLv.getWealthLevel();
            }
        }
        if (!TextUtils.isNullOrEmpty(countryCode)) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_RESULT", "wealthRank", wealthRank, "language", system_language, "country", countryCode.toUpperCase(), "isLocation", isLocation, "isGoogle", isGoogle, "isVoice", isVoice);
        } else {
            // For example, with no network ISO and no geocoded address, cobub("") reports an empty
            // country.
            if (address != null) {
                String userCountry = address.getCountryCode() == null ? "" : address.getCountryCode();
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_RESULT", "wealthRank", wealthRank, "language", system_language, "country", userCountry.toUpperCase(), "isLocation", isLocation, "isGoogle", isGoogle, "isVoice", isVoice);
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_RESULT", "wealthRank", wealthRank, "language", system_language, "country", (country != null ? country.toUpperCase() : ""), "isLocation", isLocation, "isGoogle", isGoogle, "isVoice", isVoice);
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address. Only a non-empty result replaces the stored
     * address and triggers the delayed server report.
     */
    public void getAddressByLocation(Location location, int mcc) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> result = new Geocoder(ApplicationContext.getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);// 返回最多一条制定位置的地址信息
                if (result.size() > 0) {
                    this.address = result.get(0);
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
                    LogzTagUtils.d("location address by location" + this.address.getCountryCode());
                    requestReportUserLocation(address, mcc);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            removeLocationListener();
            if (address != null)
                cobub(address.getCountryCode());
            else
                cobub("");
        }
    }

    /**
     * Returns the country code from the stored geocoded address, or "" before any geocode.
     */
    public String getCountryCode() {
        if (address != null) {
            return address.getCountryCode();
        }
        return "";
    }

    /**
     * Latitude of the stored address, or 0 when none exists, which the caller cannot tell apart
     * from a real zero.
     */
    public double getLatitude() {
        if (address != null) {
            return address.getLatitude();
        }
        return 0;
    }

    public double getLongitude() {
        if (address != null) {
            return address.getLongitude();
        }
        return 0;
    }

    /**
     * Returns the field stored by setMCC, not the mcc passed to requestUpdateLocation.
     */
    public int getNetworkOperatorCode() {
        return mcc;
    }

    public String getLbsCountryName() {
        if (address != null) {
            return address.getCountryName();
        }
        return "";
    }

    /**
     * Clearing both references makes the next requestUpdateLocation fetch the system
     * LocationManager again and register a new listener.
     */
    public void removeLocationListener() {
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
            locationManager = null;
        }
    }

    /**
     * Permission is checked inside the method, so the lint warning is suppressed. Without fine or
     * coarse location permission nothing is requested and no event is sent.
     */
    @SuppressLint("MissingPermission")
    public void requestUpdateLocation(int mcc) {
        if (locationManager == null) {
            locationManager = (LocationManager) ApplicationContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(ApplicationContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocationPermission2 = ContextCompat.checkSelfPermission(ApplicationContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (hasLocationPermission || hasLocationPermission2) {
            // 优先使用网络定位，其次GPS
            listener = new MyLocationListener(mcc);
            // Only enabled providers are listed. If neither network nor GPS is among them, the
            // event is sent at once with no country argument.
            List<String> providers = locationManager.getProviders(true);
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
            LogzTagUtils.d("location providers :" + providers.size());
            if (providers.size() > 0) {
                String providerName;
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    providerName = LocationManager.NETWORK_PROVIDER;
                    // A single update is delivered on the main looper, so the listener's callbacks
                    // and the geocoding they start run on the main thread.
                    locationManager.requestSingleUpdate(providerName, listener, Looper.getMainLooper());
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
                    LogzTagUtils.d("location providers name :" + providerName);
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    providerName = LocationManager.GPS_PROVIDER;
                    locationManager.requestSingleUpdate(providerName, listener, Looper.getMainLooper());
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager");
                    LogzTagUtils.d("location providers name :" + providerName);
                } else {
                    cobub("");
                }
            } else {
                cobub("");
            }
        }
    }

    public void setMCC(int mcc) {
        this.mcc = mcc;
    }

    /**
     * Keeps the latest accepted fix and a hasLocation flag. The flag is cleared when the provider
     * is disabled or reports it is out of service or temporarily unavailable.
     */
    private class MyLocationListener implements LocationListener {
        Location location;
        boolean hasLocation = false;
        private int mcc;

        public MyLocationListener(int mcc) {
            this.mcc = mcc;
        }

        /**
         * Returns null while no fix is held or after the flag has been cleared.
         */
        public Location current() {
            return hasLocation ? location : null;
        }

        @Override
        public void onLocationChanged(Location locationP) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/location/MyLocationManager$MyLocationListener");
            LogzTagUtils.d("onLocationChanged " + locationP);
            if (locationP == null) {
                return;
            }
            // A fix at exactly (0, 0) is treated as invalid and dropped.
            if (locationP.getLatitude() == 0 && locationP.getLongitude() == 0) {
                return;
            }
            // Only the first accepted fix is geocoded, and that geocoding also unregisters this
            // listener.
            if (!hasLocation) {
                getAddressByLocation(locationP, mcc);
                this.location = locationP;
            }
            // On the first fix this copies the object onto itself. On later fixes it copies the
            // new values into the stored object.
            this.location.set(locationP);
            hasLocation = true;
        }

        @Override
        public void onProviderDisabled(String provider) {
            hasLocation = false;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                hasLocation = false;
            }
        }
    }
}
