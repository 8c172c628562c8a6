/*
 * Describes where a voice-changer request comes from: a source string plus a map of extra string
 * arguments, keyed by the constants declared here. Callers create it with a source, chain
 * putArgument calls since each returns the same instance, and later compare the source with
 * equalSource and read arguments by key. It implements Serializable, so the source and map go with
 * it.
 */
package com.dorvinia.squeak.common.base.bean;

import java.io.Serializable;
import java.util.HashMap;

public class VoiceChangerSourceInfo implements Serializable {
    public static final String KEY_SOURCE_PRIVATE_CHAT = "key_source_private_chat";
    public static final String KEY_SOURCE_LAB = "key_source_lab";
    public static final String PRIVATE_CHAT_SOURCE = "key_private_chat_source";


    public static final String KEY_CARD_IMAGE = "key_card_image";
    public static final String KEY_TRACK_URL = "key_track_url";
    public static final String SCENE_NAME = "key_scene_name";
    public static final String SCENE_TYPE = "key_scene_type";
    public static final String KEY_BOTTLE_ID = "key_bottle_id";

    private String source;
    private HashMap<String, String> extraArgumentInfo = new HashMap<>();

    public VoiceChangerSourceInfo(String source) {
        this.source = source;
    }

    /**
     * Returns false whenever either side is null, so two null sources never count as equal.
     */
    public boolean equalSource(String anotherSource) {
        if (anotherSource == null) {
            return false;
        }
        if (source == null) {
            return false;
        }
        return source.equals(anotherSource);
    }

    /**
     * Null for a key that was never put and also for a key stored with a null value; callers
     * cannot tell the two apart.
     */
    public String getExtraArgument(String key) {
        return extraArgumentInfo.get(key);
    }

    public String getSource() {
        return source;
    }

    public VoiceChangerSourceInfo putArgument(String key, String value) {
        extraArgumentInfo.put(key, value);
        return this;
    }
}
