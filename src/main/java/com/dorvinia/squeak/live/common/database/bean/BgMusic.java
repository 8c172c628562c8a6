/*
 * Maps a background-music row and converts it to and from the server's protocol message and the
 * player's SongInfo. transformProtocol builds a row from a message, BgMusicDao stores and queries
 * it, and transform2SongInfo passes path, name, duration and singer on for playback. localPath is
 * filled by neither the protocol conversion nor the DAO, so setLocalPath has to be called before
 * transform2SongInfo can produce a non-null path. currentStatus and playingPosition carry no
 * Column annotation, unlike the stored fields.
 */
package com.dorvinia.squeak.live.common.database.bean;

import com.dorvinia.cylavik.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

@Table("BgMusic")
public class BgMusic {

    /**
     * Column names used both in the annotations below and by queries such as the language filter
     * in BgMusicDao.
     */
    public static final String T_ID = "t_id";
    public static final String ID = "id";
    public static final String DURATION = "duration";
    public static final String SINGER = "singer";
    public static final String SONG_NAME = "songName";
    public static final String LANGUAGE_TYPE = "languageType";
    public static final String URL = "url";
    public static final String LOCAL_PATH = "localPath";

    /**
     * Values for currentStatus: zero and positive values cover ready, playing and paused, while
     * the negative ones cover downloading and a failed download.
     */
    public static final int STATUS_READY = 0;// ready for play
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_DOWNLOADING = -1;
    public static final int STATUS_DOWNLOAD_FAIL = -2;

    /**
     * Database-assigned key, separate from id, which comes from the server message.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(T_ID)
    private long tableId;

    @Column(ID)
    private long id;

    @Column(DURATION)
    private int duration;

    @Column(SINGER)
    private String singer;

    @Column(SONG_NAME)
    private String songName;

    @Column(LANGUAGE_TYPE)
    private int languageType;

    @Column(URL)
    private String url;

    @Column(LOCAL_PATH)
    private String localPath;

    /**
     * Every new instance starts as STATUS_DOWNLOADING, so a freshly converted track reports
     * downloading until a caller changes its status.
     */
    private int currentStatus = STATUS_DOWNLOADING;
    private long playingPosition;

    /**
     * Private, so code outside this class obtains instances through transformProtocol.
     */
    private BgMusic() {

    }

    /**
     * Returns null for a null message. Otherwise it copies only the fields the message has,
     * leaving the rest at 0 or null; localPath and tableId are never set here.
     */
    public static BgMusic transformProtocol(ZYPartyModelPtlbuf.PartyMusic music) {
        if (null != music) {
            BgMusic bgMusic = new BgMusic();
            if (music.hasDuration()) {
                bgMusic.setDuration(music.getDuration());
            }
            if (music.hasSinger()) {
                bgMusic.setSinger(music.getSinger());
            }
            if (music.hasId()) {
                bgMusic.setId(music.getId());
            }
            if (music.hasSongName()) {
                bgMusic.setSongName(music.getSongName());
            }
            if (music.hasLanguageType()) {
                bgMusic.setLanguageType(music.getLanguageType());
            }
            if (music.hasUrl()) {
                bgMusic.setUrl(music.getUrl());
            }
            return bgMusic;
        }
        return null;
    }

    /**
     * Returns null for null input. The path comes from localPath rather than url, so a row whose
     * local path was never set yields a SongInfo with a null path.
     */
    public static SongInfo transform2SongInfo(BgMusic bgMusic) {
        if (null != bgMusic) {
            SongInfo songInfo = new SongInfo();
            songInfo.setPath(bgMusic.getLocalPath());
            songInfo.setName(bgMusic.getSongName());
            songInfo.setDuration(bgMusic.getDuration());
            songInfo.setSinger(bgMusic.getSinger());
            return songInfo;
        }
        return null;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(long playingPosition) {
        this.playingPosition = playingPosition;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
