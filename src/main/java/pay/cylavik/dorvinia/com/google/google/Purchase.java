package pay.cylavik.dorvinia.com.google.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase as the receipt check sends it: the purchase's JSON with the developer
 * payload and the user id the app adds.
 */
public class Purchase {
    public final String mItemType;
    public final String mSignature;
    public String mDeveloperPayload;
    private final JSONObject mJson;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mSignature = signature;
        mJson = new JSONObject(jsonPurchaseInfo);
        mDeveloperPayload = mJson.optString("developerPayload");
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
        put("developerPayload", developerPayload);
    }

    public void setUserId(long userId) {
        put("userId", userId);
    }

    private void put(String name, Object value) {
        try {
            mJson.put(name, value);
        } catch (JSONException ignored) {
            // put only refuses a null name or a non-finite number
        }
    }

    public String getOriginalJson() {
        return mJson.toString();
    }
}
