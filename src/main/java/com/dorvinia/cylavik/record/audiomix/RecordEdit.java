/*
 * Holds the state of a recording mix session and round-trips it through a flat text message.
 * toString writes comma-separated key=value pairs, and fromString reads them back into the same
 * fields, giving each missing key a default. Three keys are written under names that differ from
 * their fields: music2On as audioEffectOn, musicPath1 as audioEffectPath, mAudioType1 as
 * audioEffectType. fromString also accepts keys that toString never writes (Decoder1Idx,
 * Song1Pos2, Decoder2Idx, Song2Pos2, musicPath1, mAudioType1), which belong to an older message
 * layout.
 */
package com.dorvinia.cylavik.record.audiomix;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

import java.util.Properties;

public class RecordEdit {
    public long audioEgineHandle;
    public boolean micOn;
    public float currentVolume = 1.0f;
    /**
     * lastVolume is not written by toString and not set by fromString, so a round trip leaves it
     * unchanged.
     */
    public float lastVolume = 1.0f;

    public boolean music1On = false;
    public boolean music2On = false;
    public int FIFOCount = 0;
    public int tansNum = 0;

    public String musicPath = "";
    public JNIFFmpegDecoder.AudioType mAudioType;

    public String musicPath1 = "";
    public JNIFFmpegDecoder.AudioType mAudioType1;

    public int readSampNum = 0;
    public long totalSampNum = 0;
    public int Song1Pos1 = 0;
    public int Song2Pos1 = 0;

    public long musicListTAG = 0;
    public long musicBoxTAG = 0;

    @Override
    public String toString() {
        // A null path or type prints as the text null; fromString maps that back to an empty path
        // or the unknown type.
        return "audioEgineHandle=" + audioEgineHandle
            + ", micOn=" + micOn
            + ", currentVolume=" + currentVolume
            + ", music1On=" + music1On
            + ", audioEffectOn=" + music2On
            + ", FIFOCount=" + FIFOCount
            + ", tansNum=" + tansNum
            + ", musicPath=" + musicPath
            + ", mAudioType=" + mAudioType
            + ", audioEffectPath=" + musicPath1
            + ", audioEffectType=" + mAudioType1
            + ", readSampNum=" + readSampNum
            + ", totalSampNum=" + totalSampNum
            + ", Song1Pos1=" + Song1Pos1
            + ", Song2Pos1=" + Song2Pos1
            + ", musicListTAG=" + musicListTAG
            + ", musicBoxTAG=" + musicBoxTAG;
    }

    /**
     * Restores the state from a string in the format produced by {@link #toString()}.
     *
     * @param recordEditMsg comma-separated key=value pairs
     */
    public void fromString(String recordEditMsg) {
        String item;
        String key;
        String value;
        Properties msg = new Properties();
        String[] msgArray = recordEditMsg.split(",");

        for (int i = 0, len = msgArray.length; i < len; i++) {
            item = msgArray[i];
            // A piece without '=' gets an empty value. A key that appears twice keeps the later
            // value, because put overwrites it in the Properties map.
            String[] kv = item.split("=");
            key = kv[0].trim();
            value = "";
            if (kv.length > 1) {
                value = kv[1].trim();
            }
            msg.put(key, value);
        }
        // Malformed numbers make these parse calls throw NumberFormatException, and the fields
        // assigned before the failing key keep their new values.
        audioEgineHandle = Long.parseLong(msg.getProperty("audioEgineHandle", "0"));
        micOn = Boolean.parseBoolean(msg.getProperty("micOn", "false"));

        currentVolume = Float.parseFloat(msg.getProperty("currentVolume", "1"));

        FIFOCount = Integer.parseInt(msg.getProperty("FIFOCount", "0"));
        tansNum = Integer.parseInt(msg.getProperty("tansNum", "0"));
        musicPath = msg.getProperty("musicPath", "");
        musicPath = "null".equals(musicPath) ? "" : musicPath;
        value = msg.getProperty("mAudioType", "unknown");
        // valueOf throws IllegalArgumentException when the text does not name an AudioType
        // constant.
        mAudioType = JNIFFmpegDecoder.AudioType.valueOf("null".equals(value) ? "unknown" : value);

        musicPath1 = msg.getProperty("audioEffectPath", "");
        musicPath1 = "null".equals(musicPath1) ? "" : musicPath1;
        value = msg.getProperty("audioEffectType", "unknown");
        mAudioType1 = JNIFFmpegDecoder.AudioType.valueOf("null".equals(value) ? "unknown" : value);
        readSampNum = Integer.parseInt(msg.getProperty("readSampNum", "0"));
        totalSampNum = Long.parseLong(msg.getProperty("totalSampNum", "0"));
        Song1Pos1 = Integer.parseInt(msg.getProperty("Song1Pos1","0"));
        int dencoder1Idx = Integer.parseInt(msg.getProperty("Decoder1Idx","0"));
        // When Decoder1Idx is 1, a nonzero Song1Pos2 replaces Song1Pos1. For example,
        // Song1Pos1=100, Decoder1Idx=1, Song1Pos2=250 gives 250, while Song1Pos2=0 keeps 100.
        if (dencoder1Idx == 1) {
            int pos2 = Integer.parseInt(msg.getProperty("Song1Pos2","0"));
            if (pos2 != 0) {
                Song1Pos1 = pos2;
            }
        }
        Song2Pos1 = Integer.parseInt(msg.getProperty("Song2Pos1","0"));
        int dencoder2Idx = Integer.parseInt(msg.getProperty("Decoder2Idx","0"));
        // The second track follows the same rule, using Decoder2Idx and Song2Pos2.
        if (dencoder2Idx == 1) {
            int pos22 = Integer.parseInt(msg.getProperty("Song2Pos2","0"));
            if (pos22 != 0) {
                Song2Pos1 = pos22;
            }
        }
        // When the key is absent, musicListTAG defaults to 1, not the field initializer of 0.
        musicListTAG = Long.parseLong(msg.getProperty("musicListTAG", "1"));
        musicBoxTAG = Long.parseLong(msg.getProperty("musicBoxTAG", "0"));

        music1On = Boolean.parseBoolean(msg.getProperty("music1On", "false"));
        // Older messages have no audioEffectOn key: move the second music track into the first slot.
        if (msg.getProperty("audioEffectOn") == null) {
            key = msg.getProperty("music2On");
            if (key != null && Boolean.parseBoolean(key)) {
                musicPath = msg.getProperty("musicPath1");
                mAudioType = JNIFFmpegDecoder.AudioType.valueOf(msg.getProperty("mAudioType1"));
                // Song2Pos1 has already been resolved above, including any Song2Pos2 override, so
                // the moved track keeps that position.
                Song1Pos1 = Song2Pos1;
                // The first track is switched on only if the message carried a musicPath1 key.
                music1On = !(musicPath == null);
            }
            // In this layout music2On is cleared even when the message had music2On=false.
            music2On = false;
        }
    }
}
