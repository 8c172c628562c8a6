/*
 * Abstract base for an audio player that runs on its own thread and wraps a LocalLizhiMediaPlayer;
 * subclasses supply buffering, positions, preparation and playback control. The constructor builds
 * the media player and attaches error, completion and spectrum listeners. These listeners turn
 * media callbacks into numeric events passed through dispatchEvent to the single EventListener.
 * setState keeps the player's own state code and emits an EVENT_STATE with the current position on
 * every change, except the step from pausing to paused. The media player keeps a separate state
 * integer, which the listeners set directly to mark completion or a stop.
 */
package com.dorvinia.squeak.playermodule;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

public abstract class APlayer extends Thread implements LocalLizhiMediaPlayer.IllegalStateListner {
    /**
     * Error codes travel as arg1 of EVENT_ONERROR; this class itself only ever dispatches
     * ERR_MEDIA.
     */
    public static final int ERR_DISK = 1;

    public static final int ERR_IO = 2;

    public static final int ERR_MEDIA = 3;

    public static final int ERR_IO_NEED_NEXT = 4;

    public static final int ERR_IO_REDIRECT = 5;

    public static final int ERR_DISK_CREATE_FILE_FAILE = 6; // 创建目录或者文件失败

    // events
    public static final int EVENT_PLAY_COMPLETE = 1;

    public static final int EVENT_ONERROR = 2;

    /**
     * arg1 is the new STATE_ value and arg2 is the position as a Long.
     */
    public static final int EVENT_STATE = 4;

    public static final int EVENT_UNKNOWN = 8;

    public static final int EVENT_BUFFER_FINISH = 13;

    /** 计算百分比大小事件 */
    public static final int EVENT_BUFFER_PERCENT = 14;

    /**
     * arg1 is always 0 and arg2 is the spectrum float array.
     */
    public static final int EVENT_SPECTRUM = 15;

    // states
    public static final int STATE_STARTED = 0;

    public static final int STATE_PAUSED = 1;

    public static final int STATE_ERROR = 2;

    public static final int STATE_IDLE = 3;

    public static final int STATE_INIT = 4;

    public static final int STATE_BUFFERING = 5;

    /**
     * A move from this state to STATE_PAUSED changes the state without dispatching an event; see
     * setState.
     */
    public static final int STATE_PAUSING = 6;

    protected LocalLizhiMediaPlayer mediaPlayer;

    public abstract long curPos();

    public abstract int retry();

    public abstract long reponseTime();

    public abstract int hasBufferCount();

    protected abstract boolean isActive();

    /**
     * Only errors with a non-zero extra code are handled; they stop the player and delete its temp files.
     */
    private ILizhiMediaPlayer.OnErrorListener errListener;

    /**
     * Ignores a completion that arrives after the error path has marked the media player stopped.
     */
    private ILizhiMediaPlayer.OnCompletionListener completeListener = new ILizhiMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(ILizhiMediaPlayer localLizhiMediaPlayer) {
            // 9: stopped, 7: complete
            if (mediaPlayer != null && mediaPlayer.getState() != 9) {
                mediaPlayer.setState(7);
                onPlayComplete(localLizhiMediaPlayer);
            }
        }

    };

    /**
     * 谱子数据变化回调
     */
    private ILizhiMediaPlayer.OnSpectrumChangeListener spectrumChangeListener = new ILizhiMediaPlayer.OnSpectrumChangeListener() {

        @Override
        public void onPlayerSpectrumCallback(float[] spectrums, int length) {
            // Spectrum frames are dropped once the player is stopped; otherwise the array is
            // forwarded and the length argument is not passed on.
            if (mediaPlayer != null && mediaPlayer.getState() != 9) {
                dispatchEvent(APlayer.EVENT_SPECTRUM, 0, spectrums);
            }
        }
    };

    protected abstract long getPlayPosition();

    protected abstract long getBufferPosition();

    protected abstract long getBufferedTimeAt(int startTime);

    protected abstract long getDuration();

    protected abstract boolean isReady();

    protected abstract int getErrorCode();

    /**
     * Holds one of the STATE_ constants; only setState writes it.
     */
    private int state;

    /**
     * Set together with seekPosition by setSeekTarget; the error path stores 3 here and the media
     * error code as the position.
     */
    protected int seekType = 0;

    protected long seekPosition = 0;

    protected String filePath;

    protected String url;

    protected float speed = 1.0f;

    protected boolean prepared = false;

    protected int bufferTime;

    protected int bufferCount;

    protected abstract void start2();

    protected abstract void pause();

    protected abstract void release();

    protected abstract void onPrepared();

    protected abstract long getLastPosition();

    protected abstract void prepare();

    public abstract boolean isBufferedFinish();

    protected EventListener listener;

    /**
     * The tag the player was built for (AudioPlayer passes it first); events name the player by it.
     */
    protected String tag;

    protected Context context;

    public APlayer(Context context, String url, final String filePath,
                   int bufferTime, int bufferCount, EventListener eventListener) {
        super("Aplayer");
        // runs before the event listener is set, so no state event is dispatched here
        setState(STATE_IDLE);
        // Built inside the constructor so that it can capture the final filePath parameter.
        errListener = new ILizhiMediaPlayer.OnErrorListener() {
            @Override
            public void onError(ILizhiMediaPlayer lizhiMediaPlayer, int what, int extra, String mediaErrorStr) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/APlayer$1");
                LogzTagUtils.e("[onError] what = %s, extra = %s, mediaErrorStr = %s", what, extra, mediaErrorStr);
                if (extra != 0) {
                    if (mediaPlayer != null) {
                        // Marking the media player stopped first makes the completion and spectrum
                        // listeners ignore any later callbacks.
                        mediaPlayer.setState(9);
                    }
                    setState(APlayer.STATE_ERROR);
                    setSeekTarget(3, what);
                    StringBuffer errstr = new StringBuffer();
                    errstr.append("ERR_MEDIA " + what);
                    errstr.append(" EXTRA:" + extra);
                    if (!TextUtils.isNullOrEmpty(mediaErrorStr)) {
                        errstr.append(" STR_LOG:" + mediaErrorStr);
                    }

                    String tmpFilePath = filePath;

                    // Strips a trailing .cached or .tmp so deleteTempFiles gets the base path; for
                    // example /a/song.mp3.tmp becomes /a/song.mp3.
                    if (tmpFilePath.endsWith(".cached") || tmpFilePath.endsWith(".tmp")) {
                        int index = tmpFilePath.lastIndexOf('.');
                        tmpFilePath = tmpFilePath.substring(0, index);
                    }
                    OnlineTempFileUtils.deleteTempFiles(tmpFilePath);
                    // The url is the event payload, so nothing is dispatched without one.
                    if (null != APlayer.this.url) {
                        dispatchEvent(APlayer.EVENT_ONERROR, APlayer.ERR_MEDIA, APlayer.this.url);
                    }
                }
            }
        };
        this.filePath = filePath;
        this.url = url;
        this.bufferCount = bufferCount;
        this.bufferTime = bufferTime;
        this.listener = eventListener;
        this.tag = url;
        this.context = context;
        // Passes this player, which implements the IllegalStateListner callback that illegalState
        // answers.
        mediaPlayer = new LocalLizhiMediaPlayer(this);
        mediaPlayer.setOnErrorListener(errListener);
        mediaPlayer.setOnCompletionListener(completeListener);
        mediaPlayer.setPlayerSpectrumListener(spectrumChangeListener);
        try {
            if (!TextUtils.isEmpty(url)) {
                String seconds[] = url.split(",");
                if (seconds != null && seconds.length > 1) {

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Forwards to the media player only when the speed actually changes; the field is updated even
     * when there is no media player.
     */
    protected void setSpeed(float speed) {
        if (this.speed != speed) {
            this.speed = speed;
            if (mediaPlayer != null) {
                mediaPlayer.setSpeed(speed);
            }
        }
    }

    protected void setVolume(float left) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left);
        }
    }

    protected int getPlayState() {
        return state;
    }

    /**
     * Returns 0 in the idle or error state, when there is no media player, or if reading the
     * position throws.
     */
    protected long getPosition() {
        long pos = 0;
        try {
            if (mediaPlayer != null) {
                if (state != APlayer.STATE_IDLE && state != APlayer.STATE_ERROR) {
                    pos = mediaPlayer.getCurrentPosition();
                }
            }
        } catch (Exception e) {
        }
        return pos;
    }

    public abstract boolean hasBufferToPlay();

    protected abstract void onPlayComplete(ILizhiMediaPlayer localLizhiMediaPlayer2);

    @Override
    public void illegalState() {
        if (null != url) {
            dispatchEvent(APlayer.EVENT_ONERROR, APlayer.ERR_MEDIA, url);
        }
    }

    protected void setState(int state) {
        long curpos = getPlayPosition();
        long duration = getDuration();
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/APlayer");
        LogzTagUtils.e("set stat = %s, state = %s curPos = %s, duration = %s, mediaState = %s", state, this.state, curpos, duration, mediaPlayer != null ? mediaPlayer.getState() : "UnInit");
        // Positions within one second of the end, or a completed media player, are reported as 0;
        // for example curpos 59500 with duration 60000 gives 60500 >= 60000, so 0 is sent.
        if ((curpos + 1000) >= duration || mediaPlayer.getState() == 7) {
            curpos = 0;
        }

        // Setting the same state again sends nothing.
        if (this.state != state) {
            boolean send = true;
            // Pausing followed by paused updates the state silently, so listeners get no second
            // pause notice.
            if (this.state == STATE_PAUSING) {
                if (state == STATE_PAUSED) {
                    send = false;
                }
            }
            this.state = state;
            if (send) {
                dispatchEvent(EVENT_STATE, state, curpos);
            }
        }
    }

    /**
     * Does nothing without a listener, as during the constructor's first setState.
     */
    protected void dispatchEvent(int event, int arg1, Object arg2) {
        if (listener != null) {
            listener.event(event, arg1, arg2);
        }
    }

    protected void setSeekTarget(int type, long pos) {
        this.seekType = type;
        this.seekPosition = pos;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onReady() {
    }

}
