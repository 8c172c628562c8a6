/*
 * Holds one song's metadata and moves it between forms: built from a scanned path and a duration
 * in seconds, read from a media file through MediaMetadataRetriever, parsed from or written to a
 * JSONObject, copied to or from a Bundle, or mapped by Gson through the SerializedName keys. The
 * JSON form carries only name, tag, path, isAudioEffect, contributionId, time, materialId and
 * bitRate. The Bundle form carries every field. The name, singer and extension setters ignore null
 * or empty input, so the placeholder defaults survive missing metadata.
 */
package com.dorvinia.cylavik.sdk.platformtools.utils.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 曲库歌曲信息pojo类
 */
public class SongInfo implements Serializable, Cloneable {
    public static final String AAC_EXTENSION = ".aac";
    public static final String M4A_EXTENSION = ".m4a";
    public static final String WAV_EXTENSION = ".wav";
    public static final String MP3_EXTENSION = ".mp3";
    public static final String FLAC_EXTENSION = ".flac";

    /**
     * Bundle keys shared by writeToBundle and readFromBundle; SONG_TYPE holds the isAudioEffect
     * flag and SONG_FORMAT holds the extension.
     */
    public static final String SONG_NAME = "song_name";
    public static final String SONG_PATH = "song_path";
    public static final String SONG_TIME = "song_time";
    public static final String SONG_DURATION = "song_duration";
    public static final String SONG_SINGER = "song_singer";
    public static final String SONG_FORMAT = "song_format";
    public static final String SONG_TYPE = "song_type";
    public static final String CONTRIBUTION_ID = "contribution_id";
    public static final String SONG_ALBUM_BYTES = "song_album_bytes";
    public static final String SONG_TAG = "song_tag";
    public static final String SONG_BIT_RATE = "song_bit_rate";
    public static final String SONG_MATERIAL_ID = "song_material_id";

    @SerializedName("name")
    public String name; // 歌曲名称
    @SerializedName("time")
    public String time; // 歌曲时间
    @SerializedName("path")
    public String path; // 歌曲路径
    @SerializedName("singer")
    public String singer = "Unkown"; // 歌曲演唱者
    /**
     * The unit depends on the builder: seconds from buildSongInfo, milliseconds from getSongInfo.
     */
    @SerializedName("duration")
    public int duration;
    @SerializedName("extension")
    public String extension;
    @SerializedName("contributionId")
    public long contributionId;
    @SerializedName("isAudioEffect")
    public boolean isAudioEffect; // 是否是音效
    @SerializedName("tag")
    public long tag;
    @SerializedName("coverBytes")
    public byte[] coverBytes;
    @SerializedName("isSelected")
    public boolean isSelected;
    @SerializedName("mIsCancelSelect")
    public boolean mIsCancelSelect;
    @SerializedName("materialId")
    public String materialId;
    @SerializedName("bitRate")
    public int bitRate;

    /**
     * Both text fields start at the placeholder, so a setter that skips empty input leaves
     * "Unkown" rather than null.
     */
    public SongInfo() {
        name = "Unkown";
        singer = "Unkown";
    }

    /**
     * SDCard scan then build the SongInfo
     */
    public static SongInfo buildSongInfo(String path, int duration, long tag) {
        SongInfo songInfo = new SongInfo();
        songInfo.setPath(path);
        // The path must be non-null or split throws. A path with no "/" yields one element, so the
        // name stays "Unkown".
        String[] strs = path.split("/");
        if (strs != null && strs.length > 1) {
            songInfo.setName(strs[strs.length - 1]);
        }
        songInfo.tag = tag;
        // The duration is taken as seconds here, for example 125 gives "02:05".
        songInfo.setTime(String.format("%02d:%02d", duration / 60, duration % 60));
        songInfo.setDuration(duration);
        // Only the name's ending is checked, so any name ending in "mp3" gets ".mp3". Otherwise
        // setExtension("") is ignored and extension stays null.
        if (songInfo.getName().endsWith("mp3")) {
            songInfo.setExtension(MP3_EXTENSION);
        } else {
            songInfo.setExtension("");
        }
        return songInfo;
    }

    /**
     * get SongInfo from SD song path
     */
    public static SongInfo getSongInfo(MediaMetadataRetriever retriever, String songPath) {
        if (retriever != null) {
            int duration = 0;
            String singer = null;
            int srate = 0;

            // Any failure in this block returns null, including a missing bitrate, since parseInt
            // throws on a null string. The retriever is not released here, so the caller keeps
            // ownership of it.
            try {
                retriever.setDataSource(songPath);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationStr != null && durationStr.length() > 0) {
                    duration = Integer.parseInt(durationStr);
                }
                singer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                String srateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                srate = Integer.parseInt(srateStr);
            } catch (Exception e) {
                return null;
            }

            SongInfo songInfo = new SongInfo();
            songInfo.setPath(songPath);
            // The name is taken only when the file exists, and Uri.decode turns percent-escapes
            // into characters. A missing file leaves "Unkown".
            if (!TextUtils.isNullOrEmpty(songPath) && new File(songPath).exists()) {
                String str = new File(songPath).getName();
                songInfo.setName(Uri.decode(str));
            }
            // A null or empty artist leaves the singer as "Unkown".
            songInfo.setSinger(singer);
            // The duration here is milliseconds, for example 125000 gives 2 minutes and 125 % 60 =
            // 5 seconds, so "02:05".
            songInfo.setTime(String.format("%02d:%02d", duration / (1000 * 60), duration / 1000 % 60));
            songInfo.setDuration(duration);
            // Setting an empty extension is a no-op, so extension stays null.
            songInfo.setExtension("");
            songInfo.setBitRate(srate);
            return songInfo;
        }
        return null;
    }

    /**
     * parse to SongInfo from json object
     */
    public static SongInfo parseJsonObject(JSONObject jsonObject) {
        // Only keys that are present are read, and a present key of the wrong type throws, which
        // ends in a null result. A null jsonObject also ends in null. Singer, duration, extension
        // and coverBytes are not in this form and keep their defaults.
        try {
            SongInfo songInfo = new SongInfo();
            if (jsonObject.has("name")) {
                songInfo.name = jsonObject.getString("name");
            }
            if (jsonObject.has("contributionId")) {
                songInfo.contributionId = jsonObject.getLong("contributionId");
            }
            if (jsonObject.has("path")) {
                songInfo.path = jsonObject.getString("path");
            }
            if (jsonObject.has("tag")) {
                songInfo.tag = jsonObject.getLong("tag");
            }
            if (jsonObject.has("isAudioEffect")) {
                songInfo.isAudioEffect = jsonObject.getBoolean("isAudioEffect");
            }
            if (jsonObject.has("time")) {
                songInfo.time = jsonObject.getString("time");
            }
            // optString gives "" and optInt gives 0 when the key is absent, unlike the has()
            // checks above, which leave the field untouched.
            songInfo.materialId = jsonObject.optString("materialId");
            songInfo.bitRate = jsonObject.optInt("bitRate");
            return songInfo;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Decodes the bytes again on every call. The result is null when there are no bytes or
     * BitmapFactory cannot decode them.
     */
    public Bitmap getAlbumCover() {
        Bitmap bitmap = null;
        if (coverBytes != null && coverBytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
        }
        return bitmap;
    }

    public int getBitRate() {
        return bitRate;
    }

    public byte[] getCoverBytes() {
        return coverBytes;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Uses the same keys parseJsonObject reads, so the two round-trip. A null String field leaves
     * its key out, because JSONObject.put with a null value removes the mapping.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("tag", tag);
            jsonObject.put("path", path);
            jsonObject.put("isAudioEffect", isAudioEffect);
            jsonObject.put("contributionId", contributionId);
            jsonObject.put("time", time);
            jsonObject.put("materialId", materialId);
            jsonObject.put("bitRate", bitRate);
        } catch (Exception e) {
        	Log.d("zht", "eee = ", e);
        	return null;
        }
        return jsonObject;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSinger() {
        return singer;
    }

    public String getTime() {
        return time;
    }

    /**
     * Every field is overwritten directly, bypassing the setters. A missing string key sets name
     * or singer to null instead of "Unkown", and missing numbers become 0 or false. The bundle
     * must be non-null.
     */
    public void readFromBundle(Bundle bundle) {
        name = bundle.getString(SONG_NAME);
        path = bundle.getString(SONG_PATH);
        time = bundle.getString(SONG_TIME);
        duration = bundle.getInt(SONG_DURATION);
        singer = bundle.getString(SONG_SINGER);
        extension = bundle.getString(SONG_FORMAT);
        contributionId = bundle.getLong(CONTRIBUTION_ID);
        isAudioEffect = bundle.getBoolean(SONG_TYPE);
        tag = bundle.getLong(SONG_TAG);
        coverBytes = bundle.getByteArray(SONG_ALBUM_BYTES);
        materialId = bundle.getString(SONG_MATERIAL_ID);
        bitRate = bundle.getInt(SONG_BIT_RATE);
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setCoverBytes(byte[] coverBytes) {
        this.coverBytes = coverBytes;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A null or empty value keeps the previous extension.
     */
    public void setExtension(String extension) {
        if (extension != null && extension.length() > 0) {
            this.extension = extension;
        }
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * A null or empty value keeps the previous name.
     */
    public void setName(String name) {
        if (name != null && name.length() > 0) {
            this.name = name;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A null or empty value keeps the previous singer.
     */
    public void setSinger(String singer) {
        if (singer != null && singer.length() > 0) {
            this.singer = singer;
        }
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Leaves out extension, contributionId, isAudioEffect and the cover bytes.
     */
    @Override
    public String toString() {
        return "SongInfo [name=" + name + ", time=" + time + ", path=" + path + ", materialId=" + materialId
                + ", bitRate=" + bitRate + ", singer=" + singer + ", duration=" + duration + " tag = " + tag + "]";
    }

    /**
     * Writes every field under the same keys readFromBundle reads, so a bundle built here restores
     * the full object.
     */
    public Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(SONG_NAME, name);
        bundle.putString(SONG_PATH, path);
        bundle.putString(SONG_TIME, time);
        bundle.putInt(SONG_DURATION, duration);
        bundle.putString(SONG_SINGER, singer);
        bundle.putString(SONG_FORMAT, extension);
        bundle.putLong(CONTRIBUTION_ID, contributionId);
        bundle.putBoolean(SONG_TYPE, isAudioEffect);
        bundle.putLong(SONG_TAG, tag);
        // The array reference itself goes into the bundle.
        bundle.putByteArray(SONG_ALBUM_BYTES, coverBytes);
        bundle.putString(SONG_MATERIAL_ID, materialId);
        bundle.putInt(SONG_BIT_RATE, bitRate);
        return bundle;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the coverBytes array with the
     * original. The catch cannot normally run because the class implements Cloneable.
     */
    @Override
    public SongInfo clone() {
        SongInfo songInfo = null;
        try {
            songInfo = (SongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return songInfo;
    }
}
