/*
 * Implements the player service interface by forwarding every call to the MediaPlayerServiceHelper
 * singleton, so all callers share that one helper and its playback state.
 */
package com.dorvinia.squeak.playermodule.rounter.service;

import com.dorvinia.squeak.common.base.router.provider.player.IPlayerService;
import com.dorvinia.squeak.playermodule.MediaPlayerServiceHelper;

public class PlayerServiceImpl implements IPlayerService {
    @Override
    public void init() {
        // Calling getInstance() is the whole initialisation here; the returned instance is not
        // used.
        MediaPlayerServiceHelper.getInstance();
    }

    @Override
    public boolean isPlaying() {
        int state = MediaPlayerServiceHelper.getInstance().getState();
        // Returns true for helper state values 3, 2 and 0 and false for every other value.
        return state == 3 || state == 2 || state == 0;
    }

    @Override
    public void stop(boolean resetMediaPlayer) {
        MediaPlayerServiceHelper.getInstance().stop(resetMediaPlayer);
    }

    @Override
    public String getUrl() {
        return MediaPlayerServiceHelper.getInstance().getUrl();
    }

    @Override
    public float getBufferPercent() {
        return MediaPlayerServiceHelper.getInstance().getBufferPercent();
    }

    @Override
    public void playTrack(String url, boolean isContinue) {
        // Passes on only the url and the continue flag; the remaining helper arguments are fixed
        // at an empty string, two zeros and null.
        MediaPlayerServiceHelper.getInstance().playTrack(url, "", 0, 0, isContinue, null);
    }

    @Override
    public int getDuration() {
        return MediaPlayerServiceHelper.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return MediaPlayerServiceHelper.getInstance().getCurrentPosition();
    }

    @Override
    public void playOrPause() {
        MediaPlayerServiceHelper.getInstance().playOrPause();
    }
}
