/*
 * Reads a gift layout's display settings from a JSON object into public fields, leaving defaults
 * for keys that are absent.
 */
package com.dorvinia.squeak.live.gift.views;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftLayoutConfig {
    public static final String IMAGESIZE = "imageSize";
    public static final String IMAGEKEY_SENDER = "sender";
    public static final String IMAGEKEY_RECEIVER = "receiver";
    public static final String IMAGEKEY_GIFT = "gift";
    public static final String KEY_TEXTPOSITION = "textPosition";
    public static final String KEY_IMAGEKEYS = "imageKeys";
    public static final String KEY_CONTENTMODE = "contentMode"; // 0: fitWidthCenter; 1: fitWidthTop ; 2: fitWidthBottom ; 3: fitHeightCenter
    public static final int CONTENTMODE_FITWIDTH_CENTER = 0;
    public static final int CONTENTMODE_FITWIDTH_TOP = 1;
    public static final int CONTENTMODE_FITWIDTH_BOTTOM = 2;
    public static final int CONTENTMODE_FITHEIGHT_CENTER = 3;

    public static final int TEXTPOSITON_BELOW_SVGA = 0;
    public static final int TEXTPOSITON_ABOVE_SVGA = 1;
    public static final int TEXTPOSITON_TOP_SCREEN = 2; // 显示在全屏svga最顶端
    public static final int TEXTPOSITON_BOTTOM_SCREEN = 3; // 显示在全屏svga最下端
    public static final int TEXTPOSITON_CENTER_SCREEN = 4; // 显示在全屏svga最中央
    public static final int TEXTPOSITON_HIDE = 5; // 隐藏文本

    /**
     * Holds a TEXTPOSITON_* value; the default 0 means text below the animation.
     */
    public int textPosition;
    /**
     * Default used when the JSON has no imageSize key.
     */
    public int imageSize = 80;
    public int contentMode;
    /**
     * Stays null when the JSON has no imageKeys key.
     */
    public List<String> imageKeys;

    /**
     * Each key is read only if present. A read error is logged, and the config is returned with
     * whatever fields were set before the failure, defaults for the rest.
     */
    public static GiftLayoutConfig fromJsonObject(JSONObject json) {
        GiftLayoutConfig config = new GiftLayoutConfig();
        try {
            if (json.has(KEY_CONTENTMODE)) {
                config.contentMode = json.getInt(KEY_CONTENTMODE);
            }

            if (json.has(KEY_TEXTPOSITION)) {
                config.textPosition = json.getInt(KEY_TEXTPOSITION);
            }

            if (json.has(KEY_IMAGEKEYS)) {
                config.imageKeys = new ArrayList<>();
                JSONArray imageKeys = json.getJSONArray(KEY_IMAGEKEYS);
                for (int i = 0; i < imageKeys.length(); i++) {
                    // Duplicates are skipped while first-seen order is kept:
                    // ["gift","sender","gift"] becomes ["gift","sender"].
                    if (!config.imageKeys.contains(imageKeys.getString(i))) {
                        config.imageKeys.add(imageKeys.getString(i));
                    }
                }

            }

            if (json.has(IMAGESIZE)) {
                config.imageSize = json.getInt(IMAGESIZE);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        return config;
    }
}
