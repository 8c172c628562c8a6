/*
 * Runs one of two native effects in place over 16-bit sample buffers: a Rubberband processor for
 * the Minion type and a reverb engine for every other type. process and the setters skip any
 * engine that is missing, so nothing happens until init has created both engines.
 * setLZSoundConsoleType records the type that process switches on and configures the matching
 * engine, while setReverbPara loads custom reverb parameters. LZSoundConsoleType is parcelable so
 * that a chosen type can be passed through Android parcels.
 */
package com.dorvinia.cylavik.soundconsole;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.liveutilities.JNIReverbEngine;
import com.dorvinia.cylavik.liveutilities.JNIRubberband;
import com.dorvinia.cylavik.lzlogan.Logz;

public class LZSoundConsole
{
    private final static String TAG = "LZSoundConsole";
    private JNIReverbEngine reverbEngine = null;
    private long reverbHandle = 0;

    private JNIRubberband mRubberband;
    private long mRubberbandHandle;

    /**
     * Selects the engine that process uses; it starts as Default, which routes audio to the reverb
     * engine.
     */
    private LZSoundConsoleType mType = LZSoundConsoleType.Default;

    public LZSoundConsole()
    {

    }

    public boolean init(int sampleRate, int channels, int frameLen)
    {
        Logz.tag(TAG).i("init framelen=" + frameLen);
        reverbEngine = new JNIReverbEngine();
        reverbHandle = reverbEngine.init(frameLen, null);

        mRubberband = new JNIRubberband();
        mRubberbandHandle = mRubberband.init(sampleRate, 1, 6f, 1f);
        return true;
    }

    public void process(short[] data, final int lenth)
    {
        // Minion goes to Rubberband; any other type, Default included, goes to the reverb engine.
        if (mType == LZSoundConsoleType.Minion)
        {
            if (mRubberband != null)
            {
                mRubberband.proc(mRubberbandHandle, data, lenth);
            }
        }
        else
        {
            if (reverbEngine != null)
            {
                reverbEngine.process(reverbHandle, data, lenth);
            }
        }
    }

    public void release()
    {
        Logz.tag(TAG).i("release");
        if (reverbEngine != null)
        {
            reverbEngine.release(reverbHandle);
            reverbEngine = null;
        }

        if (mRubberband != null)
        {
            mRubberband.release(mRubberbandHandle);
            mRubberband = null;
        }
    }

    public void setLZSoundConsoleType(LZSoundConsoleType type)
    {
        Logz.tag(TAG).i("setLZSoundConsoleType type=" + type.ordinal());
        mType = type;
        // Default loads the Sweet scene (ordinal 4) rather than its own ordinal, and KTV and
        // Concert pass their own ordinals, 1 and 2. Any other type only changes mType, so the
        // reverb keeps the scene it last had.
        if (type == LZSoundConsoleType.Default)
        {
            if (reverbEngine != null)
            {
                reverbEngine.setScense(reverbHandle, LZSoundConsoleType.Sweet.ordinal(), null);
            }
        }
        else if (type == LZSoundConsoleType.KTV || type == LZSoundConsoleType.Concert)
        {
            if (reverbEngine != null)
            {
                reverbEngine.setScense(reverbHandle, type.ordinal(), null);
            }
        }
        else if (type == LZSoundConsoleType.Minion)
        {
            if (mRubberband != null)
            {
                mRubberband.setPitch(mRubberbandHandle, 6.0f);
            }
        }
    }

    public void setReverbPara(float[] reverbPara)
    {
        // reverbPara must not be null, because its length is read before the engine check.
        Logz.tag(TAG).i("setReverbPara reverbPara.length=" + reverbPara.length);
        if (reverbEngine != null)
        {
            // Passes scene 0 together with the parameter array, whereas setLZSoundConsoleType
            // passes a scene number and null.
            reverbEngine.setScense(reverbHandle, 0, reverbPara);
        }
    }

    public enum LZSoundConsoleType implements Parcelable
    {
        Default(0),
        KTV(1),
        Concert(2),
        Minion(3),
        Sweet(4),
        man(5),
        women(6),
        sheep(7),
        horse(8),
        stream(9),
        cow(10),
        cello(11),
        flute1(12),
        gorilla(13),
        harmonic(14),
        horse_low_grunt(15),
        werewolf(16),
        robot(17),
        piano(18),
        pig(19),
        scrape(20),
        string(21),
        string1(22),
        pinknoise(23),
        crow(24),
        creaking(25),
        flowing_sand(26),
        other(27),
        fatboy(28),
        luoli(29),
        ganmao(30);

        /**
         * mValue equals the ordinal for every constant, since the values run from 0 to 30 in
         * declaration order; the round trip between writeToParcel and CREATOR relies on this.
         */
        private int mValue;

        LZSoundConsoleType(int value)
        {
            mValue = value;
        }

        public static final Creator<LZSoundConsoleType> CREATOR = new Creator<LZSoundConsoleType>()
        {
            @Override
            public LZSoundConsoleType createFromParcel(Parcel source)
            {
                final int ordinal = source.readInt();
                // The int that is read is used as an index into values(), so it must be one
                // written by writeToParcel; a number outside 0 to 30 throws
                // ArrayIndexOutOfBoundsException.
                return LZSoundConsoleType.values()[ordinal];
            }

            @Override
            public LZSoundConsoleType[] newArray(int size)
            {
                return new LZSoundConsoleType[size];
            }
        };

        @Override
        public int describeContents()
        {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(mValue);
        }
    }
}
