/*
 * Groups an RTMP play thread and an HTTP play thread behind one set of playback controls,
 * forwarding pause, resume, mute, stop, release and listener setup to whichever of them is
 * non-null. initAndStart configures and starts the HTTP thread with the HLS URI and attaches
 * protocolListener to it. When that listener reports a successful init, the RTMP threads are
 * resumed. The listener setters only reach threads that exist when they are called.
 */
package com.dorvinia.cylavik.liveplayer;

import android.net.Uri;

import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerInternalStateListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBasePlayer;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;

public class LivePlayerController {
    private String TAG = LivePlayerController.class.getSimpleName();

    private RtmpPlayThread mRTMPPlayThread;
    private HttpPlayerThread mHttpPlayerThread;

    private RtmpPlayThread mRTMPPlayThread1;
    private HttpPlayerThread mHttpPlayerThread1;

    /**
     * Cleared and refilled on each initAndStart, so afterwards it holds exactly three entries, any
     * of which may be null.
     */
    private ArrayList<Object> objects = new ArrayList<>();

    private boolean isFirstFrameRecived =false;
    public LivePlayerController() {
    }

    /**
     * Only hlsUri is passed on, to the HTTP thread; the HTTP thread is configured only if it is
     * non-null.
     */
    public void initAndStart(Uri rtmpUri, Uri hlsUri ,Uri flvUri) {

        if (mHttpPlayerThread != null) {
            mHttpPlayerThread.init(hlsUri);
            // The protocol listener is attached before start() so the init result the running
            // thread reports has a receiver, which in turn resumes the RTMP threads.
            mHttpPlayerThread.setLiveProtocolListener(protocolListener);
            mHttpPlayerThread.start();
        }

        if (objects.size() != 0) {
            objects.clear();
        }
        objects.add(mRTMPPlayThread);
        objects.add(mHttpPlayerThread);
        objects.add(mHttpPlayerThread1);

        LogzUtils.e("LivePlayerController onInitFinished mRTMPPlayThread = " + mRTMPPlayThread);
        LogzUtils.e("LivePlayerController onInitFinished mHttpPlayerThread = " + mHttpPlayerThread);
        LogzUtils.e("LivePlayerController onInitFinished mHttpPlayerThread1 = " + mHttpPlayerThread1);
    }

    /**
     * Falls back to 0 when there is no RTMP thread.
     */
    public int getPlayerCacheMs() {
        if (mRTMPPlayThread != null) {
            return mRTMPPlayThread.getPlayerCacheMs();
        }
        return 0;
    }

    public boolean isBuffering() {
        // Reports whether the RTMP thread is still running, not a measured buffer level.
        return mRTMPPlayThread.isAlive();
    }

    public boolean isPlaying() {
        return mRTMPPlayThread.isPlaying();
    }

    public void mutePlayer(boolean mute) {
        LogzUtils.i("LivePlayerController mutePlayer muted = %b", mute);
        if (mRTMPPlayThread!=null){
            mRTMPPlayThread.mutePlayer(mute);
        }
    }

    public void pause() {
        LogzUtils.e("LivePlayerController pause");
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.pauseRtmp();
        }
    }

    /**
     * Destroys the RTMP thread and drops the reference, so later pause, resume or mute calls do
     * nothing.
     */
    public void release() {
        LogzUtils.e("LivePlayerController release");
        if (mRTMPPlayThread != null) {
            mRTMPPlayThread.destroyRtmp();
            mRTMPPlayThread = null;
        }
    }

    /**
     * Stops rather than destroys the thread, and clears the reference even if it was already null.
     */
    public void reset() {
        if (mRTMPPlayThread!=null){
            LogzUtils.e("LivePlayerController reset mRTMPPlayThread=%s",mRTMPPlayThread.toString());
            mRTMPPlayThread.stopRtmp();
        }
        mRTMPPlayThread = null;
    }

    public void resume() {
        LogzUtils.e("LivePlayerController resume");
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.resumeRtmp();
        }
    }

    public void setLivePlayerListener(ILivePlayerListener listener) {
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.setLivePlayerListener(listener);
        }
        if (mHttpPlayerThread != null) {
            mHttpPlayerThread.setLivePlayerListener(listener);
        }
    }

    public void setPlayerInternalStateListener(IRtmpPlayerInternalStateListener listener) {
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.setPlayerInternalStateListener(listener);
        }


        if (mHttpPlayerThread != null) {
            mHttpPlayerThread.setPlayerInternalStateListener(listener);
        }
    }

    /**
     * Stops both threads but keeps their references, unlike release and reset, which clear the
     * RTMP one.
     */
    public void stop() {
        LogzUtils.e("RTMPPlayer stop");
        if( mRTMPPlayThread != null ){
            mRTMPPlayThread.stopRtmp();
        }
        if (mHttpPlayerThread != null) {
            mHttpPlayerThread.stopHttp();
        }
    }

    public interface ILivePlayerListener {
        void onError(String error);
        void onPause(int state);
        void onPrepare();
        void onPrepared();
        void onReceiveSynchronData(byte[] byteBuffer, int length);
        void reportData(long cacheLength, long playLength, long loadedLength, int bitrate, long downSpeed, long totalLength);
        void onNullStream(String streamUrl);
        void onInitResult(boolean isSuc);
        void onStartPlay();
    }

    /**
     * Both RTMP threads are resumed only on a successful init; a failure is just logged.
     */
    ILiveProtocolListener protocolListener = new ILiveProtocolListener() {
        @Override
        public void onInitFinished(LiveInteractiveBasePlayer thread, boolean isSuc) {
            LogzUtils.e("LivePlayerController onInitFinished isSuc = " + isSuc);
            if (isSuc && mRTMPPlayThread != null) {
                mRTMPPlayThread.resumeRtmp();
            }
            if (isSuc && mRTMPPlayThread1 != null) {
                mRTMPPlayThread1.resumeRtmp();
            }
        }

        @Override
        public synchronized void onFirstFrameRecived(LiveInteractiveBasePlayer thread) {
            LogzUtils.e("LivePlayerController onFirstFrameRecived  ");
        }
    };

    // No-op player listener
    ILivePlayerListener emptyLivePlayerListener = new ILivePlayerListener() {
        @Override
        public void onError(String error) {
        }

        @Override
        public void onInitResult(boolean isSuc) {
        }

        @Override
        public void onNullStream(String streamUrl) {
        }

        @Override
        public void onPause(int state) {
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onReceiveSynchronData(byte[] byteBuffer, int length) {
        }

        @Override
        public void onStartPlay() {
        }

        @Override
        public void reportData(long cacheLength, long playLength, long loadedLength, int bitrate, long downSpeed, long totalLength) {
        }
    };

    /**
     * Callbacks a play thread raises back to this controller, passing itself as the source.
     */
    public interface ILiveProtocolListener {
        void onInitFinished(LiveInteractiveBasePlayer thread, boolean isSuc);
        void onFirstFrameRecived(LiveInteractiveBasePlayer thread);
    }
}
