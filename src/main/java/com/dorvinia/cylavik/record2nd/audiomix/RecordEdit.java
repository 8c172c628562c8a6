/*
 * Holds the state of a recording and mixing session and converts it to and from a comma-separated
 * key=value text. toString() writes the fields, and fromString() reads them back into a Properties
 * table, filling in a default for any missing key. fromString() also turns the text "null" into
 * empty paths or the unknown audio type, and maps an older layout, recognised by the absence of
 * audioEffectOn, onto the first music slot.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

import java.util.Properties;

public class RecordEdit
{
    public long audioEgineHandle;
    public boolean micOn;
    public float currentVolume = 1.f;
    public float lastVolume = 1.f;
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

    public void fromString(String input)
    {
        Properties props = new Properties();
        // Only the text between the first and second "=" is kept. For example, "musicPath=/a=b"
        // yields "/a". A pair without "=" gets an empty value, and a repeated key keeps its last
        // value. Values containing commas cannot be represented.
        for (String ss :
                input.split(","))
        {
            String[] sss = ss.split("=");
            props.put(sss[0].trim(), sss.length > 1 ? sss[1].trim() : "");
        }

        // A malformed or empty numeric value throws NumberFormatException, which fromString() does
        // not catch.
        audioEgineHandle = Long.parseLong(props.getProperty("audioEgineHandle", "0"));
        micOn = Boolean.parseBoolean(props.getProperty("micOn", "false"));
        currentVolume = Float.parseFloat(props.getProperty("currentVolume", "1"));
        FIFOCount = Integer.parseInt(props.getProperty("FIFOCount", "0"));
        tansNum = Integer.parseInt(props.getProperty("tansNum", "0"));
        musicPath = props.getProperty("musicPath", "");
        if ("null".equals(musicPath))
        {
            musicPath = "";
        }
        String audioType = props.getProperty("mAudioType", "unknown");
        // valueOf throws IllegalArgumentException for any name that is not an AudioType constant.
        mAudioType = JNIFFmpegDecoder.AudioType.valueOf("null".equals(audioType) ? "unknown" : audioType);
        musicPath1 = props.getProperty("audioEffectPath", "");
        if ("null".equals(musicPath1))
        {
            musicPath1 = "";
        }
        String audioEffectType = props.getProperty("audioEffectType", "unknown");
        mAudioType1 = JNIFFmpegDecoder.AudioType.valueOf("null".equals(audioEffectType) ? "unknown" : audioEffectType);
        readSampNum = Integer.parseInt(props.getProperty("readSampNum", "0"));
        totalSampNum = Long.parseLong(props.getProperty("totalSampNum", "0"));
        Song1Pos1 = Integer.parseInt(props.getProperty("Song1Pos1", "0"));
        // Song1Pos2 replaces Song1Pos1 only when Decoder1Idx is 1 and Song1Pos2 is non-zero. For
        // example, Decoder1Idx=1, Song1Pos1=100 and Song1Pos2=250 give 250, while Song1Pos2=0
        // keeps 100.
        if ((Integer.parseInt(props.getProperty("Decoder1Idx", "0")) == 1) &&
                (Integer.parseInt(props.getProperty("Song1Pos2", "0")) != 0))
        {
            Song1Pos1 = Integer.parseInt(props.getProperty("Song1Pos2", "0"));
        }
        Song2Pos1 = Integer.parseInt(props.getProperty("Song2Pos1", "0"));
        if ((Integer.parseInt(props.getProperty("Decoder2Idx", "0")) == 1) &&
                (Integer.parseInt(props.getProperty("Song2Pos2", "0")) != 0))
        {
            Song2Pos1 = Integer.parseInt(props.getProperty("Song2Pos2", "0"));
        }
        // Unlike the other numeric fields, this one defaults to 1 when absent.
        musicListTAG = Long.parseLong(props.getProperty("musicListTAG", "1"));
        musicBoxTAG = Long.parseLong(props.getProperty("musicBoxTAG", "0"));
        music1On = Boolean.parseBoolean(props.getProperty("music1On", "false"));

        // Text written by toString() always contains audioEffectOn, so this branch only handles
        // the older layout. Note that the value of audioEffectOn itself is never read.
        if (props.getProperty("audioEffectOn") == null)
        {
            String audioEffectOn = props.getProperty("music2On");

            // When music2On was true, the second track's musicPath1 and mAudioType1 keys and its
            // position move into the first slot. music1On is then true whenever the musicPath1 key
            // exists.
            if ((audioEffectOn != null) && (Boolean.parseBoolean(audioEffectOn)))
            {
                musicPath = props.getProperty("musicPath1");
                mAudioType = JNIFFmpegDecoder.AudioType.valueOf(props.getProperty("mAudioType1"));
                Song1Pos1 = Song2Pos1;
                music1On = musicPath == null ? false : true;
            }
            music2On = false;
        }
    }

    @Override
    public String toString()
    {
        // music2On is written under audioEffectOn and musicPath1 under audioEffectPath, the keys
        // fromString() reads. lastVolume is not included, so it is not restored by a round trip.
        return "audioEgineHandle=" + audioEgineHandle +
                ", micOn=" + micOn +
                ", currentVolume=" + currentVolume +
                ", music1On=" + music1On +
                ", audioEffectOn=" + music2On +
                ", FIFOCount=" + FIFOCount +
                ", tansNum=" + tansNum +
                ", musicPath=" + musicPath +
                ", mAudioType=" + mAudioType +
                ", audioEffectPath=" + musicPath1 +
                ", audioEffectType=" + mAudioType1 +
                ", readSampNum=" + readSampNum +
                ", totalSampNum=" + totalSampNum +
                ", Song1Pos1=" + Song1Pos1 +
                ", Song2Pos1=" + Song2Pos1 +
                ", musicListTAG=" + musicListTAG +
                ", musicBoxTAG=" + musicBoxTAG ;
    }
}
