/*
 * Downloads queued audio files one at a time over HTTP into local files, resuming from whatever is
 * already on disk, behind a bound Android service. The binder implementation keeps a FIFO queue;
 * alertDownload hands one job to a single-thread executor, which polls the queue, opens a ranged
 * GET, follows 3xx Location headers and streams the body into a RandomAccessFile while checking
 * that the bytes look like audio. Progress counters, the pause flag and the current connection are
 * fields shared by binder calls and the worker thread, and pauseDownload stops a transfer by
 * setting the flag and disconnecting that connection. Each connection gets an event record that is
 * broadcast when it closes, and progress, success and failure reach the registered callback and a
 * notify service through intents. After a job that had a program id, the worker posts
 * alertDownload to the main looper to take the next item.
 */
package com.dorvinia.cylavik.download.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.cylavik.download.DownloadContext;
import com.dorvinia.cylavik.download.DownloadNetworkContext;
import com.dorvinia.cylavik.download.DownloadingData;
import com.dorvinia.cylavik.download.HttpUtils;
import com.dorvinia.cylavik.download.IDownloader;
import com.dorvinia.cylavik.download.IDownloaderCallback;
import com.dorvinia.cylavik.download.model.Download;
import com.dorvinia.cylavik.quasafen.services.coreservices.Core;
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;
import com.dorvinia.cylavik.quasafen.util.ITInAddressUtils;
import com.dorvinia.cylavik.network.cdn.CDNEventModel;
import com.dorvinia.cylavik.network.cdn.CdnProfileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.cylavik.sdk.platformtools.utils.audio.AudioDetector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeoutException;

/**
 * Bound service whose binder is the IDownloadImpl built in onCreate; the callback registered
 * through that binder is the channel for every notification update.
 */
public class DownloadService extends Service
{
  /**
   * Extra key holding the event JSON; reportCDNEvent uses the same literal value.
   */
  public static final String DOWNLOAD_RDS_SERVICE_EVENT = "rdsEventService";

  /**
   * Broadcast action for event records; reportCDNEvent uses the same literal value.
   */
  public static final String ACTION_RDS_EVENT_SERVICE = "com.dorvinia.cylavik.rds.eventservice";

  /**
   * Id of the ongoing download notification, cancelled by pollDownload once the queue is empty.
   */
  public static final int DOWNLOADING_ID = 3841;
  public static final int DOWNLOAD_SUCCESS_ID = 3842;
  public static final int DOWNLOAD_FAILED_ID = 3843;

  private IDownloadImpl mDownloader;
  private IDownloaderCallback mIDownloaderCallback;
  /**
   * Set in onBind and cleared by downloadFinished after it reports, so the finished callback fires
   * at most once per bind.
   */
  private boolean isBind = false;

  public void onCreate() {
    super.onCreate();
    // The main looper backs the handler that the worker uses to post the next alertDownload, so
    // that call runs on the main thread rather than on the download thread.
    this.mDownloader = new IDownloadImpl(getMainLooper());
  }

  public IBinder onBind(Intent intent) {
    this.isBind = true;
    return this.mDownloader.asBinder();
  }

  public void onDestroy() {
    super.onDestroy();
    // Every notify helper checks the callback for null, so after this line any late worker
    // activity skips callback calls instead of reaching a dead client.
    this.mIDownloaderCallback = null;
  }

  /**
   * Binder methods run on binder threads while the private download helpers run on the executor
   * thread. Synchronized methods lock this instance; the done flag of the worker thread is
   * switched under the mExecutor lock.
   */
  private class IDownloadImpl extends IDownloader.Stub
  {
    /**
     * One event record per open connection; created in openUrlConn before connecting, filled
     * during connect and transfer, removed when reportCDNEvent broadcasts it.
     */
    private HashMap<URLConnection, CDNEventModel> eventMap = new HashMap();
    /**
     * mPaused starts true, so nothing counts as running before the first job; the worker clears it
     * at job start, while pauseDownload and job failure set it, and both the retry loop and the
     * read loop test it.
     */
    private boolean mPaused = true; private LinkedList<Download> mDownloadQueue = new LinkedList();
    /**
     * Gates the intent sent by broadcastDownloadStatus; reset to true at each job start, and
     * pauseDownload may set it false to pause silently.
     */
    private boolean mIsSendBroadcast;
    /**
     * The executor's worker thread, captured by the thread factory so its done flag can be read by
     * alertDownload and isDownloadQueueEmpty.
     */
    private DownloadThread mDownloadThread;
    private Download mDownload;
    /**
     * -1 while a job is being polled or none is running; otherwise the running job's id, which
     * pauseDownload and getDownloadingData match against and which decides whether the worker
     * schedules the next round.
     */
    private long mDownloadingProgramId;
    /**
     * Program ids of finished jobs with fromType 0, kept as sets so a program counts once;
     * pollDownload turns them into one summary notification and then clears both.
     */
    private Set<Long> mSuccessList = new HashSet();
    private Set<Long> mFailedList = new HashSet();
    /**
     * startTime is reset at job start and again when each response body starts; total counts bytes
     * received for the whole job, so speed is total divided by milliseconds since startTime.
     */
    private long startTime;
    private int total;
    /**
     * Matches the 4096-byte buffer and fill limit written literally in handleDownloadingResponse.
     */
    private static final int BLOCK_SIZE = 4096;
    /**
     * Matches the 1500 ms throttle written literally in updateDownloadingData.
     */
    private static final int REFRESH_DOWNLOADING_NOTIFICATION_TIME = 1500;
    /**
     * Time of the last callback notification update; both showNewDownloadNotification and
     * refreshDownloadingNotification reset it.
     */
    private long mLastRefreshDownloadingNotification;
    /**
     * Copies of the running job's currentSize and size, updated in updateDownloadingData so
     * getDownloadingData and the notification can read progress without the Download object.
     */
    private int currentSize;
    private int size;
    /**
     * Single thread, so jobs never overlap and a newly submitted job waits until the running one
     * returns. The factory stores the thread it makes in mDownloadThread under the mExecutor lock,
     * the same lock the job uses to flip the done flag.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
      public Thread newThread(Runnable r) {
        synchronized (DownloadService.IDownloadImpl.this.mExecutor) {
          DownloadService.IDownloadImpl.this.mDownloadThread = new DownloadService.IDownloadImpl.DownloadThread(r);
          return DownloadService.IDownloadImpl.this.mDownloadThread;
        }
      }
    });
    private Context mContext;
    private Handler mHandler;
    /**
     * Connection whose body is being read; published before the read loop so pauseDownload can
     * disconnect it from another thread.
     */
    private HttpURLConnection mCurrConn;
    /**
     * Matches the literal attempt bound of the retry loop in alertDownload.
     */
    private static final int TRY_COUNT = 4;

    private IDownloadImpl(Looper looper)
    {
      // Application context, used for system services, connectivity checks and startService calls.
      this.mContext = ApplicationContext.getContext();
      // Handler on the looper passed in from onCreate, used only to post the next alertDownload.
      this.mHandler = new Handler(looper);
    }

    /**
     * Resolves the URL through ITInAddressUtils; when at least one address returns, the first
     * one's host name becomes cdn and the address itself becomes ip. Otherwise cdn is the URL's
     * host and ip keeps whatever value it had.
     */
    private void fillIpHostToDownloadContextFromUrl(String url, DownloadContext downloadContext)
    {
      InAddress[] directAddress = ITInAddressUtils.getInAddressFromUrl(url, false);
      if ((directAddress != null) && (directAddress.length > 0))
      {
        downloadContext.cdn = directAddress[0].getAddr().getHostName();
        downloadContext.ip = directAddress[0];
      }
      else {
        downloadContext.cdn = PlatformHttpUtils.getHostFromUrl(url);
      }
    }

    /**
     * Checks the status, then appends the body to the file at d.currentSize, advancing counters
     * per chunk until the file is complete or the job is paused. A body that does not look like
     * audio aborts with the same "err redirect url" message used for an empty body.
     */
    private void handleDownloadingResponse(HttpURLConnection conn, Download d, DownloadContext dContext, DownloadNetworkContext dnContext) throws Exception
    {
      int code = conn.getResponseCode();
      // Cost is measured from dnContext.time, stamped by getDownloadContextFormDownload when the
      // attempt began.
      dnContext.cost = ((int)(System.currentTimeMillis() - dnContext.time));
      Ln.e("code = %s", new Object[] { Integer.valueOf(code) });
      dContext.errCode = code;
      dnContext.errCode = code;
      String contentType = conn.getContentType();
      Ln.e("handleDownloadingResponse contentType = %s", new Object[] { contentType });
      // Any status outside 200..299 fails, including a 3xx left over when the redirect had no
      // Location header; errType 4 is set on both contexts before the throw.
      if ((code < 200) || (code >= 300)) {
        dContext.errType = 4;
        dnContext.errType = 4;
        throw new IOException("the response code is error. code = " + code);
      }
      RandomAccessFile accessFile = null;
      try {
        mCurrConn = conn;
        // For a ranged request this is the number of remaining bytes; -1 (unknown) or 0 is treated
        // as a bad URL.
        int length = conn.getContentLength();
        Ln.d("currentSize = %s, length = %s, size = %s", new Object[] { 
          Integer.valueOf(d.currentSize), Integer.valueOf(length), Integer.valueOf(size) });
        if (length <= 0) {
          throw new Exception("err redirect url");
        }
        // The total size is rebuilt from the resume offset: currentSize 1000 and length 4000 give
        // size 5000. Bodies of 100 bytes or less never change size, and the comparison uses the
        // size copied by the last updateDownloadingData.
        if ((length > 100) && (size != d.currentSize + length)) {
          d.size = (length + d.currentSize);
          broadcastDownloadStatus(d, false);
        }
        InputStream inputStream = conn.getInputStream();
        accessFile = new RandomAccessFile(d.downloadPath, "rw");
        // Keeps the bytes already on disk and writes new data at the same offset the Range header
        // asked for.
        accessFile.seek(d.currentSize);
        byte[] buffer = new byte[4096];
        int read = 4096;
        startTime = System.currentTimeMillis();
        long id3size = 0L;
        boolean hasInitHead = false;
        boolean isMp3 = false;
        long startSize = d.currentSize;
        // Ends when the file reaches size or on pause; pauseDownload's disconnect makes a blocked
        // read throw, which the catch below swallows while paused.
        while ((d.currentSize < d.size) && (!mPaused)) {
          // A read returning 0 or -1 writes nothing and goes back to the loop test.
          if ((read = inputStream.read(buffer)) <= 0)
            continue;
          // Fills the buffer up to 4096 bytes so format detection sees a full block; it stops
          // short only when the stream returns no more data.
          while (read < 4096) {
            int offset = inputStream.read(buffer, read, 4096 - read);
            if (offset <= 0)
              break;
            read += offset;
          }
          // Header inspection runs once per response, on its first chunk.
          if (!hasInitHead) {
            Ln.e("IDownloaderOnAIDL start 10 bytes = %s, contentType = %s", new Object[] { new String(Arrays.copyOfRange(buffer, 0, 10)), contentType });
            // A Content-Type starting with "audio" accepts the body without looking at its bytes.
            if ((contentType != null) && (contentType.startsWith("audio")))
            {
              isMp3 = true;
            }
            else
            {
              // "ID3" header: its size is stored in the four synchsafe bytes 6..9
              if (startSize == 0L) {
                // The four size bytes are combined as (b6<<21)+(b7<<14)+(b8<<7)+b9; bytes 0,0,2,1
                // give 256+1 = 257. With no such header id3size stays 0.
                if ((buffer[0] == 73) && (buffer[1] == 68) && (buffer[2] == 51)) {
                  id3size = (buffer[6] << 21) + (buffer[7] << 14) + 
                    (buffer[8] << 7) + buffer[9];
                }
                else if (AudioDetector.isM4AHeader(buffer, 10)) {
                  // An M4A header also sets the isMp3 flag, which from here on means accepted
                  // audio.
                  isMp3 = true;
                }
              } else {
                // On a resumed download the first chunk is not the start of the file, so the
                // header is read from the file itself; getFirst10Bytes restores the file pointer
                // so writing continues at the resume offset.
                byte[] fileHead = getFirst10Bytes(accessFile);
                if ((fileHead != null) && (fileHead.length >= 10) && (fileHead[0] == 73) && (fileHead[1] == 68) && (fileHead[2] == 51)) {
                  id3size = (fileHead[6] << 21) + (fileHead[7] << 14) + 
                    (fileHead[8] << 7) + fileHead[9];
                }
                else if (AudioDetector.isM4AHeader(fileHead, 10)) {
                  isMp3 = true;
                }
              }
            }
            hasInitHead = true;
          }

          // Frame detection starts once the data passes id3size + 10. For a fresh file without
          // that header, id3size is 0, so the first 4096-byte chunk gives 0 + 4096 > 10 and, since
          // 0 >= 0, the whole buffer goes to detectMp3; a chunk that began before id3size passes
          // only the slice from index currentSize + read - id3size.
          if ((!isMp3) && (d.currentSize + read > id3size + 10)) {
            if (d.currentSize >= id3size) {
              isMp3 = AudioDetector.detectMp3(buffer);
            } else {
              isMp3 = AudioDetector.detectMp3(Arrays.copyOfRange(buffer, 
                (int)(d.currentSize + read - id3size), read));
            }
          }

          // When the body began inside the header region (startSize <= id3size, which includes
          // every fresh download) the file is truncated so the next attempt restarts from zero.
          if (!isMp3) {
            if (startSize <= id3size) {
              accessFile.setLength(0L);
            }
            throw new Exception("err redirect url");
          }

          // updateDownloadingData adds read to d.currentSize while the write advances the file
          // pointer by the same amount, so the two stay equal to the next write offset.
          if ((isMp3) || (d.currentSize <= id3size)) {
            accessFile.write(buffer, 0, read);
            updateDownloadingData(read, d);
          }
        }
        Ln.d("[alertDownload] paused = " + this.mPaused + ", currentSize = " + d.currentSize + ", d.size = " + d.size);
      }
      catch (Exception e) {
        // errors after a pause come from the connection closed by pauseDownload
        if (!this.mPaused) {
          // When paused, the exception is dropped and the method returns normally, so the retry
          // loop sees mPaused and exits without counting a failure.
          throw e;
        }
      } finally {
        try {
          // The file is closed on every path; a close failure is only printed.
          if (accessFile != null)
            accessFile.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Runs inside the open listener, before openUrlConn's finally reports and removes the
      // record, so the record is still present. The size written is the whole job's byte count,
      // not just this response's.
      CDNEventModel event = (CDNEventModel)this.eventMap.get(conn);
      if (event != null)
        event.size = this.total;
    }

    /**
     * Reads bytes 0..9 and seeks back to the previous position. Returns null on an I/O error,
     * which the caller checks; a file shorter than ten bytes leaves the remaining array entries at
     * zero.
     */
    private byte[] getFirst10Bytes(RandomAccessFile accessFile)
    {
      try
      {
        long markPos = accessFile.getFilePointer();
        byte[] bytes = new byte[10];
        accessFile.seek(0L);
        accessFile.read(bytes);
        accessFile.seek(markPos);
        return bytes;
      }
      catch (IOException e)
      {
        Ln.e(e);
      }return null;
    }

    /**
     * For a 3xx with a Location header, opens the new URL with the same headers (including Range)
     * and recurses from inside its listener, storing each newly opened connection in connArray[0].
     * Any other status, or a 3xx without Location, returns with connArray untouched.
     */
    private void handleRedirectResponse(final HttpURLConnection[] connArray, final Map<String, String> params) throws Exception
    {
      HttpURLConnection conn = connArray[0];
      int code = conn.getResponseCode();
      if ((code >= 300) && (code < 400)) {
        String redirectUrlStr = conn.getHeaderField("location");
        if (redirectUrlStr != null) {
          PlatformHttpUtils.OnUrlConnectionOpenListener openListener = new PlatformHttpUtils.OnUrlConnectionOpenListener() {
            public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception {
              connArray[0] = conn;
              handleRedirectResponse(connArray, params);
            }
          };
          // Same GET setup as the first request: 60000 ms connect and 30000 ms read timeouts, the
          // headers map as request headers and no body.
          openUrlConn(redirectUrlStr, true, PlatformHttpUtils.getUserAgent("downloader"), params, null, 60000, 30000, openListener);
        }
      }
    }

    /**
     * Makes one transfer attempt: builds the Range header, prepares network metrics, opens the
     * connection and runs redirect and body handling inside the open listener, then reports
     * metrics whether the attempt succeeded or failed.
     */
    private void downloadingData(final Download d, final DownloadContext dContext)
      throws Exception
    {
      // dContext takes host and address from the real URL; dnContext first copies the job fields
      // and then takes them from the fake URL.
      fillIpHostToDownloadContextFromUrl(d.realDownloadUrl, dContext);
      final Map params = new HashMap();
      Ln.e("Range = %s - %s", new Object[] { Integer.valueOf(d.currentSize), "##" });
      // Open-ended range from the resume offset: currentSize 5000 gives "bytes=5000-".
      params.put("Range", "bytes=" + d.currentSize + "-");
      final DownloadNetworkContext dnContext = new DownloadNetworkContext();
      getDownloadContextFormDownload(d, dnContext);
      fillIpHostToDownloadContextFromUrl(d.fakeDownloadUrl, dnContext);
      long s = System.currentTimeMillis();

      Ln.d("downloadingData replace before  cdn  d.realDownloadUrl = %s ", new Object[] { d.realDownloadUrl });
      // The URL to open is produced only when a callback is registered; otherwise it stays empty
      // and new URL fails inside openUrlConn, which this method reports as a failed attempt.
      String download_url = "";
      if (DownloadService.this.mIDownloaderCallback != null) {
        download_url = HttpUtils.cutUrlAfterFixAndUserValidCdnHost(d.realDownloadUrl);
        Ln.e("downloadingData urlStr=%s" + download_url);
      }

      // For fromType 2 the real URL's suffix from its last '.' is appended, so a real URL ending
      // in "/a.mp3" adds ".mp3".
      if (d.fromType == 2) {
        int point_index = d.realDownloadUrl.lastIndexOf(".");
        if (point_index != -1) {
          download_url = download_url + d.realDownloadUrl.substring(point_index);
        }
      }
      try
      {
        openUrlConn(download_url, true, PlatformHttpUtils.getUserAgent("downloader"), params, null, 60000, 30000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
          public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception {
            // Records the requested range on the event, with -1 as the end of an open range,
            // before following redirects and reading the body.
            CDNEventModel eventModel = (CDNEventModel)DownloadService.IDownloadImpl.this.eventMap.get(conn);
            if (eventModel != null) {
              eventModel.reqStartPos = d.currentSize;
              eventModel.reqEndPos = -1L;
            }
            HttpURLConnection[] connArray = { conn };
            handleRedirectResponse(connArray, params);
            handleDownloadingResponse(connArray[0], d, dContext, dnContext);
          }
        });
      }
      catch (Exception e) {
        // Marks the network context failed and stamps its cost, then rethrows so the retry loop
        // counts the attempt.
        handleException(e, dnContext);
        dnContext.cost = ((int)(System.currentTimeMillis() - dnContext.time));
        throw e;
      } finally {
        // Runs on success and failure alike. Speed is bytes per millisecond over the whole call:
        // 300000 bytes in 1500 ms gives 200; an interval of 0 gives 0 to avoid dividing by zero.
        dnContext.aliveTime = ((int)(System.currentTimeMillis() - dnContext.time));
        dnContext.downloadSize = this.total;
        long interval = System.currentTimeMillis() - s;
        dnContext.speed = (int)(interval > 0L ? this.total * 1.0F / (float)interval : 0.0F);
        if (Core.getNetWatchDog() != null)
          Core.getNetWatchDog().watch(10302, -1, null, dnContext);
      }
    }

    /**
     * Resets the shared fields of a context for a new measurement and returns the same object;
     * netType is 1 on Wi-Fi, 3 on mobile and -1 otherwise, and ifSuc is set back to 0 until
     * handleException sets 1.
     */
    private DownloadContext getDownloadContextFormDownload(Download d, DownloadContext dContext)
    {
      dContext.time = System.currentTimeMillis();
      dContext.netType = (ConnectivityUtils.isWIFI(this.mContext) ? 1 : ConnectivityUtils.isMobile(this.mContext) ? 3 : -1);
      dContext.rate = d.bitRate;
      dContext.programId = d.programId;
      dContext.ifSuc = 0;
      return dContext;
    }

    /**
     * The record is stored before its fields are set and before connecting, so every later helper
     * keyed by this connection finds it.
     */
    private void createCDNEventForConnection(URLConnection conn)
    {
      CDNEventModel model = new CDNEventModel();
      this.eventMap.put(conn, model);
      model.url = conn.getURL().toString();
      model.type = "download";
    }

    /**
     * Removes the record before broadcasting, so a second call for the same connection does
     * nothing; broadcast failures are only logged.
     */
    protected void reportCDNEvent(URLConnection conn)
    {
      CDNEventModel model = (CDNEventModel)this.eventMap.get(conn);
      if (model != null) {
        this.eventMap.remove(conn);
        try {
          Ln.e("Download reportCDNEvent broadCast");
          Intent intent = new Intent();
          intent.setAction("com.dorvinia.cylavik.rds.eventservice");
          intent.putExtra("rdsEventService", model.toJsonString());
          DownloadService.this.sendBroadcast(intent);
        } catch (Exception e) {
          Ln.e("Download reportCDNEvent error");
          Ln.e(e);
        }
      }
    }

    /**
     * openUrlConn calls this on normal completion and again in its finally with the stored cause,
     * so the second call only moves dissTime.
     */
    protected void fillDataInCDNEventModelWhenDissconnect(HttpURLConnection conn, String cuase)
    {
      CDNEventModel model = (CDNEventModel)this.eventMap.get(conn);
      if (model != null) {
        model.dissTime = System.currentTimeMillis();
        model.cause = cuase;
      }
    }

    protected void fillDataInCDNEventModelWhenConnect(HttpURLConnection conn, Map<String, String> params) {
      CDNEventModel eventModel = (CDNEventModel)this.eventMap.get(conn);
      if (eventModel != null) {
        eventModel.reqTime = System.currentTimeMillis();
        // "WIFI" on Wi-Fi, otherwise the provider name and the current network type joined by a
        // space.
        eventModel.networkType = (ConnectivityUtils.isWIFI(ApplicationContext.getContext()) ? "WIFI" : ConnectivityUtils.getNetProvider() + " " + ConnectivityUtils.getCurrentNetworkType());
      }
    }

    /**
     * Reads the response code and resolves the URL's host to an address, which is a DNS lookup on
     * this thread; an I/O failure is logged and leaves the remaining fields as they were.
     */
    protected void fillDataInCDNEventModelWhenConnected(HttpURLConnection conn) {
      CDNEventModel eventModel = (CDNEventModel)this.eventMap.get(conn);
      if (eventModel != null) {
        eventModel.respTime = System.currentTimeMillis();
        try {
          eventModel.respCode = conn.getResponseCode();

          eventModel.ip = InetAddress.getByName(conn.getURL().getHost()).getHostAddress();
        } catch (IOException e) {
          Ln.e(e);
        }
      }
    }

    /**
     * errType 3 in both cases; errCode -1 for TimeoutException and 3 for anything else. A null
     * context is ignored, as when a job fails before its context exists.
     */
    private void handleException(Exception e, DownloadContext dContext) {
      if (dContext != null) {
        dContext.ifSuc = 1;
        if ((e instanceof TimeoutException)) {
          dContext.errType = 3;
          dContext.errCode = -1;
        } else {
          dContext.errType = 3;
          dContext.errCode = 3;
        }
      }
    }

    /**
     * Advances job bytes and the file offset by the same amount (currentSize 1000 plus 4096 gives
     * 5096) and copies both counters to the fields. Called with 0 to sync the fields after a
     * reset; the notification refresh fires only when more than 1500 ms have passed since the last
     * one.
     */
    public synchronized void updateDownloadingData(int magLength, Download d)
    {
      this.total += magLength;
      this.currentSize = (d.currentSize += magLength);
      this.size = d.size;

      if (System.currentTimeMillis() - this.mLastRefreshDownloadingNotification > 1500L)
        refreshDownloadingNotification();
    }

    /**
     * Takes the queue head. With nothing left, it cancels the ongoing notification, shows the
     * failure summary if any job failed and otherwise the success summary, clears both sets and
     * reports finished; with a job, it announces that job.
     */
    private synchronized Download pollDownload()
    {
      Download d = (Download)this.mDownloadQueue.poll();
      if ((d == null) && (this.mDownloadQueue.size() <= 0)) {
        NotificationManager nManager = 
          (NotificationManager)this.mContext.getSystemService("notification");
        nManager.cancel(DownloadService.DOWNLOADING_ID);
        if (this.mFailedList.size() > 0) {
          refreshDownloadFailedNotification();
        }
        else if (this.mSuccessList.size() > 0) {
          refreshDownloadSuccessNotification();
        }
        this.mFailedList.clear();
        this.mSuccessList.clear();
        downloadFinished();
      }
      else if (d != null) {
        showNewDownloadNotification(d);
      }

      return d;
    }

    /**
     * Sets status 8 and records success when currentSize equals a positive size, status 4 when
     * paused, and leaves it unchanged otherwise. Every call in this class passes isException
     * false; the intent is sent only while mIsSendBroadcast is true.
     */
    private void broadcastDownloadStatus(Download d, boolean isException) {
      if ((!isException) && (d != null)) {
        if ((d.currentSize == d.size) && (d.size > 0)) {
          addSuccessDownload(d);
          d.downloadStatus = 8;
        } else if (this.mPaused) {
          d.downloadStatus = 4;
        }
      }if (this.mIsSendBroadcast) {
        Intent intent = new Intent();
        // The type extra distinguishes the notify-service requests sent here: 1 for status, 2 for
        // storage errors, 3 for network errors with the URL, 4 for file creation errors.
        intent.setClassName(this.mContext.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
        intent.putExtra("notify_option_type", 3);
        intent.putExtra("program_id", d.programId);
        intent.putExtra("exception", (isException) || (d == null));
        intent.putExtra("type", 1);
        if (d != null) {
          intent.putExtra("download", d);
        }
        this.mContext.startService(intent);
      }
    }

    /**
     * Sent when a job fails with a "No space left on device" message.
     */
    private void broadcastIOErrorStatus() {
      Intent intent = new Intent();
      intent.setClassName(this.mContext.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
      intent.putExtra("notify_option_type", 3);
      intent.putExtra("type", 2);
      this.mContext.startService(intent);
    }

    /**
     * Sent for any job failure not matched by the two message checks; url may be null.
     */
    private void broadcastNetErrorStatus(String url) {
      Intent intent = new Intent();
      intent.setClassName(this.mContext.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
      intent.putExtra("notify_option_type", 3);
      intent.putExtra("type", 3);
      intent.putExtra("url", url);
      this.mContext.startService(intent);
    }

    /**
     * Sent when the target file could not be created.
     */
    private void broadcastCreateFileErrorStatus() {
      Intent intent = new Intent();
      intent.setClassName(this.mContext.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
      intent.putExtra("notify_option_type", 3);
      intent.putExtra("type", 4);
      this.mContext.startService(intent);
    }

    /**
     * Only fromType 0 downloads count toward the success and failure summaries.
     */
    private void addSuccessDownload(Download d) {
      if (d.fromType == 0)
        this.mSuccessList.add(Long.valueOf(d.programId));
    }
    private void addFailedDownload(Download d) {
      if (d.fromType == 0)
        this.mFailedList.add(Long.valueOf(d.programId));
    }
    /**
     * Re-queuing a program drops its earlier failure so the next summary does not count it.
     */
    private void removeFailedDownload(Download d) {
      if (this.mFailedList.contains(Long.valueOf(d.programId)))
        this.mFailedList.remove(Long.valueOf(d.programId));
    }

    /**
     * Announces a newly started job along with the number still queued, then resets the refresh
     * throttle; skipped for fromType 1 or when no callback is registered, and remote errors are
     * only printed.
     */
    private void showNewDownloadNotification(Download d)
    {
      if (DownloadService.this.mIDownloaderCallback != null)
        try {
          Ln.e("Download showNewDownloadNotification");
          if (d.fromType == 1) {
            return;
          }
          DownloadService.this.mIDownloaderCallback.showNewDownloadNotification(d, this.mDownloadQueue.size());
          this.mLastRefreshDownloadingNotification = System.currentTimeMillis();
          Ln.e("showNewDownloadNotification mLastRefreshDownloadingNotification = %s", 
            new Object[] { Long.valueOf(this.mLastRefreshDownloadingNotification) });
        } catch (RemoteException e) {
          e.printStackTrace();
        }
    }

    /**
     * Speed here is bytes per second: 400000 bytes over 2000 ms gives 200 * 1000 = 200000. Skipped
     * when no job has started, for fromType 1, or with no callback.
     */
    private void refreshDownloadingNotification() {
      if (DownloadService.this.mIDownloaderCallback != null)
        try {
          if (this.mDownload != null) {
            Ln.d("Download refreshDownloadingNotification mDownload.name=%s", new Object[] { this.mDownload.name });
          }
          if ((this.mDownload == null) || (this.mDownload.fromType == 1)) {
            return;
          }
          float speed = this.total * 1.0F / (float)(System.currentTimeMillis() - this.startTime) * 1000.0F;
          DownloadService.this.mIDownloaderCallback.refreshDownloadingNotification(this.mDownload.name, speed, this.currentSize, this.size, this.mDownloadQueue.size());
          this.mLastRefreshDownloadingNotification = System.currentTimeMillis();
          Ln.d("refreshDownloadingNotification mLastRefreshDownloadingNotification = %s", 
            new Object[] { Long.valueOf(this.mLastRefreshDownloadingNotification) });
        } catch (RemoteException e) {
          e.printStackTrace();
        }
    }

    /**
     * Passes the number of programs that finished in this round.
     */
    private void refreshDownloadSuccessNotification() {
      if (DownloadService.this.mIDownloaderCallback != null)
        try {
          Ln.e("Download refreshDownloadSuccessNotification");
          DownloadService.this.mIDownloaderCallback.refreshDownloadSuccessNotification(this.mSuccessList.size());
        } catch (RemoteException e) {
          e.printStackTrace();
        }
    }

    /**
     * Passes the number of programs that failed in this round.
     */
    private void refreshDownloadFailedNotification() {
      if (DownloadService.this.mIDownloaderCallback != null)
        try {
          Ln.e("Download refreshDownloadFailedNotification");
          DownloadService.this.mIDownloaderCallback.refreshDownloadFailedNotification(this.mFailedList.size());
        } catch (RemoteException e) {
          e.printStackTrace();
        }
    }

    /**
     * Reports only while the binder is alive and bound, a callback exists and the queue is empty;
     * clearing isBind first makes later calls return early until the next bind.
     */
    public void downloadFinished() {
      if ((!isBinderAlive()) || (!DownloadService.this.isBind)) {
        return;
      }

      if (DownloadService.this.mIDownloaderCallback != null)
        if ((this.mDownloadQueue != null) && (this.mDownloadQueue.size() <= 0))
          try {
            Ln.e("Download downloadFinished");
            DownloadService.this.isBind = false;
            DownloadService.this.mIDownloaderCallback.downloadFinished();
          }
          catch (RemoteException e) {
            e.printStackTrace();
          }
    }

    /**
     * Creates the event record, configures the request, connects, optionally writes form
     * parameters, and runs the listener while the connection is open, so the listener's own
     * exceptions pass through the same catch. The finally always stamps the disconnect,
     * disconnects and reports the record.
     */
    private void openUrlConn(String url, boolean isGet, String userAgent, Map<String, String> headers, Map<String, String> params, int connectTimeout, int readTimeout, PlatformHttpUtils.OnUrlConnectionOpenListener listener)
      throws Exception
    {
      HttpURLConnection conn = null;
      try {
        conn = (HttpURLConnection)new URL(url).openConnection();
        createCDNEventForConnection(conn);
        conn.setDoInput(true);
        conn.setAllowUserInteraction(true);
        if (isGet) {
          conn.setRequestMethod("GET");
        } else {
          conn.setRequestMethod("POST");
          conn.setDoOutput(true);
        }

        if (!TextUtils.isEmpty(userAgent)) {
          conn.setRequestProperty("User-agent", userAgent);
        }

        if (connectTimeout > 0) {
          conn.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
          conn.setReadTimeout(readTimeout);
        }

        if ((headers != null) && (headers.size() > 0)) {
          // Headers go in as request properties; the download path puts the Range header here.
          for (Iterator iterator = headers.keySet().iterator(); iterator.hasNext(); ) { Object object = iterator.next();
            conn.setRequestProperty((String)object, (String)headers.get(object));
          }
        }
        fillDataInCDNEventModelWhenConnect(conn, headers);
        conn.connect();
        fillDataInCDNEventModelWhenConnected(conn);
        // Joins parameters as key=value pairs separated by '&' and drops the trailing '&', so
        // {a=1, b=2} becomes "a=1&b=2" in map order. Both calls in this class pass null here.
        if ((params != null) && (params.size() > 0)) {
          StringBuilder sb = new StringBuilder();
          for (Iterator iterator = params.keySet().iterator(); iterator.hasNext(); ) { Object key = iterator.next();
            sb.append(key).append('=').append(params.get(key)).append('&');
          }
          sb.deleteCharAt(sb.length() - 1);
          conn.getOutputStream().write(sb.toString().getBytes());
        }
        if (listener != null) {
          listener.onUrlConnnectionOpen(conn);
        }
        // The cause records whether the listener returned because of a pause or because the
        // transfer ended.
        if (this.mPaused)
          fillDataInCDNEventModelWhenDissconnect(conn, "byUser");
        else
          fillDataInCDNEventModelWhenDissconnect(conn, "byEnd");
      }
      catch (Exception e) {
        Ln.e(e);
        CDNEventModel eventModel = null;
        if (conn != null) {
          eventModel = (CDNEventModel)eventMap.get(conn);
        }
        // Maps the failure to a negative code only when no response code was recorded: -1 socket
        // timeout, -2 other socket error, -4 out of space, -3 other I/O error, -5
        // TimeoutException. The socket checks must come before the general IOException branch,
        // which would otherwise catch them.
        if ((e instanceof SocketTimeoutException)) {
          if ((eventModel != null) && (eventModel.respCode == 0))
            eventModel.respCode = -1;
        }
        else if ((e instanceof SocketException)) {
          if ((eventModel != null) && (eventModel.respCode == 0))
            eventModel.respCode = -2;
        }
        else if ((e instanceof IOException)) {
          String msg = e.getMessage();
          if ((msg != null) && (msg.contains("No space left on device"))) {
            if ((eventModel != null) && (eventModel.respCode == 0))
              eventModel.respCode = -4;
          }
          else if ((eventModel != null) && (eventModel.respCode == 0))
            eventModel.respCode = -3;
        }
        else if (((e instanceof TimeoutException)) && 
          (eventModel != null) && (eventModel.respCode == 0))
        {
          eventModel.respCode = -5;
        }

        if (eventModel != null) {
          eventModel.dissTime = System.currentTimeMillis();
          eventModel.cause = "byException";
        }
        throw e;
      } finally {
        if (conn != null) {
          // Passes the cause already stored, so this call only refreshes dissTime before
          // disconnecting and broadcasting.
          fillDataInCDNEventModelWhenDissconnect(conn, ((CDNEventModel)this.eventMap.get(conn)).cause);
          conn.disconnect();
          reportCDNEvent(conn);
        }
      }
    }

    /**
     * Submits a job only when no worker thread exists yet or its last job has finished; otherwise
     * it logs and returns, so repeated calls never queue parallel jobs.
     */
    public synchronized void alertDownload()
      throws RemoteException
    {
      Ln.d("[alertDownload] mDownloadThread.isAlive = %s", new Object[] { Boolean.valueOf(this.mDownloadThread != null ? this.mDownloadThread.isDone() : false) });

      if ((this.mDownloadThread == null) || (this.mDownloadThread.isDone()))
      {
        this.mExecutor.execute(new Runnable()
        {
          private Download d;

          public void run()
          {
            // Marks the thread busy under the same lock the factory used, so alertDownload and
            // isDownloadQueueEmpty see a running job.
            synchronized (DownloadService.IDownloadImpl.this.mExecutor) {
              DownloadService.IDownloadImpl.this.mDownloadThread.setIsDone(false);
            }
            Ln.d("[alertDownload] mDownloadThread run = %s", new Object[] { DownloadService.IDownloadImpl.this.mDownloadThread });

            DownloadContext dContext = null;
            try
            {
              Ln.d("[alertDownload] set dd and d start to null.");
              this.d = null;
              Ln.d("[alertDownload] set dd and d end to null.");
              // Stays -1 until a job actually starts, so a pause in this window matches nothing
              // and an empty poll does not schedule another round.
              DownloadService.IDownloadImpl.this.mDownloadingProgramId = -1L;
              Ln.d("zmr before mExecutor.execute pollDownload download size = %s", new Object[] { Integer.valueOf(DownloadService.IDownloadImpl.this.mDownloadQueue.size()) });
              this.d = DownloadService.IDownloadImpl.this.pollDownload();
              if (this.d != null)
              {
                Ln.d("zmr after mExecutor.execute pollDownload download size = %s", new Object[] { Integer.valueOf(DownloadService.IDownloadImpl.this.mDownloadQueue.size()) });

                Ln.d("[alertDownload] d = %s", new Object[] { this.d.toString() });
                // Each job starts unpaused and with status broadcasts enabled, whatever the
                // previous job left behind.
                DownloadService.IDownloadImpl.this.mPaused = false;
                DownloadService.IDownloadImpl.this.mIsSendBroadcast = true;
                this.d.downloadStatus = 2;
                // An existing file's length becomes the resume offset (1048576 bytes on disk give
                // Range "bytes=1048576-"); a missing file is created empty, and a creation failure
                // is rethrown with the "create file err." prefix that the catch below matches.
                if (this.d.downloadPath != null) {
                  File destFile = new File(this.d.downloadPath);
                  if (destFile.exists()) {
                    this.d.currentSize = ((int)destFile.length());
                    Ln.d("[alertDownload] file has been download!");
                  } else {
                    this.d.currentSize = 0;
                    try
                    {
                      destFile.createNewFile();
                    } catch (IOException e) {
                      throw new IOException("create file err. file = " + destFile.getAbsolutePath(), e);
                    }
                  }
                } else {
                  // no target path: this download is skipped
                  return;
                }

                // Clears the byte counter and speed clock, then syncs the progress fields with the
                // resume offset through a zero-length update.
                DownloadService.IDownloadImpl.this.total = 0;
                DownloadService.IDownloadImpl.this.startTime = System.currentTimeMillis();
                DownloadService.IDownloadImpl.this.updateDownloadingData(0, this.d);
                DownloadService.IDownloadImpl.this.mDownloadingProgramId = this.d.programId;
                DownloadService.IDownloadImpl.this.mDownload = this.d;

                dContext = new DownloadContext();
                DownloadService.IDownloadImpl.this.getDownloadContextFormDownload(this.d, dContext);

                if (this.d.realDownloadUrl != null) {
                  // Replaces the first "cdn" followed by digits and a dot with "cdn.", so a host
                  // starting "cdn12." becomes "cdn.".
                  this.d.realDownloadUrl = this.d.realDownloadUrl.replaceFirst("cdn\\d+\\.", "cdn.");
                }
                Ln.d("[alertDownload] check before download file d = %s", new Object[] { this.d.toString() });
                // Up to four attempts while not paused. Failures on attempts 0 and 1 are logged
                // and retried, and the one at retry 2 is rethrown, so at most three failing
                // attempts run; a fourth is reached only when an attempt returns without finishing
                // or failing.
                int retry = 0;
                while ((retry < 4) && (!DownloadService.IDownloadImpl.this.mPaused))
                {
                  Ln.d("IDownloaderOnAIDL download url = %s", new Object[] { this.d.realDownloadUrl });
                  try {
                    // A file already complete gets its final status and ends the job without a
                    // request.
                    if ((this.d.currentSize == this.d.size) && (this.d.size > 0)) {
                      DownloadService.IDownloadImpl.this.broadcastDownloadStatus(this.d, false); break;
                    }
                    // A local file larger than the known size resets the offset to zero and
                    // resyncs the progress fields.
                    if (this.d.currentSize > this.d.size) {
                      this.d.currentSize = 0;
                      DownloadService.IDownloadImpl.this.updateDownloadingData(0, this.d);
                    }

                    DownloadService.IDownloadImpl.this.broadcastDownloadStatus(this.d, false);
                    Ln.d("IDownloaderOnAIDL download mPaused=%s", new Object[] { Boolean.valueOf(DownloadService.IDownloadImpl.this.mPaused) });
                    // Downloads only when the size is still unknown (0) or the file is short of
                    // it.
                    if ((this.d.realDownloadUrl != null) && (
                      (this.d.size == 0) || ((this.d.size > 0) && (this.d.currentSize < this.d.size))) && (!DownloadService.IDownloadImpl.this.mPaused))
                    {
                      DownloadService.IDownloadImpl.this.downloadingData(this.d, dContext);
                      // Completion ends the loop; otherwise the next attempt resumes from the new
                      // currentSize.
                      if (this.d.currentSize == this.d.size) {
                        DownloadService.IDownloadImpl.this.broadcastDownloadStatus(this.d, false);
                        break;
                      }
                    }
                  } catch (Exception e) {
                    Ln.e(e, "qiuwen retry = %s", new Object[] { Integer.valueOf(retry) });
                    if (retry >= 2) {
                      throw e;
                    }
                  }
                  retry++;
                }
              }
            }
            catch (Exception e) {
              // Marks the job context failed and picks one notify request from the message text:
              // storage, file creation, or network with the URL by default. The job then counts as
              // paused and, if one was polled, as failed.
              DownloadService.IDownloadImpl.this.handleException(e, dContext);

              String msg = e.getMessage();
              boolean is_handle = false;
              if (msg != null) {
                if (msg.contains("No space left on device")) {
                  is_handle = true;
                  DownloadService.IDownloadImpl.this.broadcastIOErrorStatus();
                }
                else if (msg.contains("create file err.")) {
                  is_handle = true;
                  DownloadService.IDownloadImpl.this.broadcastCreateFileErrorStatus();
                }
              }
              if (!is_handle) {
                DownloadService.IDownloadImpl.this.broadcastNetErrorStatus((this.d != null) ? this.d.realDownloadUrl : null);
              }

              Ln.e(e, "downloading program id = %s", new Object[] { this.d != null ? Long.valueOf(this.d.programId) : "error id" });
              DownloadService.IDownloadImpl.this.mPaused = true;
              if (this.d != null)
                DownloadService.IDownloadImpl.this.addFailedDownload(this.d);
            }
            finally
            {
              // Runs for every job: sends the last status, reports the job context with cost since
              // startTime, and marks the thread done before deciding whether to continue.
              Ln.d("[alertDownload] download thread finished... ");
              if (this.d != null) {
                DownloadService.IDownloadImpl.this.broadcastDownloadStatus(this.d, false);
              }
              if (dContext != null) {
                dContext.cost = ((int)(System.currentTimeMillis() - DownloadService.IDownloadImpl.this.startTime));
                if (Core.getNetWatchDog() != null) {
                  Core.getNetWatchDog().watch(10301, -1, null, dContext);
                }
              }
              synchronized (DownloadService.IDownloadImpl.this.mExecutor) {
                DownloadService.IDownloadImpl.this.mDownloadThread.setIsDone(true);
              }
              // Continues only when a job actually started; an empty queue ends the chain here.
              if (DownloadService.IDownloadImpl.this.mDownloadingProgramId != -1L)
                DownloadService.IDownloadImpl.this.mHandler.post(new Runnable()
                {
                  public void run() {
                    try {
                      // Runs on the main looper; the executor has one thread, so the new job waits
                      // until this runnable returns.
                      DownloadService.IDownloadImpl.this.alertDownload();
                    } catch (RemoteException e) {
                      e.printStackTrace();
                    }
                  }
                });
            } 
          }
        });
        return;
      }
      Ln.d("[alertDownload] return because download thread is alive.");
    }

    /**
     * Ignores a program already in the queue (the running job is no longer in it), appends the
     * rest and clears an earlier failure mark. Adding does not start anything; alertDownload must
     * be called for that.
     */
    public synchronized void addToDownload(Download d)
      throws RemoteException
    {
      Ln.d("zmr add download");
      for (Iterator iterator = this.mDownloadQueue.iterator(); iterator.hasNext(); ) { Download dq = (Download)iterator.next();
        Ln.d("zmr add download download.name=%s", new Object[] { dq.name });
        if (dq.programId == d.programId) {
          Ln.d("zmr add download the same id download.name=%s", new Object[] { dq.name });
          return;
        }

      }

      Ln.d("zmr befroe add download size = %s download.name=%s", new Object[] { Integer.valueOf(this.mDownloadQueue.size()), d.name });
      this.mDownloadQueue.add(d);
      Ln.d("zmr after add download size = %s  download.name=%s", new Object[] { Integer.valueOf(this.mDownloadQueue.size()), d.name });

      removeFailedDownload(d);
      refreshDownloadingNotification();
    }

    /**
     * Removes the first queued entry with the same program id; when it matches the running job,
     * downloadFinished runs, which reports only if the queue is now empty.
     */
    public synchronized void removeFromDownload(Download d) throws RemoteException
    {
      int index = -1;
      for (int i = 0; i < this.mDownloadQueue.size(); i++) {
        if (((Download)this.mDownloadQueue.get(i)).programId == d.programId) {
          index = i;
          break;
        }
      }
      if (index >= 0) {
        Ln.e("zmr remove download index = %s download.name=%s", new Object[] { Integer.valueOf(index), d.name });
        this.mDownloadQueue.remove(index);
      }
      if ((this.mDownload != null) && (d != null) && (this.mDownload.programId == d.programId))
      {
        downloadFinished();
      }
      Ln.d("zmr current download siZe = %s " + this.mDownloadQueue.size());
    }

    /**
     * Affects only the running job. The disconnect runs on a new thread so this binder call does
     * not wait for it; it makes the blocked read throw, which handleDownloadingResponse swallows
     * because mPaused is already set.
     */
    public synchronized void pauseDownload(long programId, boolean isSendBroadcast)
      throws RemoteException
    {
      if (this.mDownloadingProgramId == programId) {
        this.mPaused = true;
        this.mIsSendBroadcast = isSendBroadcast;

        new Thread()
        {
          public void run() {
            if (DownloadService.IDownloadImpl.this.mCurrConn != null)
              try {
                DownloadService.IDownloadImpl.this.mCurrConn.disconnect();
              } catch (Exception e) {
                Ln.e(e);
              }
          }
        }
        .start();
      }
    }

    /**
     * Fills progress only when the id matches the running job; the returned programId is always
     * the running id, -1 when none. Speed here is bytes per millisecond.
     */
    public DownloadingData getDownloadingData(long programId)
      throws RemoteException
    {
      DownloadingData d = new DownloadingData();
      if (programId == this.mDownloadingProgramId) {
        d.currentSize = this.currentSize;
        if ((this.size > 0) && (this.size != d.size)) {
          d.size = this.size;
        }
        d.speed = (this.total * 1.0F / (float)(System.currentTimeMillis() - this.startTime));
        d.canNext = (!this.mPaused);
      }
      d.programId = this.mDownloadingProgramId;
      return d;
    }

    public boolean isPaused()
      throws RemoteException
    {
      return this.mPaused;
    }

    /**
     * True only when no job is running and nothing is queued; the thread flag is used only to
     * choose a log line.
     */
    public boolean isDownloadQueueEmpty()
      throws RemoteException
    {
      boolean isHasNoTaskRunning = (this.mDownloadThread == null) || (this.mDownloadThread.isDone());
      boolean thread;
      if (this.mDownloadThread == null)
        thread = true;
      else {
        thread = false;
      }

      if (thread) {
        Ln.d("thread == null", new Object[0]);
      }
      else
      {
        Ln.d("zmr mDownloadThread.isDone() = %s isHasNoTaskRunning = %s  thread = %s", new Object[] { Boolean.valueOf(this.mDownloadThread.isDone()), Boolean.valueOf(isHasNoTaskRunning), Boolean.valueOf(thread) });
      }

      return (isHasNoTaskRunning) && (this.mDownloadQueue.isEmpty());
    }

    /**
     * Persists the host and backup list, then gives the client a chance to receive the finished
     * callback.
     */
    public void saveValidCdnHost(String validCdnSocketString, List<String> currentBackupHostList)
      throws RemoteException
    {
      CdnProfileUtils.writeCdn(validCdnSocketString, currentBackupHostList);
      downloadFinished();
    }

    /**
     * Same as saveValidCdnHost but stored through writePCdn.
     */
    public void savePValidCdnHost(String validCdnSocketString, List<String> currentBackupHostList)
      throws RemoteException
    {
      CdnProfileUtils.writePCdn(validCdnSocketString, currentBackupHostList);
      downloadFinished();
    }

    /**
     * Replaces any previous callback; passing null turns off every callback notification.
     */
    public void setDownloadCallback(IDownloaderCallback callback)
      throws RemoteException
    {
      DownloadService.this.mIDownloaderCallback = callback;
    }

    /**
     * Executor worker carrying a done flag: false from creation and while a job runs, true after
     * each job's finally, so alertDownload can tell whether a job is in flight.
     */
    private class DownloadThread extends Thread
    {
      private boolean mIsDone = false;

      private DownloadThread(Runnable runnable)
      {
        super(runnable, "DownloadThread");
      }

      public boolean isDone() {
        return this.mIsDone;
      }

      private void setIsDone(boolean isDone) {
        this.mIsDone = isDone;
      }

      /**
       * Clears the flag on start so the window between thread creation and the first job already
       * counts as busy.
       */
      public synchronized void start() {
        this.mIsDone = false;
        super.start();
      }
    }
  }
}
