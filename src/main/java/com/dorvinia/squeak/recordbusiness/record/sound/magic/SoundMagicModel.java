/*
 * Data for one voice-change effect: display text, drawable resource id, sound type, report string,
 * and a mutable checked flag that the grid reads and sets. DEFAULT describes the no-effect entry.
 * isDefaultResource compares only drawable ids against it, so any model showing the no-effect
 * drawable counts as default.
 */
package com.dorvinia.squeak.recordbusiness.record.sound.magic;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.models.RecordSoundConsoleType;
import com.dorvinia.squeak.recordbusiness.R;

/**
 * des 变声单项数据
 */
public class SoundMagicModel {

    /**
     * DEFAULT is a separate object from the manager's none model. Its text is read from resources
     * when this class loads.
     */
    public static final SoundMagicModel DEFAULT = new SoundMagicModel(ResUtil.getString(R.string.record_voice_changer_none), R.drawable.no_sound_magic, 0, "no");

    private String description;
    private int localResourceDrawable;

    /**
     * Starts false in the constructor and changes only through setChecked.
     */
    private boolean isChecked;

    private String reportType;
    private @RecordSoundConsoleType
    int recordSoundType;

    public SoundMagicModel(String description, int localResourceDrawable, @RecordSoundConsoleType int recordSoundType, String reportType) {
        this.isChecked = false;
        this.description = description;
        this.localResourceDrawable = localResourceDrawable;
        this.reportType = reportType;
        this.recordSoundType = recordSoundType;
    }

    public String getDescription() {
        return description;
    }

    public int getLocalResourceDrawable() {
        return localResourceDrawable;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getRecordSoundType() {
        return recordSoundType;
    }

    public String getReportType() {
        return reportType;
    }

    public boolean isDefaultResource() {
        // Only the drawable ids are compared. The manager's none model gives true no matter what
        // its text or checked state is.
        return DEFAULT.localResourceDrawable == localResourceDrawable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Changing the drawable also changes what isDefaultResource returns for this model.
     */
    public void setLocalResourceDrawable(int localResourceDrawable) {
        this.localResourceDrawable = localResourceDrawable;
    }
}
