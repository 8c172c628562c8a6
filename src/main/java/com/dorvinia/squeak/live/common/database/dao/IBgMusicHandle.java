/*
 * Contract for saving, updating and reading background music filtered by language; the constants
 * are the language codes, with 2 meaning all.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.live.common.database.bean.BgMusic;

import java.util.List;

public interface IBgMusicHandle {
    int LAN_ALL = 2;
    int LANG_EN = 0;
    int LANG_AR = 1;

    void addMusicList(List<BgMusic> bgMusicList);
    void updateMusic(BgMusic bgMusic);

    List<BgMusic> getMusicByLanguageType(int languageType);
}
