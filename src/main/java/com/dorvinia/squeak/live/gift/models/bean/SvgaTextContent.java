/*
 * Reads text, fontSize and color for SVGA text from JSON, with fontSize defaulting to 22. The
 * String constructor catches any failure, including a bad color, and leaves fields not yet
 * assigned at 0 or null.
 */
package com.dorvinia.squeak.live.gift.models.bean;

import org.json.JSONObject;

public class SvgaTextContent {
    public String text;
    public int fontSize;
    public long color;

    public SvgaTextContent(JSONObject jsonObject) {
        text = jsonObject.optString("text");
        fontSize = jsonObject.optInt("fontSize", 22);
        // Drops the first two characters and parses the rest as hex into a long. The default
        // 0xFFFFFFFF becomes 4294967295, which does not fit in an int.
        color = Long.valueOf(jsonObject.optString("color", "0xFFFFFFFF").substring(2), 16);
    }

    public SvgaTextContent(String json) {
        try{
            JSONObject jsonObject = new JSONObject(json);
            text = jsonObject.optString("text");
            fontSize = jsonObject.optInt("fontSize", 22);
            color = Long.valueOf(jsonObject.optString("color", "0xFFFFFFFF").substring(2), 16);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
