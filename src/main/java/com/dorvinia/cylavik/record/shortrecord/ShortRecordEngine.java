/*
 * Gives callers a single public entry point for short recording. It owns one ShortRecordController
 * and, in each operation, logs the call and then delegates to it. ShortRecordType lists the effect
 * choices and can travel in an Android Parcel as an int. ShortRecordEngineListener is the callback
 * set that the controller passes down to its record and process. initEngine should be called
 * before start, stop, save or play, because it is what hands the shared buffer to the controller's
 * parts.
 */
package com.dorvinia.cylavik.record.shortrecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class ShortRecordEngine {
    /**
     * Effect choices that can be written to a Parcel. Each constant's number matches its position
     * in the declaration.
     */
    public enum ShortRecordType implements Parcelable {
        ProceessEffectTypeDefault(0),
        ProceessEffectTypeMinion(1),
        ProceessEffectTypeFatboy(2),
        ProceessEffectTypeLuoli(3),
        ProceessEffectTypeGanmao(4),
        ProceessEffectTypeMan(5),
        ProceessEffectTypeWomen(6),
        ProceessEffectTypeMusicMelody(7),
        ProceessEffectTypeShuiren(8),
        ProceessEffectTypeHunaoxiaoma(9),
        ProceessEffectTypeNaoheiban(10);

        /**
         * The int written to a Parcel. Because it equals the ordinal, it also serves as the index
         * when reading back.
         */
        private int mValue = 0;
        public static final Creator<ShortRecordType> CREATOR =
                new Creator<ShortRecordType>() {
                    public ShortRecordType createFromParcel(Parcel in) {
                        int value = in.readInt();
                        // Uses the int read from the Parcel as an index into values(). For
                        // example, ProceessEffectTypeLuoli writes 3 and values()[3] returns it
                        // again. An int outside 0 to 10 throws ArrayIndexOutOfBoundsException, and
                        // reordering or renumbering the constants would map values to the wrong
                        // type.
                        return ShortRecordType.values()[value];
                    }

                    public ShortRecordType[] newArray(int size) {
                        return new ShortRecordType[size];
                    }
                };

        private ShortRecordType(int value) {
            mValue = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the numeric value, which is the whole state that createFromParcel needs.
            dest.writeInt(mValue);
        }
    }

    /**
     * Callbacks for recording, saving and playback events. One instance is shared by the
     * controller's record and process.
     */
    public interface ShortRecordEngineListener {
        public void onRecordPermissionProhibited();

        public void onShortRecordEngineDidRecordtoMaxTime();

        public void onShortRecordEngineDidRecordStopped();

        public void onShortRecordEngineDidSaveFinish();

        public void onShortRecordEngineDidReplayFinish();

        public void onRecordFileLostError();

        public void onShortRecordEnginePlayerPos(long sec);
    }

    /**
     * Set in the constructor and never replaced. The null checks below therefore only guard a
     * controller that was never created.
     */
    private ShortRecordController recordController = null;

    public ShortRecordEngine() {
        Ln.d("ShortRecordEngine ShortRecordEngine !");
        // The field starts as null, so this always creates the controller once for each engine.
        if (recordController == null) {
            recordController = new ShortRecordController();
        }
    }

    public long getRecordTimeSec() {
        if (recordController != null) {
            return recordController.getRecordTimeSec();
        }
        return 0;
    }

    /**
     * Must come before the other operations, because it is what gives the controller's parts their
     * shared buffer.
     */
    public void initEngine(int maxTime) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine initEngine maxTime = " + maxTime);
        if (recordController != null) {
            recordController.initEngine(maxTime);
        }
    }

    /**
     * Forwards to the controller, which releases the record and then the process. The controller
     * reference is kept.
     */
    public void release() {
        if (recordController != null) {
            recordController.release();
        }
    }

    public void saveRecordToFile(String audioFilePath) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine saveRecordToFile audioFilePath = " + audioFilePath);
        if (recordController != null) {
            recordController.saveRecordToFile(audioFilePath);
        }
    }

    /**
     * 设置效果类型
     */
    public void setProceessEffectType(ShortRecordType type, String ProceessFilePath) {
        // The type and path are passed on unchanged to the controller's process. Only the type is
        // logged.
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine setProceessEffectType type = " + type);
        if (recordController != null) {
            recordController.setProceessEffectType(type, ProceessFilePath);
        }
    }

    /**
     * Forwards the limit in seconds to the controller's record.
     */
    public void setRecordMaxTime(int timeSecond) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine setRecordMaxTime maxTime = " + timeSecond);
        if (recordController != null) {
            recordController.setRecordMaxTime(timeSecond);
        }
    }

    /**
     * The same listener object reaches both the record and the process.
     */
    public void setShortRecordEngineListener(ShortRecordEngineListener listener) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine setShortRecordEngineListener listener = " + listener);
        if (recordController != null) {
            recordController.setShortRecordEngineListener(listener);
        }
    }

    /**
     * Playback is handled by the process. Recording, in startRecord, is handled by the record.
     */
    public void startPlay() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine startPlay !");
        if (recordController != null) {
            recordController.startPlay();
        }
    }

    public void startRecord() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine startRecord !");
        if (recordController != null) {
            recordController.startRecord();
        }
    }

    public void stopPlay() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine stopPlay !");
        if (recordController != null) {
            recordController.stopPlay();
        }
    }

    /**
     * Forwards to the controller's record; stopPlay is the call that stops playback.
     */
    public void stopRecord() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordEngine");
        LogzUtils.d("ShortRecordEngine stopRecord !");
        if (recordController != null) {
            recordController.stopRecord();
        }
    }
}
