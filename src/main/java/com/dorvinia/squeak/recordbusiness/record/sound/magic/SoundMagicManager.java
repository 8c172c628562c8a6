/*
 * Single shared holder of the five voice-change effects, built once from string and drawable
 * resources. Each effect's list index equals its sound type, 0 for none through 4 for noise, and
 * getSoundMagicModel depends on that to look effects up by type. getSoundMagicModels resets the
 * checked flags and returns the same list instance every time, so all callers share and can change
 * these models.
 */
package com.dorvinia.squeak.recordbusiness.record.sound.magic;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.models.RecordSoundConsoleType;
import com.dorvinia.squeak.recordbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class SoundMagicManager {

    /**
     * Created eagerly when the class is first used, so ResUtil has to be able to resolve strings
     * at that moment.
     */
    private static SoundMagicManager INSTANCE = new SoundMagicManager();

    private List<SoundMagicModel> soundMagicModels = new ArrayList<>();

    private SoundMagicManager() {
        soundMagicModels.clear();
        SoundMagicModel none = new SoundMagicModel(
                ResUtil.getString(R.string.record_voice_changer_none)
                , R.drawable.no_sound_magic
                , 0
                , "no");
        // The none effect starts checked, matching the reset done in getSoundMagicModels.
        none.setChecked(true);

        SoundMagicModel funny = new SoundMagicModel(
                ResUtil.getString(R.string.record_voice_changer_funny)
                , R.drawable.minions
                , 1
                , "minions"
        );
        SoundMagicModel metal = new SoundMagicModel(
                ResUtil.getString(R.string.record_voice_changer_metal)
                , R.drawable.metal
                , 2
                , "metal"
        );
        SoundMagicModel water = new SoundMagicModel(
                ResUtil.getString(R.string.record_voice_changer_water)
                , R.drawable.water
                , 3
                , "water"
        );
        SoundMagicModel noise = new SoundMagicModel(
                ResUtil.getString(R.string.record_voice_changer_noise)
                , R.drawable.noise
                , 4
                , "noise"
        );

        // The order of the adds makes index equal to type. Reordering them would break the lookup
        // by type.
        soundMagicModels.add(none);
        soundMagicModels.add(funny);
        soundMagicModels.add(metal);
        soundMagicModels.add(water);
        soundMagicModels.add(noise);
    }

    public static SoundMagicManager getInstance() {
        return INSTANCE;
    }

    public SoundMagicModel getSoundMagicModel(@RecordSoundConsoleType int type) {
        // Out-of-range types give null. For example, -1 or 5 returns null, while 2 returns metal.
        if (type < 0 || type >= soundMagicModels.size()) {
            return null;
        } else {
            return soundMagicModels.get(type);
        }
    }

    public List<SoundMagicModel> getSoundMagicModels() {
        //重置选择
        for (int i = 0; i < soundMagicModels.size(); i++) {
            SoundMagicModel model = soundMagicModels.get(i);
            // Type 0 is checked and all others unchecked, which undoes any selection left by an
            // earlier sheet.
            if (model.getRecordSoundType() == 0) {
                model.setChecked(true);
            } else {
                model.setChecked(false);
            }
        }
        return soundMagicModels;
    }

}
