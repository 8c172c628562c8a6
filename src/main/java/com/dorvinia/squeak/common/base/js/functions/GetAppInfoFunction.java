/*
 * Builds a JSON snapshot of app and device details and sends it back with status success. The
 * details are version name and code, manufacturer and model, device type, device id, channel, the
 * short timezone name and a UI language code. The language comes from the default locale, limited
 * to a fixed supported set with English as the fallback.
 */
package com.dorvinia.squeak.common.base.js.functions;

import android.os.Build;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ConstUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppInfoFunction extends JSFunction{
    private static final String S_DEFAULT_LANG = "en";
    /**
     * Language codes in this set are accepted as they are; any other locale language falls back to
     * the default.
     */
    private static HashSet<String> sSupportLang = new HashSet<>();
    static {
        sSupportLang.add("ar");
        sSupportLang.add("en");
        sSupportLang.add("in");
        sSupportLang.add("zh");
        sSupportLang.add("ja");
        sSupportLang.add("es");
        sSupportLang.add("pt");
        sSupportLang.add("vi");
    }

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("version", MobileUtils.getVersionNameFromManifest(ApplicationContext.getContext()));
        obj.put("buildVersion", MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext()));
        obj.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        obj.put("system", Const.deviceType);
        obj.put("deviceId", MobileUtils.getDeviceId());
        obj.put("status", "success");
        obj.put("channel", ConstUtil.getChannelID());

        // 时区数据
        try {
            // Gets the short display name in its daylight form for the default zone. If this
            // fails, only the timezone key is dropped.
            String timezone = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
            if (!TextUtils.isEmpty(timezone)) {
                obj.put("timezone", timezone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 系统语言
        String lang = S_DEFAULT_LANG;
        // For example, locale language fr is not in the set, so lang stays en; in is in the set,
        // is kept, and is rewritten below.
        if (sSupportLang.contains(Locale.getDefault().getLanguage())) {
            lang = Locale.getDefault().getLanguage();
        }

        // 老外端印尼语 id，当前为 in
        lang = "in".equals(lang) ? "id" : lang;
        obj.put("lang", lang);
        Logz.tag("JSFunction").i("GetAppInfoFunction >> json=%s", obj.toString());
        callOnFunctionResultInvokedListener(obj.toString());
    }
}
