/*
 * Runs as a thread that opens an HTTP connection to the URL given to init and copies the response
 * body, in 20 KB reads, into a 1 MB CycleBufferByte. The HttpFlvPlayer created in the constructor
 * decodes that buffer on its own thread. Listener calls mark progress: onPrepare before
 * connecting, onRtmpInit and onPrepared once a connection opens, onInitResult after the status
 * check, and onStartPlay on the first data read. onPause gets 201 when setup fails and 203 when
 * reading ends or throws. run reads the URL and the connect timeout when it connects, so init and
 * setTimeoutSec take effect only if called before start; stopHttp ends the read loop at its next
 * pass and releases the player.
 */
package com.dorvinia.cylavik.liveplayer;

import android.net.Uri;

import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerInternalStateListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBasePlayer;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpPlayerThread extends Thread {
    private final static String TAG = "HttpPlayerThread";

    private String mUrl;
    private LivePlayerController.ILiveProtocolListener mLiveProtocolListener;
    private LivePlayerController.ILivePlayerListener mLivePlayerListener;
    private IRtmpPlayerInternalStateListener mInternalStateListener;
    private HttpFlvPlayer flvPlayer;
    /**
     * Set by stopHttp from another thread and cleared by init; the read loop checks it before each
     * read.
     */
    private boolean mStopHttp;
    private final int HTTP_READ_TIMEOUT_MS = 5000;
    /**
     * Connect timeout, 5000 ms until setTimeoutSec changes it; the read timeout stays at
     * HTTP_READ_TIMEOUT_MS.
     */
    private int connectTimeOutMs = HTTP_READ_TIMEOUT_MS;
    private final int CHECK_NULL_STREAM_CNT = 3;

    public HttpPlayerThread(LiveInteractiveBasePlayer.PlayerSetting setting) {
        flvPlayer = new HttpFlvPlayer(setting);
        Logz.tag(TAG).i("HttpPlayerThread");
    }

    /**
     * Tries up to CHECK_NULL_STREAM_CNT (3) times, 200 ms apart. getResponseMessage sends the
     * request, so the first attempt that gets any response is returned, whatever its status code.
     * Each failure is logged and swallowed, and null is returned after the third; the
     * post-increment leaves tryCount at 4 in the final log.
     */
    private HttpURLConnection checkStreamExist(URL url) {
        int tryCount = 0;
        while (tryCount++ < CHECK_NULL_STREAM_CNT) {
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(connectTimeOutMs);
                conn.setReadTimeout(HTTP_READ_TIMEOUT_MS);
                conn.getResponseMessage();
                return conn;

            } catch (Exception e) {
                Logz.tag(TAG).e("checkStreamExist Exception=" + e);
                e.printStackTrace();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }

            }
        }
        Logz.tag(TAG).e("checkStreamExist tryCount=" + tryCount);
        return null;
    }

    /**
     * Returns a connection whose request has already been sent, or null. Exceptions thrown here
     * are reported through onError, but a null from checkStreamExist returns without onError
     * because that method swallows its own failures.
     */
    private HttpURLConnection getHttpConn() {
        String urlPath = mUrl;
        Logz.tag(TAG).i("getHttpConn urlPath=" + urlPath);
        boolean isSocketException = false;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(urlPath);
            httpConn = checkStreamExist(url);
            if (httpConn == null) {
                return null;
            }
            // URLConnection ignores connect when the connection is already open, as it is after
            // checkStreamExist; the response calls below read the response already received.
            httpConn.connect();
            String resultString = httpConn.getResponseMessage();
            String resultContentType = httpConn.getContentType();
            int resultCode = httpConn.getResponseCode();
            Logz.tag(TAG).i("getHttpConn response=" + resultString
                    + " contentType=" + resultContentType + " resultCode=" + resultCode);
            isSocketException = false;
        } catch (SocketTimeoutException e) {
            isSocketException = true;
            if (mLivePlayerListener != null) {
                Logz.tag(TAG).e("getHttpConn onErrorMsg=" + e.toString());
                mLivePlayerListener.onError(e.toString());
            }
            e.printStackTrace();
            Logz.tag(TAG).e("getHttpConn SocketTimeoutException=" + e.toString());
        } catch (Exception e) {
            isSocketException = true;
            if (mLivePlayerListener != null) {
                Logz.tag(TAG).e("getHttpConn onErrorMsg=" + e.toString());
                mLivePlayerListener.onError(e.toString());
            }

            e.printStackTrace();
            Logz.tag(TAG).e("getHttpConn Exception=" + e.toString());
        }
        if (!isSocketException) {
            return httpConn;
        } else {
            return null;
        }
    }

    public int getPlayerCacheMs() {
        if (flvPlayer != null) {
            return flvPlayer.getPlayerCacheMs();
        }
        return 0;
    }

    /**
     * A null uri keeps the previous URL; the stop flag is always cleared.
     */
    public void init(Uri url) {
        Logz.tag(TAG).i("init " + "uri=" + url);
        if (url != null) {
            mUrl = url.toString();
        }
        mStopHttp = false;
    }

    /**
     * True whenever this thread is running, whether connecting or reading.
     */
    public boolean isBuffering() {
        return isAlive();
    }

    public boolean isPlaying() {
        return flvPlayer == null ? false : (isAlive() ? flvPlayer.isPlaying() : false);

    }

    /**
     * Reflects the stop flag, not Thread.isAlive: it stays true after run returns unless stopHttp
     * was called.
     */
    public boolean isThreadAlive() {
        return !mStopHttp;
    }

    public void mutePlayer(boolean muted) {
        if (flvPlayer != null) {
            flvPlayer.mutePlayer(muted);
        }
    }

    public void pause() {
        Logz.tag(TAG).i("pause");
        if (flvPlayer != null) {
            flvPlayer.pause();
        }
    }

    public void resumeHttp() {
        Logz.tag(TAG).e("resumeHttp");
        if (flvPlayer != null) {
            flvPlayer.resumeHttp();
        }
    }

    @Override
    public void run() {
        Logz.tag(TAG).i("run start id = %d", Thread.currentThread().getId());

        if (mLivePlayerListener != null) {
            Logz.tag(TAG).i("onPrepare");
            mLivePlayerListener.onPrepare();
        }
        // The duration reported to onRtmpInit covers every attempt and sleep in checkStreamExist.
        long startConnectTime = System.currentTimeMillis();
        HttpURLConnection httpConn = getHttpConn();
        if (httpConn == null) {
            Logz.tag(TAG).e("startConnection init failed");
            if (mLivePlayerListener != null) {
                mLivePlayerListener.onInitResult(false);
            }
            if (mInternalStateListener != null) {
                long connectDuration = System.currentTimeMillis() - startConnectTime;
                mInternalStateListener.onRtmpInit(false, connectDuration);
            }
            if (mLivePlayerListener != null) {
                // connect failed
                mLivePlayerListener.onPause(201);
            }
            Logz.tag(TAG).i("run return id = %d", Thread.currentThread().getId());
            return;
        }
        if (mInternalStateListener != null) {
            long connectDuration = System.currentTimeMillis() - startConnectTime;
            mInternalStateListener.onRtmpInit(true, connectDuration);
        }
        if (mLivePlayerListener != null) {
            Logz.tag(TAG).i("onPrepared");
            mLivePlayerListener.onPrepared();
        }
        try {
            // Only a 200 status starts playback; any other status is reported as an init failure
            // with pause code 201.
            if (200 == httpConn.getResponseCode()) {
                if (mLivePlayerListener != null) {
                    mLivePlayerListener.onInitResult(true);
                }
                byte[] buffer = new byte[1024 * 20];
                // Initialising the player starts its decode thread, which waits until this buffer
                // holds 2048 unread bytes.
                CycleBufferByte cycleBufferByte = new CycleBufferByte(1024 * 1024);
                flvPlayer.init(cycleBufferByte);
                InputStream stream = httpConn.getInputStream();
                int frameCnt = 0;
                while (true) {
                    if (isThreadAlive()) {
                        // A read blocked longer than 5000 ms throws SocketTimeoutException,
                        // handled below as a playback failure with code 203.
                        httpConn.setReadTimeout(HTTP_READ_TIMEOUT_MS);
                        // With a non-empty buffer, read returns -1 at end of stream and never 0,
                        // so the else branch handles end of stream.
                        int bufferCnt = stream.read(buffer);
                        if (bufferCnt > 0) {
                            // frameCnt counts reads, not FLV frames; only the first successful
                            // read fires onStartPlay.
                            if (frameCnt++ == 0 && null != mLivePlayerListener) {
                                Logz.tag(TAG).i("onStartPlay");
                                Logz.tag(TAG).i("onFirstFrameRecived HttpPlayerThread onStartPlay");
                                mLivePlayerListener.onStartPlay();
                            }
                            cycleBufferByte.write(buffer, bufferCnt);
                        } else {
                            Logz.tag(TAG).e("startConnection < 0 httpConn = " + httpConn);
                            if (mLivePlayerListener != null) {
                                // playing failed
                                mLivePlayerListener.onPause(203);
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // release only clears the player's flag, so the second call in finally has no
                // further effect.
                if (flvPlayer != null) {
                    Logz.tag(TAG).i("flvPlayer release " + mUrl);
                    flvPlayer.release();
                }

                if (stream != null) {
                    try {
                        Logz.tag(TAG).i("flvPlayer close " + mUrl);
                        stream.close();
                    } catch (IOException e) {
                        Logz.tag(TAG).e("stream.close() exception =  " + e.toString());
                    }
                }
                mInternalStateListener = null;
            } else {
                Logz.tag(TAG).e("startConnection init failed");
                if (mLivePlayerListener != null) {
                    mLivePlayerListener.onInitResult(false);
                    mLivePlayerListener.onPause(201);
                }
            }

        } catch (Exception e) {
            if (mLivePlayerListener != null) {
                Logz.tag(TAG).e("onErrorMsg = " + e.toString());
                mLivePlayerListener.onPause(203);
                mLivePlayerListener.onError(e.toString());
            }
            e.printStackTrace();
            Logz.tag(TAG).e("run e = " + e);
        } finally {
            Logz.tag(TAG).i("run finally id = %d", Thread.currentThread().getId());
            if (flvPlayer != null) {
                Logz.tag(TAG).i("flvPlayer final release " + mUrl);
                flvPlayer.release();
            }
        }
    }

    /**
     * Also forwarded to the player, which passes sync data to it.
     */
    public void setLivePlayerListener(LivePlayerController.ILivePlayerListener listener) {
        Logz.tag(TAG).i("setLivePlayerListener listener=" + listener);
        mLivePlayerListener = listener;
        if (flvPlayer != null) {
            flvPlayer.setLivePlayerListener(listener);
        }
    }

    public void setLiveProtocolListener(LivePlayerController.ILiveProtocolListener listener) {
        Logz.tag(TAG).i("setLiveProtocolListener listener=" + listener);
        mLiveProtocolListener = listener;
    }

    /**
     * The player passes it on to its audio thread and uses it for traffic reports.
     */
    public void setPlayerInternalStateListener(IRtmpPlayerInternalStateListener listener) {
        Logz.tag(TAG).i("setPlayerInternalStateListener listener=" + listener);
        if (flvPlayer != null) {
            flvPlayer.setPlayerInternalStateListener(listener);
        }
        mInternalStateListener = listener;
    }

    /**
     * Converts seconds to ms (3 gives 3000 ms); it sets only the connect timeout, for connections
     * opened after the call.
     */
    public void setTimeoutSec(int timeoutSec) {
        connectTimeOutMs = timeoutSec * 1000;
    }

    /**
     * Takes effect at the loop's next check, so a read already blocked must first return with
     * data, end of stream or the 5 s timeout.
     */
    public void stopHttp() {
        Logz.tag(TAG).i("stopHttp");
        mStopHttp = true;
        if (flvPlayer != null) {
            Logz.tag(TAG).i("flvPlayer release " + mUrl);
            flvPlayer.release();
        }
    }

}
