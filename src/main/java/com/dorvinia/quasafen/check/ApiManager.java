/*
 * Fetches a network-check configuration from a URL and turns its JSON body into an
 * ApiGetNetCheckBean. apiGetNetCheckTask reads rCode, expired_time and receipt, stores the receipt
 * in MMKV-backed preferences, and copies the probe object's fields into a Probe. A bean is
 * returned only when a probe object is present. An empty body, a missing probe, or a request or
 * JSON error gives null.
 */
package com.dorvinia.quasafen.check;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.component.mmkv.MmkvSharedPreferences;
import com.dorvinia.quasafen.check.api.bean.ApiGetNetCheckBean;
import com.dorvinia.socket.network.http.HttpsUtils;
import com.dorvinia.socket.network.http.ShortLinkBaseException;
import com.dorvinia.socket.network.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {
    private static final String TAG = "QUASAFEN_CHECK.ApiManager";
    /**
     * Serves both as the JSON field name and as the preferences key the receipt is saved under.
     */
    public static final String RECEIPT = "receipt";
    private Context mContext;

    ApiManager(Context context) {
        this.mContext = context;
    }

    public ApiGetNetCheckBean apiGetNetCheckTask(String url) {
        try {
            String result = HttpsUtils.getForString(url, null);
            LogUtils.info(TAG, String.format("result=:%s ", result));
            ApiGetNetCheckBean apiGetNetCheckBean = new ApiGetNetCheckBean();
            // Checked before parsing, so an empty or null body returns null and the bean made
            // above is discarded.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject object = new JSONObject(result);
            apiGetNetCheckBean.setrCode(object.optInt("rCode"));
            apiGetNetCheckBean.setExpired_time(object.optLong("expired_time"));
            String receipt = object.optString(RECEIPT);
            apiGetNetCheckBean.setReceipt(receipt);
            // Saved before the probe is checked, so the receipt is stored even when the method
            // then returns null. optString yields an empty string when the field is absent, and
            // that empty string is written too.
            MmkvSharedPreferences.getSharedPreferences(mContext).putString(RECEIPT, receipt).commit();
            JSONObject probeobj = object.optJSONObject("probe");
            if (probeobj != null) {
                ApiGetNetCheckBean.Probe probe = new ApiGetNetCheckBean.Probe();
                // An absent id becomes 0; the other string fields fall back to empty strings
                // through optString.
                probe.setId(probeobj.optLong("id", 0));
                probe.setProtocol(probeobj.optString("protocol"));
                probe.setVendor(probeobj.optString("vendor"));
                probe.setResource_type(probeobj.optString("resource_type"));
                probe.setHost(probeobj.optString("host"));
                probe.setLarge_file_host(probeobj.optString("large_file_host"));
                probe.setSmall_file_host(probeobj.optString("small_file_host"));

                JSONArray jsonArray = probeobj.optJSONArray("tasks");
                List<String> listTask = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    listTask.add(jsonArray.getString(i));
                }

                probe.setTasks(listTask);
                probe.setInterval(probeobj.optLong("interval"));
                probe.setApi_host(probeobj.optString("api_host"));
                apiGetNetCheckBean.setProbe(probe);
                return apiGetNetCheckBean;
            }
        } catch (ShortLinkBaseException | JSONException e) {
            LogUtils.error(TAG, e);
        }
        return null;


    }

}
