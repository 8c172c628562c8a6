/*
 * Declares a router contract for audio playback. init, buffer and position queries are current.
 * Every method from getDuration to the end of the interface is marked @Deprecated, so new code
 * should use only the methods above that group.
 */
package com.dorvinia.squeak.common.base.router.provider.player;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface IPlayerService extends IBaseService {

    void init();

    float getBufferPercent();

    int getCurrentPosition();

    //=================================================
    //=====================CPlayer=====================
    //=================================================
    @Deprecated
    int getDuration();

    @Deprecated
    String getUrl();

    @Deprecated
    boolean isPlaying();

    @Deprecated
    void playOrPause();

    /**
     * The path and autoPlay flag are passed together, so one call both selects the track and
     * decides whether to start it.
     */
    @Deprecated
    void playTrack(String path, boolean autoPlay);

    @Deprecated
    void stop(boolean justPause);
}
