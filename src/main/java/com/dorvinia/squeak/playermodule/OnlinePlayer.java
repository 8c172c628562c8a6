/*
 * Plays a remote media file by downloading it in byte ranges into a local temp file through a
 * ConnectionEngine task while the inherited media player reads that same file. The anonymous split
 * listener records the buffered range, total size, finish and errors from the task. The player
 * thread in run polls the play state: it prepares the media player once enough bytes past the
 * header are buffered, and it pauses into state 5 when playback gets too close to the buffered
 * edge. Play time and file offsets are converted with a linear ratio of duration to (totalSize -
 * headerSize). A seek cancels the task and requests a new range near the target, and onReady tears
 * down the task, player and file in a fixed order.
 */
package com.dorvinia.squeak.playermodule;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.utils.audio.AudioDetector;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.playermodule.conn.ConnectionEngine;
import com.dorvinia.squeak.playermodule.conn.ConnectionListener;
import com.dorvinia.squeak.playermodule.conn.RequestMsg;
import com.dorvinia.squeak.playermodule.conn.SplitCallbackListener;
import com.dorvinia.squeak.playermodule.conn.SplitTask;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * single online play
 *
 */
public class OnlinePlayer extends BasePlayer
    implements ConnectionListener, SplitTask.NeedCheckNetworkInterface {

    //第一缓存播放长度阀值
    private int mDefaultCanPlaySize = DEFAULT_CAN_PLAY_SIZE_INCREMENT;
    //第一缓存播放时长阀值
    private int canPlayTime = DEFAULT_CAN_PLAY_TIME;
    //当前的时间位置
    private long curTimePos = 0;

    /**
     * Id of the current download task, or -1 when there is none. Callbacks that carry any other id
     * are ignored, so a task that is cancelled or replaced cannot move the buffer positions.
     */
    private int taskid = -1;

    /**
     * Set to 100 once the thread reaches init or playback, or once buffering is finished.
     * getErrorCode returns this value.
     */
    private int progress = 0;

    /**
     * Used to build each request and to derive the temp and cached file paths through
     * OnlineTempFileUtils.
     */
    public String url;
    private String orignalUrl;
    /**
     * Media length in ms, read from the media player after prepare. It stays 0 until then, and
     * while it is 0 the time-to-size helpers fall back to 0 or mDefaultCanPlaySize.
     */
    private long duration;
    /**
     * Counts how many times run paused playback because the buffered data ran short.
     */
    private int hasBufferCount;
    /**
     * Only the first onPrepared call records startReplayTime, because it checks that this is still
     * 0.
     */
    int replayCount;
    /**
     * reponseTime reports startReplayTime - startTaskTime, clamped at 0.
     */
    private long startReplayTime;
    /**
     * the player use for preload
     */
    private boolean isPreload = false;

    //当前是否属于后台预加载播放器
    private boolean isPreloadPlayer = false;

    //当前播放器线程是否处于运行状态
    private boolean isRunning;

    /**
     * True once setDataSource and prepare have succeeded on the current buffer file.
     * onPlayComplete clears it so that initPlayer prepares again over the longer file.
     */
    private boolean inited = false;

    /**缓存池相关*/
    private long curBufferedPos;
    /**
     * End of the byte range the current task covers. It is 0 before any report, and run's stall
     * check is skipped while it is 0.
     */
    private long endBufferedPos;
    /**
     * Byte offset where the next request starts. A seek sets it shortly before the target, and
     * notifyBufferPos moves it to the range end or back to 0.
     */
    private long startBufferPos;

    /**
     * Request built by the latest sendRequest call. continueTask reuses it, and an IO error copies
     * it into reTryRequest.
     */
    RequestMsg requestMsg;

    /**
     * 65536 bytes. This is the fallback can-play size while duration is unknown, and also the step
     * by which mDefaultCanPlaySize grows each time initPlayer returns 1.
     */
    private static final int DEFAULT_CAN_PLAY_SIZE_INCREMENT = 0x10000;
    /**
     * 2000 ms is the starting play-ahead window and the amount onPlayComplete adds to canPlayTime.
     * It is also the tolerance for treating a completion as the real end of the track.
     */
    private static final int DEFAULT_CAN_PLAY_TIME = 2000;
    /**
     * A seek starts buffering this many ms before the target, so that a little data before the
     * seek point is fetched as well.
     */
    private static final int DEFAULT_SEEK_BRING_FROWARD_TIME = 1000;

    /**
     * 播放器线程锁
     */
    private static final Object lock = new Object();
    /**
     * Static, so it is shared by every instance. It makes getBufferedTimeAt and run's
     * hasBufferToPlay check exclusive of each other.
     */
    private static final Object requestLock = new Object();

    /**文件相关*/
    private File tempFile;
    /**
     * Read-write handle on tempFile, opened lazily in initPlayer. It is closed and nulled to force
     * a reopen after a premature completion, and again on teardown.
     */
    private RandomAccessFile bufferFile;

    /**
     * Total file size in bytes, taken from notifyTotalSize or, if the server gave none, from the
     * local file length in initPlayer.
     */
    private long totalSize;
    /**
     * Byte offset where media data begins: the start of the mdat box for MP4, or the ID3 size for
     * a tagged file. It is added to every time-derived offset.
     */
    private long headerSize;
    private int serverSize;

    /**
     * Reset by isReady and setPlayablePlayer, so reponseTime is measured from the latest of the
     * two.
     */
    private long startTaskTime;

    public final boolean mIsWifi;

    /**
     * Non-null after an IO error on the current task. connectionChange then resumes the download
     * once Wi-Fi is available, and continueTask clears it.
     */
    private RequestMsg reTryRequest;

    /**
     * Also serves as the monitor that guards isRunning and task creation. sendRequest cannot add a
     * task after onReady has stopped the player.
     */
    private SplitCallbackListener splitListener;

    /**
     * True only when notifyFinish reports retCode 0. Most buffer checks then accept the whole file
     * as playable, and isReady resets it to false.
     */
    private boolean isBufferedFinished;

    /**
     * Latest retry count, taken from callback bundles or from notifyRetryCount. retry() returns
     * it.
     */
    private int retry;


    /**
     * Builds a player that is not a preload player.
     */
    public OnlinePlayer(Context context, String fullPath, String url, int seekType,
        EventListener eventListener, int bufferCount, boolean mIsWifi, int serverSize) {
        this(context, fullPath, url, seekType, eventListener, bufferCount, mIsWifi, false,
            serverSize);
    }

    /**
     * OnLinePlayer
     */
    public OnlinePlayer(Context context, String fullPath, String url, int seekType,
        EventListener eventListener, int bufferCount, boolean mIsWifi, boolean isPreload,
        int serverSize) {
        super(context, fullPath, url, seekType, bufferCount, eventListener);
        this.url = url;
        this.orignalUrl = url;
        this.hasBufferCount = 0;
        this.replayCount = 0;
        this.serverSize = serverSize;
        // The listener's callbacks write straight into this player's buffer fields.
        // lastBufferPrecent belongs to this listener and throttles progress events.
        splitListener = new SplitCallbackListener() {
            private float lastBufferPrecent = 0;

            @Override
            public boolean notifyBufferPos(SplitTask task, Bundle bundle, long bufferedPos,
                long endPos) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                LogzTagUtils.e(
                    "notifyBufferPos: startBufferPos = %s, bufferredPos = %s, endPos = %s, taskid = %s, task.getId = %s",
                    startBufferPos, bufferedPos, endPos, taskid, task.taskId());
                // Drops reports from any task other than the current one, for example a task that
                // a seek has just cancelled.
                if (taskid < 0 || taskid != task.taskId()) {
                    return false;
                }
                if (task.isRunning()) {
                    // A report of -1 and -1 is treated as the whole file being covered, so both
                    // positions become totalSize.
                    if (bufferedPos == -1 && endPos == -1) {
                        curBufferedPos = totalSize;
                        endBufferedPos = totalSize;
                    } else {
                        curBufferedPos = bufferedPos;
                        endBufferedPos = endPos;
                    }
                }
                // Sends event 14 only when the buffered fraction has grown by more than 1%. For
                // example, with totalSize 1,000,000, a last value of 0.05 and curBufferedPos
                // 62,000, the difference is 0.062 - 0.05 = 0.012, so 0.062 is sent.
                if (totalSize > 0 && curBufferedPos * 1.0f / totalSize - lastBufferPrecent > 0.01f) {
                    lastBufferPrecent = curBufferedPos * 1.0f / totalSize;
                    dispatchEvent(14, 0, lastBufferPrecent);
                }

                //播到最后时curBufferedPos == endBufferedPos,这个时候startBufferPos从头开始，否则从endBufferedPos开始
                if (curBufferedPos == endBufferedPos) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                    LogzTagUtils.e("range: curBufferedPos = %s, endBufferedPos = %s", curBufferedPos,
                        endBufferedPos);
                    if (endBufferedPos == totalSize) {
                        startBufferPos = 0;
                    } else {
                        startBufferPos = endBufferedPos;
                    }
                    sendRequest();
                }

                // A preload player stops downloading early: past a tenth of endPos when not on
                // Wi-Fi, and past a quarter on Wi-Fi. With endPos 4,000,000 that is 400,000 and
                // 1,000,000 bytes. setPlayablePlayer resumes the task.
                if (isPreloadPlayer && endPos > 0) {
                    if (!ConnectivityUtils.isWIFI(ApplicationContext.getContext())) {
                        if (bufferedPos > endPos / 10) {
                            pauseTask();
                        }
                    } else {
                        if (bufferedPos > endPos / 4) {
                            pauseTask();
                        }
                    }
                }
                return true;
            }

            // Resizes the buffer file to the reported total so that the task's writes and the
            // player's reads fit at any offset. It always returns false.
            @Override
            public boolean notifyTotalSize(SplitTask task, long total) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                LogzTagUtils.e("notifyTotalSize: total = %s", total);
                if (totalSize != total) {
                    totalSize = total;
                    try {
                        if (bufferFile != null && bufferFile.length() != total) {
                            bufferFile.setLength(total);
                        }
                    } catch (IOException e) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e(e);
                    }
                }
                return false;
            }

            @Override
            public void notifyFinish(SplitTask task, int retCode, int category, Bundle bundle) {
                // Only retCode 0 counts as finished, but events 13 and 14 (fraction 1.0) are sent
                // for any retCode.
                isBufferedFinished = retCode == 0;
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                LogzTagUtils.e("[notifyFinish] isBufferedFinished = %s", isBufferedFinished);
                if (bundle != null) {
                    retry = bundle.getInt("retry");
                }
                dispatchEvent(13, 0, null);
                dispatchEvent(14, 0, 1.0f);
            }

            @Override
            public void notifyError(SplitTask task, int category, int errorCode, Bundle bundle) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                LogzTagUtils.e(
                    "[OnLinePlayer notifyError] isBufferedFinished = %s, errType = %s, errCode = %s, taskId = %s, this.taskid = %s，curState = %s",
                    isBufferedFinished, category, errorCode, task.taskId(), taskid, getPlayState());
                // Errors are ignored once buffering has finished or when no bundle arrives. retry
                // is updated before the task id check, so a stale task still updates the count.
                if (bundle == null || isBufferedFinished) {
                    return;
                }

                final int taskId = task.taskId();
                retry = bundle.getInt("retry");

                if (taskId != taskid) {
                    return;
                }

                // Maps each error category to a setSeekTarget code. -5 only logs, and -2 also
                // saves the request for a retry on Wi-Fi. The default branch reacts only when
                // category and errorCode are both nonzero and errorCode is outside 200-299.
                switch (category) {
                    case -8:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_INIT_TASK", category);
                        setSeekTarget(6, -100L);
                        break;
                    case -7:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_REDIRECT", category);
                        setSeekTarget(5, 3L);
                        break;
                    case -6:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_DISK", category);
                        setSeekTarget(1, -100L);
                        break;
                    case -5:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_CANCEL", category);
                        break;
                    case -2:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_IO", category);
                        setSeekTarget(2, errorCode);
                        reTryRequest = requestMsg;
                        break;
                    case -1:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_TIMEOUT", category);
                        setSeekTarget(2, 2L);
                        break;
                    default:
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer$1");
                        LogzTagUtils.e("[OnLinePlayer notifyError] (%s) ERR_REQUEST or ERRSERVER",
                            category);
                        if (category != 0 && errorCode != 0) {
                            if (errorCode < 200 || errorCode >= 300) {
                                setSeekTarget(2, errorCode);
                            }
                        }
                        break;
                }

                // If the bytes buffered ahead of the play position do not exceed the play-ahead
                // window, and playback is either waiting at bufferTime or still at 0, the error is
                // reported as event 2, the state becomes 2 and run's loop ends.
                long canPlaySize = getCanPlayedSize(canPlayTime);
                long curPausePos =
                    calculateTimePosToSizePos(curTimePos) + headerSize;

                if (curBufferedPos - curPausePos <= canPlaySize) {
                    if (bufferTime == curTimePos || curTimePos == 0) {
                        dispatchEvent(2, seekType, tag);
                        setState(2);
                        isRunning = false;
                    }
                }
            }

            @Override
            public boolean receiveData(SplitTask task, Bundle bundle, byte[] data) {
                return true;
            }

            @Override
            public void notifyConnectStep(SplitTask task, int step) {
                // Fires only while the bytes fetched since startBufferPos are below the 2-second
                // window and the state is neither 2 nor 1. Every step records the play time into
                // bufferTime, but only step 1 pauses playback and sets state 5.
                if (curBufferedPos >= startBufferPos && curBufferedPos - startBufferPos < getCanPlayedSize(
                    DEFAULT_CAN_PLAY_TIME) && getPlayState() != 2
                    && getPlayState() != 1) {
                    if (bufferTime != curTimePos && curTimePos != 0) {
                        bufferTime = (int) curTimePos;
                    }
                    if (step != 1) {
                        return;
                    }
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    setState(5);
                }
            }

            @Override
            public void notifyRetryCount(SplitTask task, int retry) {
                // Ignores counts from any task other than the current one.
                if (taskid == task.getId()) {
                    OnlinePlayer.this.retry = retry;
                }
            }
        };

        this.mIsWifi = mIsWifi;

        this.isRunning = true;
        this.replayCount = 0;

        // isPreload keeps the constructor value for good. isPreloadPlayer starts equal to it, and
        // setPlayablePlayer clears it.
        this.isPreload = isPreload;
        if (isPreload) {
            this.isPreloadPlayer = true;
        }
    }

    /**
     * Turns a preload player into a playing one: events are no longer suppressed, and the paused
     * download resumes, or event 13 is sent if the download already finished.
     */
    public void setPlayablePlayer() {
        this.isPreloadPlayer = false;
        if (isBufferedFinished) {
            dispatchEvent(13, 0, null);
        } else {
            resumeTask();
        }
        startTaskTime = System.currentTimeMillis();
    }

    /**
     * Removing the task and resetting taskid to -1 makes any callback from the removed task fail
     * the id checks.
     */
    private void cancelTask() {
        if (this.taskid != -1) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e("%s remove the taskid = %s tag = %s", isPreload ? "Preload" : "Play", this.taskid, tag);
            ConnectionEngine.getInstance().getTaskManager().removeTask(this.taskid);
            this.taskid = -1;
        }
    }

    private void pauseTask() {
        if (this.taskid != -1) {
            ConnectionEngine.getInstance().getTaskManager().pauseTask(this.taskid);
        }
    }

    private void resumeTask() {
        if (this.taskid != -1) {
            ConnectionEngine.getInstance().getTaskManager().resumeTask(this.taskid);
        }
    }

    /**
     * Restarts the download after a network change. The file is trimmed to totalSize and a new
     * task begins at the byte offset for the player's current position, without headerSize added.
     * Nothing happens if the buffer file is not open.
     */
    private void continueTask() {
        try {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e("network available again,continue the buffer task failed");
            if (this.bufferFile != null) {
                try {
                    bufferFile.setLength(getLastPosition());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                requestMsg.setUrl(url);
                this.taskid = ConnectionEngine.getInstance().getTaskManager().addCommnTask(requestMsg,
                    3,
                    calculateTimePosToSizePos(mediaPlayer.getCurrentPosition()),
                    getTempFilePath(),
                    splitListener,
                    this);
                this.reTryRequest = null;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e(e, "OnLinePlayer");
        }
    }

    /**
     * Returns false, so sendRequest always builds and adds a new task instead of running its
     * network-type check.
     */
    @Override
    public boolean needCheckNetwork() {
        boolean need = false;
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
        LogzTagUtils.e("luoying needCheckNetwork need = %s", need);
        return need;
    }

    /**
     * 更新展示的时间position
     * @param isStart
     */
    private void getCurPos(boolean isStart) {
        // A position of 0 is ignored unless isStart is set, so a transient 0 during re-preparation
        // does not reset curTimePos. Exceptions leave the old value in place.
        synchronized (this) {
            try {
                long time = getPosition();
                if (isStart || time != 0) {
                    curTimePos = time;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Closes the buffer file, deletes the cached copy only when the download finished, and always
     * clears tempFile.
     */
    private void handleTmpFile() {
        try {
            if (this.bufferFile != null) {
                this.bufferFile.close();
                this.bufferFile = null;
            }
            if (this.tempFile != null && this.isBufferedFinished) {
                String tmpFilePath = OnlineTempFileUtils.getOnlineCachedFile(url);
                if (tmpFilePath != null) {
                    File f = new File(tmpFilePath);
                    try {
                        if (f.exists()) {
                            f.delete();
                        }
                    } catch (Exception e) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                        LogzTagUtils.e(e, "OnLinePlayer");
                    }
                }
            }
        } catch (Exception e) {

        }

        this.tempFile = null;
    }

    /**
     * Formats bytes start to end-1 as comma-separated hex for the header log line.
     */
    private String getHexString(byte[] buffer, int start, int end) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = start; i < end; i++) {
            sb.append(Integer.toHexString(buffer[i] & 0xFF) + ",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 每次读取8字节，检查是否是mp4文件的mdat标志
     * @return -1，初始化失败;0,成功;1，未成功，需要再初始化
     */
    private int readHeaderSize() {
        if (this.bufferFile == null) {
            return -1;
        }

        // At least 10 bytes must be buffered before the header can be checked, unless the download
        // has finished.
        if (!this.isBufferedFinished && this.curBufferedPos < 10) {
            return 1;
        }

        // The header offset is computed once and then reused until teardown.
        if (this.headerSize > 0) {
            return 0;
        }

        int result = -1;
        try {
            byte buffer[] = new byte[10];
            this.bufferFile.seek(0);
            bufferFile.read(buffer);

            // bytes 4-7 spelling ftyp mark an MP4. Bytes 0-3 hold the box size as a big-endian
            // 32-bit value, and the walk starts with the pointer 8 bytes into that box.
            if (buffer[4] == 'f' && buffer[5] == 't' && buffer[6] == 'y' && buffer[7] == 'p') {
                long parsedSize =
                    (buffer[0] & 0xFF) << 24 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF) << 8
                        | (buffer[3] & 0xFF);
                bufferFile.seek(8);
                // 未缓存到下一个box时需要再初始化
                boolean incomplete = false;
                // Each pass jumps to pointer - 8 + size, the start of the next box, and reads its
                // 8-byte header. For example, an ftyp box of 32 bytes leads to a box at 32; if
                // that box is 5000 bytes long, the next is at 40 - 8 + 5000 = 5032. The loop stops
                // at mdat.
                do {
                    // If the next box starts beyond the bytes downloaded so far, the walk stops
                    // and 1 is returned so that a later pass can retry.
                    if (!this.isBufferedFinished
                        && (bufferFile.getFilePointer() - 8 + parsedSize > this.curBufferedPos)) {
                        incomplete = true;
                        break;
                    }
                    bufferFile.seek(bufferFile.getFilePointer() - 8 + parsedSize);
                    bufferFile.read(buffer, 0, 8);
                    parsedSize =
                        (buffer[0] & 0xFF) << 24 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF)
                            << 8 | (buffer[3] & 0xFF);
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                    LogzTagUtils.e("buffer = %s(%s), header = %s, filePointer = %s, curBufferedPos = %s",
                        new String(buffer, 0, 8), getHexString(buffer, 0, 8), parsedSize, bufferFile.getFilePointer(), this.curBufferedPos);
                }
                while ((buffer[4] != 'm' || buffer[5] != 'd' || buffer[6] != 'a'
                    || buffer[7] != 't'));
                if (incomplete) {
                    result = 1;
                } else {
                    // The pointer sits 8 bytes past the mdat box start, so headerSize is the start
                    // of that box.
                    this.headerSize = bufferFile.getFilePointer() - 8;
                    result = 0;
                }
            } else {
                // An ID3 tag keeps its size in bytes 6-9 with 7 bits each, so each byte is shifted
                // by a multiple of 7. For example, bytes 0, 0, 2, 1 give 2*128 + 1 = 257. Without
                // a tag, headerSize stays 0 and 0 is returned.
                if (buffer[0] == 'I' && buffer[1] == 'D' && buffer[2] == '3') {
                    headerSize =
                        (buffer[6] << 21) + (buffer[7] << 14) + (buffer[8] << 7) + buffer[9];
                } else {
                    AudioDetector.isMp3Header(buffer, 10);
                }
                result = 0;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e(e);
        }

        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
        LogzTagUtils.e("[readHeaderSize] initPlayer headSize = %s", headerSize);
        return result;
    }

    /**
     * 根据初始化mediaplayer
     * @return 0,初始化成功开始播放，1，未初始化成功需要再初试
     * -2 初始化不成功,同时需要提示空间不足
     * -1，初始化失败
     */
    private int initPlayer() {
        int readHeaderResult;
        int flag = -1;
        // Without a media player the method returns -1 right away.
        if (this.mediaPlayer != null) {
            // If the player is already playing, it is only marked ready and the state is forced to
            // 0.
            if (this.mediaPlayer.isPlaying()) {
                this.inited = true;
                this.prepared = true;
                if (getPlayState() != 0) {
                    setState(0);
                }
                return 0;
            }

            try {
                if (this.bufferFile == null) {
                    // If opening fails, bufferFile stays null and the method returns -1.
                    this.bufferFile = new RandomAccessFile(this.tempFile, "rw");
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                LogzTagUtils.e(e, "OnLinePlayer FILE NOT FOUND");
            }

            try {
                if (this.bufferFile != null) {
                    // Preparing from scratch: reset the player, find the header, then rewind the
                    // file.
                    if (!this.inited) {
                        this.mediaPlayer.reset();
                        readHeaderResult = readHeaderSize();
                        bufferFile.seek(0);

                        if (readHeaderResult == 0) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                            LogzTagUtils.e("initPlayer totalSize = %s, fileLength = %s, curBufferedPos = %s, headerSize = %s",
                                    totalSize, bufferFile.length(), curBufferedPos, headerSize);
                            // With a known total the file is sized to it, so the player sees the
                            // full length even though the tail is not yet downloaded.
                            if (this.totalSize <= 0) {
                                this.totalSize = bufferFile.length();//服务器在没给出文件总长度时，则以已经缓存到本地的文件长度为基准
                            } else {
                                bufferFile.setLength(this.totalSize);
                            }

                            // The player is prepared only when some bytes past the header exist or
                            // the download has finished; otherwise 1 asks the thread to retry.
                            if (this.curBufferedPos > this.headerSize
                                    || this.isBufferedFinished) {

                                try {
                                    this.mediaPlayer.setDataSource(this.tempFile.getAbsolutePath(), totalSize);
                                    this.mediaPlayer.prepare();
                                    this.mediaPlayer.setSpeed(this.speed);
                                } catch (IOException e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                                    LogzTagUtils.e(e);
                                    // A failed prepare deletes the temp files and sends event 2
                                    // with code 5. The rethrow lands in the outer catch, so the
                                    // result is -1 unless the message reports no space.
                                    OnlineTempFileUtils.deleteTempFiles(url);
                                    dispatchEvent(2, 5, tag);
                                    throw e;
                                }
                                this.duration = mediaPlayer.getDuration();
                                this.inited = true;
                            } else {
                                readHeaderResult = 1;
                            }
                        }
                    } else {
                        readHeaderResult = 0;
                    }

                    if (this.inited) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                        LogzTagUtils.e("initPlayer seekTo = %s, curTimePos = %s", this.bufferTime, this.curTimePos);
                        this.prepared = true;
                        // A pending seek target is applied directly only when it matches
                        // curTimePos. Otherwise getBufferedTimeAt re-requests data from that time
                        // and the result is 1.
                        if (this.bufferTime > 0) {
                            if (this.bufferTime == this.curTimePos) {
                                this.mediaPlayer.seekTo(this.bufferTime);
                                this.bufferTime = 0;
                                flag = readHeaderResult;
                            } else {
                                getBufferedTimeAt(this.bufferTime);
                                flag = 1;
                            }
                        } else {
                            long canPlaySize = getCanPlayedSize(canPlayTime);
                            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                            LogzTagUtils.e("canPlaySize = %s, curBufferedPos = %s", canPlaySize, curBufferedPos);
                            // With no pending seek, playback needs the play-ahead window's worth
                            // of bytes past the header, unless the download has finished.
                            if ((isBufferedFinished || curBufferedPos - headerSize >= canPlaySize)) {
                                flag = readHeaderResult;
                            } else {
                                flag = 1;
                            }
                        }
                    } else {
                        flag = readHeaderResult;
                    }
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                LogzTagUtils.e(e, "OnLinePlayer initPlayer");

                String exString = e.getMessage();
                // The message text matched here is the operating system's disk-full error, and it
                // turns the result into -2.
                if (exString != null && exString.contains("No space left on device")) {
                    flag = -2;//提示手机空间不足
                }
            }
        }

        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
        LogzTagUtils.e("initPlayer return flag = %s", flag);
        return flag;
    }

    @Override
    public long curPos() {
        return curTimePos;
    }

    @Override
    public int hasBufferCount() {
        return hasBufferCount;
    }

    @Override
    public boolean isBufferedFinish() {
        return isBufferedFinished;
    }

    @Override
    public long reponseTime() {
        return Math.max(startReplayTime - startTaskTime, 0);
    }

    public boolean handleError(int error) {
        return onError404(error, HttpURLConnection.HTTP_NOT_FOUND);
    }

    @Override
    public int retry() {
        return retry;
    }

    /*
     * 线程主体，等待停止信号或state改变，根据state调整
     */
    @Override
    public void run() {
        // The static lock is held for the whole loop. The timed waits release it, which lets
        // onPlayComplete, which also locks it, run in between.
        synchronized (lock) {
            while (this.isRunning) {
                switch (getPlayState()) {
                    // States 4 and 5 first clear prepared and then share state 1's code. State 1
                    // only computes the buffer check and never calls initPlayer.
                    case 4:
                    case 5:
                        this.prepared = false;
                        // fall through
                    case 1: {
                        boolean hasBufferToPlay;
                        synchronized (requestLock) {
                            hasBufferToPlay = hasBufferToPlay();
                        }

                        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                        LogzTagUtils.d("OnLinePlayer case init,buffering,puased... doplay = %s, canPlayTime = %s", hasBufferToPlay, canPlayTime);
                        if (isBufferedFinished) {
                            progress = 100;
                        }

                        if (getPlayState() != 1 && hasBufferToPlay) {
                            progress = 100;
                            int result = initPlayer();
                            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                            LogzTagUtils.d("initPlayer result =%s", result);
                            // Result 0 means ready to play; 1 means retry on a later pass; -2 is
                            // reported as event 2 with code 1; any other result as event 2 with
                            // code 3. Both of the last two also delete the temp files.
                            if (result == 0) {
                                onPrepared();
                            } else if (result == 1) {
                                // Each retry raises the fallback threshold by 64 KiB, for example
                                // from 65536 to 131072 bytes, so while duration is unknown more
                                // data is needed before the next attempt.
                                mDefaultCanPlaySize = mDefaultCanPlaySize + DEFAULT_CAN_PLAY_SIZE_INCREMENT;
                                setState(5);
                            } else if (result == -2) {
                                setState(2);
                                OnlineTempFileUtils.deleteTempFiles(url);
                                dispatchEvent(2, 1, tag);//手机空间不足，提示用户
                            } else {
                                setState(2);
                                OnlineTempFileUtils.deleteTempFiles(url);
                                dispatchEvent(2, 3, tag);
                            }
                        }
                        try {
                            lock.wait(100);
                        } catch (InterruptedException e) {
                        }
                        break;
                    }
                    // In states 0 and 6, a preload player only idles. Otherwise the thread
                    // refreshes the play position and checks how much buffered data remains ahead
                    // of it.
                    case 0:
                    case 6:
                        if (isPreloadPlayer) {
                            try {
                                lock.wait(500);
                            } catch (InterruptedException e) {
                            }
                            break;
                        }
                        this.progress = 100;
                        //必须等到有不为0时再回写值
                        getCurPos(false);

                        if (!this.isBufferedFinished && this.endBufferedPos > 0) {
                            long canPlaySize = getCanPlayedSize(canPlayTime);
                            long curPausePos =
                                calculateTimePosToSizePos(curTimePos) + headerSize;

                            //表示当前无法播放了
                            if (curBufferedPos - curPausePos <= canPlaySize && endBufferedPos > curPausePos) {
                                //满足条件，暂停播放
                                try {
                                    this.hasBufferCount++;
                                    this.mediaPlayer.pause();
                                } catch (Exception e) {
                                    // If pause throws, the run loop stops and the player is torn
                                    // down.
                                    isRunning = false;
                                    onReady();
                                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                                    LogzTagUtils.e(e, "OnLinePlayer");
                                }

                                setState(5);
                                //记住当前播放时间,等待缓存池更新
                                this.bufferTime = (int) this.curTimePos;
                                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                                LogzTagUtils.e("playing to pause: seekTo = %s", this.bufferTime);
                                // A new request is made only if no task is running, so an active
                                // download is not duplicated.
                                if (taskid == -1 || !ConnectionEngine.getInstance().getTaskManager().isRunningTask(taskid)) {
                                    sendRequest();
                                }
                            }
                        }

                        try {
                            lock.wait(100);
                        } catch (InterruptedException e) {
                        }
                        break;
                    default:
                        try {
                            lock.wait(500);
                        } catch (InterruptedException e) {

                        }
                        break;
                }
            }
        }
    }

    /**
     * 根据时长估算可播放大小
     */
    private long getCanPlayedSize(int time) {
        // Bytes per ms of media times the window in ms. The result falls back to
        // mDefaultCanPlaySize when duration is 0 or the product is not positive.
        long size = (this.duration > 0 ? time * (this.totalSize - this.headerSize)
            / this.duration : 0);
        if (size <= 0) {
            size = mDefaultCanPlaySize;
        }
        return size;
    }

    /**
     * 根据时间点估算在文件中的位置
     */
    private long calculateTimePosToSizePos(long timePos) {
        // Gives a byte offset within the media data, relative to headerSize. Callers add
        // headerSize for a file offset, and the result is 0 while duration or size are unknown.
        return this.duration > 0 && this.totalSize > this.headerSize ? timePos
            * (this.totalSize - this.headerSize) / this.duration : 0;
    }

    @Override
    public void connectionChange(Context context) {
        // Only a request saved after an IO error is resumed, and only on Wi-Fi.
        if ((reTryRequest != null) && ConnectivityUtils.isWIFI(ApplicationContext.getContext())) {
            continueTask();
        }
    }

    @Override
    protected boolean isActive() {
        int state = getPlayState();
        // True in states 0, 4 and 5.
        return state == 0 || state == 4 || state == 5;
    }

    @Override
    protected int getErrorCode() {
        // Returns progress, which is 0 or 100.
        return progress;
    }

    @Override
    protected void prepare() {
        if (this.mediaPlayer != null) {
            setState(6);
        }
    }

    /**
     * Teardown: stop the loop and cancel the task first, then the media player, then the file.
     */
    @Override
    protected void onReady() {
        super.onReady();
        // Done under splitListener so that a concurrent sendRequest sees isRunning false and adds
        // no new task.
        synchronized (this.splitListener) {
            this.isRunning = false;
            cancelTask();
        }

        setState(2);
        if (this.mediaPlayer != null) {
            synchronized (this) {
                try {
                    // stop is called only on a player that was prepared, while release is always
                    // called.
                    if (this.inited) {
                        this.mediaPlayer.stop();
                    }
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.bufferFile != null) {
            try {
                this.bufferFile.close();
            } catch (IOException e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                LogzTagUtils.e(e, "OnLinePlayer");
            }
            this.bufferFile = null;
        }

        // Buffer positions are zeroed before handleTmpFile decides whether to delete the cached
        // copy.
        this.duration = 0;
        this.bufferTime = 0;
        this.curBufferedPos = 0;
        this.endBufferedPos = 0;
        handleTmpFile();
        this.context = null;
    }

    @Override
    protected long getLastPosition() {
        // Returns totalSize, which continueTask uses to trim the buffer file.
        return totalSize;
    }

    @Override
    protected long getPlayPosition() {
        return this.curTimePos;
    }

    @Override
    protected long getDuration() {
        return this.duration;
    }

    @Override
    protected long getBufferPosition() {
        // Once the download has finished, the whole file counts as buffered.
        return isBufferedFinished ? totalSize : curBufferedPos;
    }

    @Override
    protected long getBufferedTimeAt(int seekPos) {
        // Cancels the current download first, so reports from the old range are ignored from here
        // on.
        synchronized (requestLock) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e("seekTo_to_setRange.... seekTo function cancelTask");
            cancelTask();
            long seekTime = seekPos;
            long seekToSizePos = calculateTimePosToSizePos(seekTime) + headerSize;
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e("seekToSizePos = %s, seekToPos = %s", seekToSizePos, seekPos);
            // The seek applies only when the target is non-negative, the size is known and the
            // state is 0, 6, 1, 5 or 4. Any other case returns 0.
            if (seekPos >= 0 && totalSize > 0) {
                int state = getPlayState();
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                LogzTagUtils.e("state = %s", state);
                if (state == 0 || state == 6 || state == 1 || state == 5 || state == 4) {
                    this.bufferTime = seekPos;
                    // With the whole file present, the player seeks at once. State 5 is switched
                    // back to 0.
                    if (isBufferedFinished) {
                        this.mediaPlayer.seekTo(seekPos);
                        getCurPos(true);
                        this.prepared = true;
                        if (getPlayState() == 5) {
                            setState(0);
                        }
                    } else {
                        // With partial data, playback pauses and prepared is cleared, so start2 or
                        // run will prepare again and seek to bufferTime.
                        try {
                            if (this.mediaPlayer.isPlaying()) {
                                this.mediaPlayer.pause();
                            }
                            curTimePos = seekTime;
                            this.prepared = false;
                        } catch (Exception e) {
                            isRunning = false;
                            onReady();
                            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                            LogzTagUtils.e(e, "OnLinePlayer");
                        }
                        if (state != 1) {
                            setState(5);
                        }
                    }
                    long oldStartBufferPos = this.startBufferPos;
                    // 从seek点提前一段时间开始缓存
                    int bringForwardTime = seekPos - DEFAULT_SEEK_BRING_FROWARD_TIME;
                    long newStartBufferPos;
                    if (bringForwardTime > 0) {
                        newStartBufferPos = headerSize + calculateTimePosToSizePos(bringForwardTime);
                    } else {
                        newStartBufferPos = 0;
                    }
                    this.startBufferPos = newStartBufferPos;
                    // If the new start lies before the old one or beyond the buffered end,
                    // buffering is counted from the new start.
                    if (newStartBufferPos < oldStartBufferPos || newStartBufferPos > curBufferedPos) {
                        curBufferedPos = this.startBufferPos;
                    }
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                    LogzTagUtils.e("seekTo_to_setRange.... seekTo function set curBufferedPos = %s", curBufferedPos);
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                    LogzTagUtils.e("seekToSizePos = %s, seekToPos = %s, startBufferPos = %s", seekToSizePos, seekPos,
                        this.startBufferPos);
                    endBufferedPos = totalSize > 0 ? totalSize : Long.MAX_VALUE - 1;
                    // In state 1 no request is sent, so a paused player does not start
                    // downloading.
                    if (state != 1) {
                        sendRequest();
                    }
                    return seekTime;
                }
            }
            return 0;
        }
    }

    @Override
    protected void start2() {
        // Start request. Without a prepared player it waits in state 5; offline it sends event 2
        // with code 2; otherwise it requests data if no task is running.
        if (this.mediaPlayer != null) {
            if (!this.prepared) {
                setState(5);
                if (!ConnectivityUtils.isConnect(ApplicationContext.getContext())) {
                    dispatchEvent(2, 2, tag);
                } else if (this.taskid == -1 || !ConnectionEngine.getInstance().getTaskManager().isRunningTask(this.taskid)) {
                    sendRequest();
                }
            } else if (hasBufferToPlay()) {
                this.mediaPlayer.start();
                setState(0);
            } else {
                setState(5);
                if (taskid == -1 || !ConnectionEngine.getInstance().getTaskManager().isRunningTask(this.taskid)) {
                    sendRequest();
                }
            }
        }
    }

    @Override
    protected void onPrepared() {
        // Preload players never start playback from here.
        if (this.mediaPlayer != null && this.prepared && !isPreloadPlayer) {
            boolean hasBufferToPlay = hasBufferToPlay();
            if (hasBufferToPlay) {
                startPlayDelayed(hasBufferToPlay);
            } else if (this.taskid == -1 || !ConnectionEngine.getInstance().getTaskManager().isRunningTask(this.taskid)) {
                sendRequest();
            }
            if (this.replayCount == 0) {
                startReplayTime = System.currentTimeMillis();
                this.replayCount++;
            }
        }
    }

    @Override
    protected void release() {
        if (this.mediaPlayer != null) {
            // With a player present, only the state is set to 0.
            setState(0);
        }
    }

    @Override
    protected void pause() {
        // Enters state 1 and pauses the player only if it was prepared. Without a player the state
        // becomes 2.
        if (this.mediaPlayer != null) {
            setState(1);
            if (this.prepared) {
                this.mediaPlayer.pause();
            }
            if (!ConnectivityUtils.isWIFI(context)) {
                //WIFI下不停止http请求,保持缓冲
                cancelTask();
            }
        } else {
            setState(2);
        }
    }


    @Override
    protected void dispatchEvent(int eventCode, int extCode, Object obj) {
        // Preload players send no events until setPlayablePlayer clears the flag.
        if (!isPreloadPlayer) {
            super.dispatchEvent(eventCode, extCode, obj);
        }
    }

    @Override
    public boolean hasBufferToPlay() {
        // Playable when the download has finished, when the current range ends at or before the
        // play position, or when more than the play-ahead window is buffered ahead. This is the
        // exact opposite of run's stall condition.
        if (isBufferedFinished) {
            return true;
        }
        long curPausePos = calculateTimePosToSizePos(curTimePos)
            + headerSize;
        long bufferedSize = curBufferedPos - curPausePos;
        long canPlaySize = getCanPlayedSize(canPlayTime);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
        LogzTagUtils.e("curPausePos = %s, bufferedSize = %s, canPlayedSize = %s, endBufferedPos = %s", curPausePos, bufferedSize, canPlaySize, endBufferedPos);
        return (endBufferedPos > 0 && endBufferedPos <= curPausePos) || bufferedSize > canPlaySize;
    }

    public boolean isPreload() {
        return isPreload;
    }

    /**
     * Always returns false, so handleError also returns false.
     */
    public boolean onError404(int extra, int seekType) {

        return false;
    }

    @Override
    protected void onPlayComplete(ILizhiMediaPlayer mp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
        LogzTagUtils.e("OnLinePlayer onCompletionLogic");
        synchronized (lock) {
            // A completion within 2000 ms of the duration counts as the real end: the position
            // snaps to the duration and event 1 is sent.
            if (duration > 0 && curTimePos + DEFAULT_CAN_PLAY_TIME >= duration) {
                curTimePos = duration;
                dispatchEvent(1, 0, null);
            } else {
                //记住当前播放时间,等待缓存池更新
                this.bufferTime = (int) curTimePos;
                canPlayTime += DEFAULT_CAN_PLAY_TIME;//从新时间点开始,播放时长递增
                boolean doplay = hasBufferToPlay();
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
                LogzTagUtils.d("OnLinePlayer first piece on completion involked doplay = %s, canPlayTime = %s, taskId = %s", doplay, canPlayTime, taskid);
                mp.pause();
                setState(5);
                if (doplay) {
                    //重新初始化mediaplayer
                    this.inited = false;
                    if (this.bufferFile != null) {
                        try {
                            this.bufferFile.close();
                        } catch (IOException e) {
                        }
                        this.bufferFile = null;
                    }
                } else {
                    if (taskid == -1 || !ConnectionEngine.getInstance().getTaskManager().isRunningTask(taskid)) {
                        sendRequest();
                    }
                }
            }
        }
    }

    @Override
    protected boolean isReady() {
        // Start-up: reset the finished flag, enter state 4, create the temp file, request data,
        // then start the thread.
        this.isBufferedFinished = false;
        setState(4);

        tempFile = new File(getTempFilePath());
        File parentDir = tempFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        try {
            if (tempFile != null && !tempFile.exists()) {
                // A newly created temp file gets initFakeRange. If creation fails, event 2 with
                // code 6 is sent and start-up aborts.
                tempFile.createNewFile();
                OnlineTempFileUtils.initFakeRange(url);
            }
        } catch (IOException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e(e, "OnLinePlayer");
            dispatchEvent(2, 6, tag);
            return false;
        }

        startTaskTime = System.currentTimeMillis();
        sendRequest();

        try {
            // The thread is started only if it is not already alive.
            if (!isAlive()) {
                start();
            }
        } catch (IllegalThreadStateException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e(e, "OnLinePlayer");
            return false;
        }
        return true;
    }

    private void sendRequest() {
        // needCheckNetwork returns false, so the else branch always runs.
        if (needCheckNetwork() && ConnectivityUtils.isConnect(ApplicationContext.getContext()) && !ConnectivityUtils.isWIFI(
            ApplicationContext.getContext())) {
            if (getPlayState() == 4 || getPlayState() == 5) {
                if (!hasBufferToPlay()) {
                    pause();
                    showNetworkAlertDialog();
                }
            }
        } else {
            this.orignalUrl = url;
            // Each call builds a fresh GET request for the full url, and the range start is passed
            // to the task manager separately.
            this.requestMsg = new RequestMsg(orignalUrl, tag, bufferCount, serverSize);
            requestMsg.setMethod("GET");
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e("range sendRequest request.url = %s, startBufferPos = %s", requestMsg.getUrl(), startBufferPos);
            synchronized (splitListener) {
                // New tasks are created only while the loop is running, under the same monitor
                // onReady uses, so a torn-down player gets no new task.
                if (isRunning) {
                    taskid = ConnectionEngine.getInstance().getTaskManager()
                        .addCommnTask(requestMsg, 3, startBufferPos,
                            getTempFilePath(), splitListener, this);
                }
            }
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
            LogzTagUtils.e("%s start the taskid = %s tag = %s", isPreload ? "Preload" : "Play", taskid, tag);
        }
    }

    private void showNetworkAlertDialog() {
    }

    private String getTempFilePath() {
        // The path is derived from url, so isReady, initPlayer's file and the task all use the
        // same file.
        String path = OnlineTempFileUtils.getOnlineTempFile(url);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/OnlinePlayer");
        LogzTagUtils.e("tempFile = %s", path);
        return path;
    }

}
