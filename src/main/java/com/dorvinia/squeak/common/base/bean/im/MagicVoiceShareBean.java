/*
 * Serializable holder for sharing a voice clip: the file, its duration, its sound type and a
 * string naming where the share came from. It only stores values; nothing here checks or fills
 * them.
 */
package com.dorvinia.squeak.common.base.bean.im;

import java.io.File;
import java.io.Serializable;

public class MagicVoiceShareBean implements Serializable {

    /**
     * String keys for two share sources. shareFrom itself is a plain string and is not restricted
     * to these values.
     */
    public static final String KEY_SOURCE_PRIVATE_CHAT = "key_source_private_chat";
    public static final String KEY_SOURCE_LAB = "key_source_lab";
    private File shareFile = null;
    private int duration;
    private String soundType;
    private String shareFrom;

    public int getDuration() {
        return duration;
    }

    public File getShareFile() {
        return shareFile;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public String getSoundType() {
        return soundType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setShareFile(File shareFile) {
        this.shareFile = shareFile;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }
}
