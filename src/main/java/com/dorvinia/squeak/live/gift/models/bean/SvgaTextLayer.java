package com.dorvinia.squeak.live.gift.models.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Text replacement for one named SVGA layer: the pieces of text ("contents"), each with its own
 * size and colour, drawn one after another. Missing keys give an empty name and no pieces.
 */
public class SvgaTextLayer {
    public String layerName;
    public List<SvgaTextContent> contents = new ArrayList<>();

    public SvgaTextLayer(JSONObject jsonObject) {
        layerName = jsonObject.optString("layerName");
        JSONArray array = jsonObject.optJSONArray("contents");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject content = array.optJSONObject(i);
                if (content != null) {
                    contents.add(new SvgaTextContent(content));
                }
            }
        }
    }
}
