/*
 * Adapts a remote IDispatcher to the MediaPlayerDispatcher interface by forwarding each call
 * unchanged and turning failures into fallback values. Each method catches the remote failure,
 * hands it to onException, and returns a fixed default (nothing, 0, -1, null or false) instead of
 * throwing. onException calls the RemoteFail callback on a remote or null-pointer failure and then
 * drops it, so a broken link is reported only once per instance.
 */
package com.dorvinia.squeak.playermodule;

import android.os.RemoteException;

import com.dorvinia.squeak.common.base.IDispatcher;
import com.dorvinia.squeak.common.base.bean.PlayingData;

public class LZDispatcher implements MediaPlayerDispatcher {
    private IDispatcher dispatcher;
    /**
     * Cleared after its first use in onException, so null here means either none was given or a
     * failure has already been reported.
     */
    private RemoteFail failcallback;

    public LZDispatcher(IDispatcher dispatcher, RemoteFail failcallback){
        this.dispatcher = dispatcher;
        this.failcallback = failcallback;
    }

    /**
     * Only RemoteException and NullPointerException trigger the callback, and any other exception
     * is swallowed. Nulling the field after fail() means later failures on the same instance
     * report nothing.
     */
    private void onException(Exception e){
        if(e instanceof RemoteException || e instanceof NullPointerException){
            if(failcallback != null){
                failcallback.fail();
                failcallback = null;
            }
        }
    }

    @Override
    public void clearPlayerCache() {
        try {
            dispatcher.clearPlayerCache();
        } catch (RemoteException e) {
            onException(e);
        }
    }

    @Override
    public void enable(boolean enable) {
        try {
            dispatcher.enable(enable);
        } catch (RemoteException e) {
            onException(e);
        }
    }

    @Override
    public float getBufferPercent() {
        try {
            return dispatcher.getBufferPercent();
        } catch (RemoteException e) {
            onException(e);
        }
        // 0 is the buffer level reported when the remote call fails.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        try {
            return dispatcher.getCurrentPosition();
        } catch (RemoteException e) {
            onException(e);
        }
        // -1 marks a failed remote call; getDuration, getLastEvent and getState use the same
        // value.
        return -1;
    }

    @Override
    public int getDuration() {
        try {
            return dispatcher.getDuration();
        } catch (RemoteException e) {
            onException(e);
        }
        return -1;
    }

    @Override
    public int getLastEvent() {
        try {
            return dispatcher.getLastEvent();
        } catch (RemoteException e) {
            onException(e);
        }
        return -1;
    }

    @Override
    public int getState() {
        try {
            return dispatcher.getState();
        } catch (RemoteException e) {
            onException(e);
        }
        return -1;
    }

    @Override
    public String getTag() {
        try {
            return dispatcher.getTag();
        } catch (RemoteException e) {
            onException(e);
        }
        // null marks a failed call, as it does in getUrl.
        return null;
    }

    @Override
    public String getUrl() {
        try {
            return dispatcher.getUrl();
        } catch (RemoteException e) {
            onException(e);
        }
        return null;
    }

    @Override
    public boolean hasBufferToPlay() {
        try {
            return dispatcher.hasBufferToPlay();
        } catch (RemoteException e) {
            onException(e);
        }
        return false;
    }

    @Override
    public void playOrPause() {
        try {
            dispatcher.playOrPause();
        } catch (RemoteException e) {
            onException(e);
        }
    }

    @Override
    public void playTrack(String tag, String url, int playLength, int duration, boolean seekByte, PlayingData playingData) {
        // Unlike the other methods, this one catches every Exception, so a NullPointerException
        // thrown here also reaches onException and can fire the fail callback.
        try {
            dispatcher.playTrack(tag, url, playLength, duration, seekByte, playingData);
        } catch (Exception e) {
            onException(e);
        }
    }

    @Override
    public void seekTo(int time) {
        try {
            dispatcher.seekTo(time);
        } catch (RemoteException e) {
            onException(e);
        }
    }

    @Override
    public void setSpeed(float speed) {
        try {
            dispatcher.setSpeed(speed);
        } catch (RemoteException e) {
            onException(e);
        }
    }

    @Override
    public void setVolume(float volume) {
        try {
            dispatcher.setVolume(volume);
        } catch (RemoteException e) {
            onException(e);
        }
    }

    @Override
    public void stop(boolean pauseCallback) {
        try {
            dispatcher.stop(pauseCallback);
        } catch (RemoteException e) {
            onException(e);
        }
    }
}
