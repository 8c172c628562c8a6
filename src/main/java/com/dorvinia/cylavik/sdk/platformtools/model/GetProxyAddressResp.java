/*
 * Holds the answer of a proxy address lookup, filled from a JSON string: formal and trial domain
 * URLs and IPs, plus a return code and its description.
 */
package com.dorvinia.cylavik.sdk.platformtools.model;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.json.JSONObject;

public class GetProxyAddressResp {
    public String ReturnCode;
    public String ReturnDescript;
    public String trialDoMainUrl;
    public String formalDoMainUrl;
    public String formalIP;
    public String trialIP;

    /**
     * Only keys present in the JSON are copied; an absent key leaves that field's earlier value,
     * so reusing one instance can mix old and new data.
     */
    public void  copyFromJsonStr(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("formalDoMainUrl")) {
                formalDoMainUrl = jsonObject.getString("formalDoMainUrl");
            }
            if (jsonObject.has("formalIP")) {
                formalIP = jsonObject.getString("formalIP");
            }
            if (jsonObject.has("trialDoMainUrl")) {
                trialDoMainUrl = jsonObject.getString("trialDoMainUrl");
            }
            if (jsonObject.has("trialIP")) {
                trialIP = jsonObject.getString("trialIP");
            }


            if (jsonObject.has("ReturnCode")) {
                ReturnCode = jsonObject.getString("ReturnCode");
            }
            if (jsonObject.has("ReturnDescript")) {
                ReturnDescript = jsonObject.getString("ReturnDescript");
            }

        } catch (Exception e) {
            // Any parse failure is logged here and not rethrown; fields assigned before the
            // failing key keep their new values.
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/model/GetProxyAddressResp");
            LogzUtils.e(e);
        }

    }

}
