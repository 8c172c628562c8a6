/*
 * Wraps a native voice-effect engine loaded from a shared library and makes its settings
 * parcelable. A caller gets a handle from init, sets a style and strength, runs process on sample
 * blocks and finally calls release; the handle is never stored in this object. setStyle turns a
 * style into a sound file path and passes it with the cached strength, so a strength set earlier
 * also applies to a later style change. Only the strength survives parceling.
 */
package com.dorvinia.cylavik.liveutilities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

public class JNIChannelVocoder implements Parcelable {

    static {
        LoadLibrary.load("apm-rtmpdump");
    }
    /**
     * Each constant's parcel value equals its ordinal, 0 to 23 in declaration order, which the
     * CREATOR lookup relies on.
     */
    public enum VocoderType implements Parcelable {
        Defalt(0),
        sheep(1),
        horse(2),
        stream(3),
        cow(4),
        cello(5),
        flute1(6),
        gorilla(7),
        harmonic(8),
        horse_low_grunt(9),
        werewolf(10),
        robot(11),
        piano(12),
        pig(13),
        scrape(14),
        string(15),
        string1(16),
        pinknoise(17),
        crow(18),
        creaking(19),
        flowing_sand(20),
        other(21),
        man(22),
        women(23);

        private int mValue;

        VocoderType(int value) {
            mValue = value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VocoderType> CREATOR = new Creator<VocoderType>() {
            @Override
            public VocoderType createFromParcel(Parcel in) {
                // Looks up by position, so a written value of 4 reads back as cow; inserting or
                // reordering constants would map stored numbers to other styles.
                return VocoderType.values()[in.readInt()];
            }

            @Override
            public VocoderType[] newArray(int size) {
                return new VocoderType[size];
            }
        };
    }

    /**
     * Last strength given to setStrength; it is 0 until then, and it is sent along with every
     * setStyle call.
     */
    private float mStrength = 0;

    public void setStrength(long handle, float strength) {
        // Cached before the native call so later setStyle calls and parceling see the same value.
        mStrength = strength;
        resetStrength(handle, strength);
    }

    public void setStyle(long handle, VocoderType Style, String str) {
        // Appends the style's wav file name to the caller's prefix, so the prefix plus cow gives
        // the prefix followed by cow.wav; Defalt, man and women fall to default and leave str
        // unchanged.
        switch (Style) {
            case cow:
                str += "cow.wav";
                break;
            case cello:
                str += "cello.wav";
                break;
            case crow:
                str += "crow.wav";
                break;
            case flute1:
                str += "flute1.wav";
                break;
            case flowing_sand:
                str += "flowing_sand.wav";
                break;
            case gorilla:
                str += "gorilla.wav";
                break;
            case harmonic:
                str += "harmonic.wav";
                break;
            case horse_low_grunt:
                str += "horse_low_grunt.wav";
                break;
            case pinknoise:
                str += "pinknoise.wav";
                break;
            case piano:
                str += "piano.wav";
                break;
            case sheep:
                str += "sheep.wav";
                break;
            case stream:
                str += "stream.wav";
                break;
            case scrape:
                str += "scrape.wav";
                break;
            case horse:
                str += "horse.wav";
                break;
            case werewolf:
                str += "werewolf.wav";
                break;
            case robot:
                str += "robot.wav";
                break;
            case creaking:
                str += "creaking.wav";
                break;
            case pig:
                str += "pig.wav";
                break;
            case string1:
                str += "string1.wav";
                break;
            case string:
                str += "string.wav";
                break;
            case other:
                str += "other.wav";
                break;
            default:
                break;
        }
        // The native side gets the ordinal, which equals mValue (for example 4 for cow), plus the
        // full path.
        setStyle(handle, Style.ordinal(), mStrength, str);
    }

    /**
     * 初始化变声效果.
     */
    public native long init();

    /**
     * 变声处理.
     */
    public native int process(long handle, short[] recs, int num);

    public native void release(long handle);

    private native void setStyle(long handle, int type, float strength, String reverseIRPath);

    private native void resetStrength(long handle, float strength);

    /**
     * Holds no native resources; handles from init belong to the caller.
     */
    public JNIChannelVocoder() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the strength only; the reading constructor must read the same single float.
        dest.writeFloat(mStrength);
    }

    public static final Creator<JNIChannelVocoder> CREATOR = new Creator<JNIChannelVocoder>() {
        @Override
        public JNIChannelVocoder createFromParcel(Parcel in) {
            return new JNIChannelVocoder(in);
        }

        @Override
        public JNIChannelVocoder[] newArray(int size) {
            return new JNIChannelVocoder[size];
        }
    };

    protected JNIChannelVocoder(Parcel in) {
        mStrength = in.readFloat();
    }


}
