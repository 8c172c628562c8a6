/*
 * Reads an SVGA image layer's layerName and imageUrl from JSON. optString yields an empty string
 * for a missing key. The String constructor prints any malformed-JSON error and leaves both fields
 * null.
 */
package com.dorvinia.squeak.live.gift.models.bean;

import org.json.JSONObject;

public class SvgaImageLayer {
    public String layerName;
    public String imageUrl;

    public SvgaImageLayer(JSONObject jsonObject) {
        layerName = jsonObject.optString("layerName");
        imageUrl = jsonObject.optString("imageUrl");
    }

    public SvgaImageLayer(String json) {
        try{
            JSONObject jsonObject = new JSONObject(json);
            layerName = jsonObject.optString("layerName");
            imageUrl = jsonObject.optString("imageUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
