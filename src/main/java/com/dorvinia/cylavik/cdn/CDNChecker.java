/*
 * Measures how fast each of a list of CDN hosts serves an audio test file and a picture test file,
 * then reports the fastest hosts. startCheck asks the server for the host lists, stores them
 * through setCdnHostList and runs this object on the IO executor. run walks each enabled list with
 * checkCdnList, which calls check once per host. check downloads the test file with OkHttp, and
 * calculateCdnSpeed hashes the bytes against the expected MD5 and stores bytes per millisecond in
 * the shared speed map. Sorted results go to CdnProfileUtils and CDNCheckerCallback, while
 * CdnRdsCallback gets per-request and per-list reports.
 */
package com.dorvinia.cylavik.cdn;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.dorvinia.cylavik.cdn.callback.CdnRdsCallback;
import com.dorvinia.cylavik.cdn.checker.CdnProfileUtils;
import com.dorvinia.cylavik.cdn.util.HttpRedirectUtils;
import com.dorvinia.cylavik.cdn.util.OkHttpUtil;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.DataInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CDNChecker implements Runnable {
    /**
     * Passed with the speed map to CdnProfileUtils.getSpeedCdn when choosing the top host; speeds
     * in that map are bytes per millisecond.
     */
    private static final float MIN_CDN_SPEED = 40.0f;
    private static final String SPEED_TEST_FILE_CHECK_CODE = "cylavik_chupin";
    public static final String KEY_CDN_CHECK_TIME = "cdn_check_time";
    private static final String CDN_TYPE_PHOTO = "photo";
    private static final String CDN_TYPE_AUDIO = "audio";

    private String mUrl;// 测速链接
    private String mCUrl;// 正在测速的链接
    /**
     * Expected hex MD5 of the audio test file, compared ignoring case with the digest of the
     * downloaded bytes; a null value makes every audio check fail.
     */
    private String mMd5;
    private String mCMd5;
    private String mPUrl;// 图片测速链接
    /**
     * Plays the same role as mMd5, for the picture test file.
     */
    private String mPMd5;
    private CDNCheckerCallback mCallback;
    /**
     * Read only at the start of run, so cancel stops nothing once the host checks have begun.
     */
    private boolean mIsCanceled;
    private boolean isPictureCheckEnable = true;
    private boolean isAudioCheckEnable = true;
    /**
     * Audio host list, replaced whole by setCdnHostList; an empty entry makes check use the test
     * URL without replacing its host.
     */
    private List<String> mCdnList = new ArrayList<String>();
    private List<String> mPCdnList = new ArrayList<String>();
    /**
     * Audio speeds keyed by host, in bytes per millisecond; check writes 0 for any host whose
     * download produced no speed.
     */
    private HashMap<String, Float> mSpeedMap = new HashMap<String, Float>();
    private HashMap<String, Float> mPSpeedMap = new HashMap<String, Float>();
    private HashMap<String, Float> mCSpeedMap = new HashMap<String, Float>();
    private HashMap<String, Float> mCPSpeedMap = new HashMap<String, Float>();
    private long mStartTime = 0;
    private CDNAppdnsCallback mAppdnsCallback;
    /**
     * Every report to this callback is posted to ApplicationUtils.mMainHandler rather than called
     * directly.
     */
    private CdnRdsCallback mRdsCallback;

    /**
     * Called synchronously from checkCdnList on the checking thread, and only when a top host was
     * found.
     */
    interface OnCheckCdnListCallback {
        void onCheckCdnList(String bestCdn, List<CdnInfo> cdnList);
    }

    /**
     * onChecking and onChecked(boolean) are posted to the main handler; onChecked(boolean,
     * boolean) and both list-result methods run on the thread executing run;
     * onStartRequestCDNHostList runs on the caller of startCheck.
     */
    public interface CDNCheckerCallback {
        void onStartRequestCDNHostList();

        void onRequestCDNHostListError();

        void onChecking(int index, int total);

        void onChecked(boolean hasSpeed);

        void onChecked(boolean hasPictureSpeed, boolean hasAudioSpeed);

        void onGetAudioCheckSpeedCdns(String bestAudioCdn, List<String> audioCdns);

        void onGetPictureCheckSpeedCdns(String bestPCdn, List<String> pictureCdns);
    }

    public CDNChecker(CDNCheckerCallback callback) {
        mCallback = callback;
    }

    /**
     * 计算测速cdn的速度
     */
    private boolean calculateCdnSpeed(ResponseBody responseBody, int rCode, int[] testLen, String md5, HashMap<String, Float> speedMap,
            final String type, final long startTime, final String testUrl, final String cdn, final String url) throws Exception {
        // Only 200 and 206 responses are read; the whole body is streamed in 4 KB chunks into both
        // the byte count and the MD5 digest, so the speed covers the full download from startTime.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        if (rCode == HttpURLConnection.HTTP_OK || rCode == HttpURLConnection.HTTP_PARTIAL) {
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
            LogzUtils.d("CDNChecker check content length = %s", responseBody.contentLength());
            byte[] temp = new byte[4096];
            int readLen;
            DataInputStream dis = new DataInputStream(responseBody.byteStream());
            while ((readLen = dis.read(temp, 0, temp.length)) > 0) {
                // testLen[0] is the caller's counter of bytes read; it is an int, so it wraps past
                // Integer.MAX_VALUE.
                testLen[0] += readLen;
                digest.update(temp, 0, readLen);
            }
            long endTime = System.currentTimeMillis();
            // A speed is recorded only when the hex digest matches md5 ignoring case; a mismatch
            // or a null md5 leaves speedMap without a value, and check later stores 0.
            if (md5 != null && md5.equalsIgnoreCase(Md5Util.bufferToHex(digest.digest()))) {
                // The key is the type parameter, which check fills with the host. Example: 500000
                // bytes in 2500 ms gives 200; an elapsed time of 0 gives Infinity, since this is
                // float division.
                speedMap.put(type, (float) (testLen[0] * 1.0f / (endTime - startTime)));
                try {
                    float speed = (float) (testLen[0] * 1.0f / (endTime - startTime));
                    if (mRdsCallback != null) {
                        // Posted to the main handler; the lambda captures the locals, so speed and
                        // endTime must be effectively final.
                        ApplicationUtils.mMainHandler.post(() ->
                                mRdsCallback.onGetSpeedTestResult(testUrl, cdn, url, speed, testLen[0], (int) (endTime - startTime), ""));
                    }
                    LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
                    LogzTagUtils.i("rdsHost = %s, ", testUrl);
                } catch (Exception e) {
                    if (mRdsCallback != null) {
                        ApplicationUtils.mMainHandler.post(() ->
                                mRdsCallback.onGetSpeedTestResult(testUrl, cdn, url, 0.0f, 0, 0, e.getMessage()));
                    }
                    return false;
                }
                return true;
            } else {
                if (mRdsCallback != null) {
                    ApplicationUtils.mMainHandler.post(() ->
                            mRdsCallback.onGetSpeedTestResult(testUrl, cdn, url, 0.0f, 0, 0, String.format("md5校验错误:%s", md5)));
                }
                Logz.tag("cdn").e("测速地址： %s, md5校验错误: %s", url, md5);
                return false;
            }
        }
        // Any other status code closes the body without reading it, and the false result lets
        // check retry over https.
        if (mRdsCallback != null) {
            ApplicationUtils.mMainHandler.post(() ->
                    mRdsCallback.onGetSpeedTestResult(testUrl, cdn, url, 0.0f, 0, 0, String.format("rCode:%s", rCode)));
        }
        responseBody.close();
        Logz.tag("cdn").e("测速地址： %s, 错误码: %s", url, rCode);
        return false;
    }

    /**
     * 测试cdn的速度，失败时改用https重试
     */
    private void check(String type, String cdn, String path, HashMap<String, Float> speedMap, String md5, boolean isCheckRedirectUrl) {
        // An empty host uses path as is; otherwise the host in path is replaced by cdn, and the
        // result passes through HttpRedirectUtils.redirect before the request is built.
        String tempUrl = HttpRedirectUtils.redirect(TextUtils.isEmpty(cdn)? path : CdnProfileUtils.replaceHost(path, cdn));
        if (isCheckRedirectUrl) {
            // On the retry pass the final URL is rewritten to https; URI.create inside
            // replaceSchemeToHttps throws IllegalArgumentException for a string it cannot parse.
            tempUrl = replaceSchemeToHttps(tempUrl);
        }
        int[] testLen = new int[1];
        // The timer starts before the request executes, so connection setup and response headers
        // count against the measured speed.
        final long testStartTime = System.currentTimeMillis();
        final String url = tempUrl;
        LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
        LogzUtils.d("CDNChecker check url = %s", url);
        Request request = new Request.Builder()
                .header("User-agent", PlatformHttpUtils.getUserAgent("cdn_test"))
                .url(url)
                .build();
        try {
            Response response = OkHttpUtil.getClient().newCall(request).execute();
            // cdn goes in the type and testUrl slots and type in the cdn slot, so speedMap is
            // keyed by host and the report matches the one sent from the catch block.
            boolean cdnSpeedResult = calculateCdnSpeed(response.body(), response.code(), testLen, md5, speedMap, cdn, testStartTime, cdn, type, url);
            // Retries at most once, because the recursive call passes true; hosts matched by
            // CdnProfileUtils.isIpMatchedCdn are never retried.
            if (!cdnSpeedResult && !isCheckRedirectUrl && !CdnProfileUtils.isIpMatchedCdn(cdn)) {
                check(type, cdn, path, speedMap, md5, true);
            }
        } catch (Exception e) {
            if (mRdsCallback != null) {
                ApplicationUtils.mMainHandler.post(() ->
                        mRdsCallback.onGetSpeedTestResult(cdn, type, url, 0.0f, 0, 0, e.getMessage()));
            }
            Logz.tag("cdn").w((Object) (e.getMessage() + ", cdn: " + cdn));
            if (!isCheckRedirectUrl && !CdnProfileUtils.isIpMatchedCdn(cdn)) {
                check(type, cdn, path, speedMap, md5, true);
            }
        }
        // Leaves one key per checked host, 0 when neither attempt produced a speed.
        if (!speedMap.containsKey(cdn)) {
            speedMap.put(cdn, 0f);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Pairs a host with its measured speed; a missing speed becomes 0.
     */
    public static class CdnInfo {

        public String url;
        private float speed;

        public CdnInfo(String url, Float speed) {
            this.url = url;
            this.speed = speed == null ? 0 : speed;
        }
    }

    /**
     * 筛选后的最优cdn放到第一个，其他的按照速度从快到慢排序，peer的最后
     */
    public static List<CdnInfo> getSortedSpeedCdnList(Map<String, Float> speedMap, List<String> cdns) {
        // Returns null, not an empty list, when either input is null or empty.
        if (speedMap == null || speedMap.isEmpty() || cdns == null || cdns.isEmpty()) {
            return null;
        }
        List<CdnInfo> cdnList = new ArrayList<>();
        List<CdnInfo> peerCdnInfo = new ArrayList<>();
        // Walks cdns rather than the map, so input order and duplicates are kept, and hosts absent
        // from the map get speed 0.
        for (String cdn : cdns) {
            CdnInfo cdnInfo = new CdnInfo(cdn, speedMap.get(cdn));
            if (CdnProfileUtils.isIpMatchedCdn(cdn)) {
                peerCdnInfo.add(cdnInfo);
            } else {
                cdnList.add(cdnInfo);
            }
        }
        // Sorts fastest first; IP-matched hosts are then appended after them in their input order,
        // unsorted.
        Collections.sort(cdnList, (first, second) -> (int) (second.speed - first.speed));
        cdnList.addAll(peerCdnInfo);
        return cdnList;
    }

    public static String getSpeedCdnString(CdnInfo speedCdn) {
        // Example: a host with speed 12.5 gives the host followed by ---->12.5.
        return speedCdn.url + "---->" + speedCdn.speed;
    }

    /**
     * Always returns a non-null list; a formatted entry already present is skipped, so a host
     * listed twice with the same speed appears once.
     */
    public static List<String> joinSpeedCdnList(List<CdnInfo> sortedSpeedCdnList) {
        List<String> speedCdnList = new ArrayList<>();
        if (sortedSpeedCdnList == null || sortedSpeedCdnList.isEmpty()) {
            return speedCdnList;
        }
        for (CdnInfo speedCdn : sortedSpeedCdnList) {
            String speedCdnString = getSpeedCdnString(speedCdn);
            if (speedCdnList.contains(speedCdnString)) {
                continue;
            }
            speedCdnList.add(speedCdnString);
        }
        return speedCdnList;
    }

    private boolean checkCdnList(String type, List<String> cdnList, String url, HashMap<String, Float> speedMap, String md5,
            final int total, OnCheckCdnListCallback onCheckCdnListCallback) {
        // Hosts are checked one by one on the calling thread and each check blocks on its
        // download, so the loop lasts as long as all requests together.
        int mIndex = 0;
        boolean hasSpeed = false;
        int peerCdnCount = 0;
        while (mIndex < cdnList.size()) {
            String cdn = cdnList.get(mIndex++);
            if (mCallback != null) {
                // Index is 1-based within this list, total is whatever the caller passes; both are
                // copied to finals for the posted lambda.
                final int index = mIndex;
                ApplicationUtils.mMainHandler.post(() -> mCallback.onChecking(index, total));
            }
            if (CdnProfileUtils.isIpMatchedCdn(cdn)) {
                ++peerCdnCount;
            }
            check(type, cdn, url, speedMap, md5, false);
        }
        hasSpeed = speedMap.size() > 0;
        List<CdnInfo> sortedSpeedCdnList = getSortedSpeedCdnList(speedMap, cdnList);
        // When getSpeedCdn returns an empty result, neither the report nor onCheckCdnListCallback
        // fires.
        String topSpeedCdn = CdnProfileUtils.getSpeedCdn(speedMap, MIN_CDN_SPEED, null);
        if (!TextUtils.isEmpty(topSpeedCdn)) {
            Float topSpeedCdnValue = speedMap.get(topSpeedCdn);
            if (mRdsCallback != null) {
                // The peer count is copied for the lambda; the other count is the map size minus
                // peers, and the host list is joined with semicolons by listToString.
                int finalSpeedPeerCdnCount = peerCdnCount;
                ApplicationUtils.mMainHandler.post(() ->
                        mRdsCallback.onGetCdnListTestResult(type, topSpeedCdn, topSpeedCdnValue, finalSpeedPeerCdnCount,
                                speedMap.size() - finalSpeedPeerCdnCount, ConnectivityUtils.getCurrentNetworkType(), listToString(cdnList)));
            }
            if (onCheckCdnListCallback != null) {
                onCheckCdnListCallback.onCheckCdnList(topSpeedCdn, sortedSpeedCdnList);
            }
        }
        return hasSpeed;
    }

    /**
     * 处理重定向
     */
    private void handleRedirectResponse(HttpURLConnection[] conns, Map<String, String> headers) throws Exception {
        try {
            HttpURLConnection conn = conns[0];
            // 重定向
            int rCode = conn.getResponseCode();
            if (rCode >= 300 && rCode < 400) {
                String location = conn.getHeaderField("location");
                if (location != null) {
                    PlatformHttpUtils.openUrlConnByGetMethod(location, PlatformHttpUtils.getUserAgent("cdn_test"), headers, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception {
                            conns[0] = conn;
                            handleRedirectResponse(conns, headers);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
            LogzUtils.e(e);
        }
    }

    @Override
    public void run() {
        if (mIsCanceled) {
            return;
        }
        // With both lists empty the error goes to mCallback on this worker thread and no host is
        // checked.
        if (mCdnList.size() <= 0 && mPCdnList.size() <= 0) {
            mCallback.onRequestCDNHostListError();
            return;
        }
        boolean checkAudioCdnResult = false;
        boolean checkImageCdnResult = false;
        boolean hasAudioSpeed = false;
        boolean hasPictureSpeed = false;
        if (isAudioCheckEnable) {
            checkAudioCdnResult = true;
            // The audio pass runs first and blocks; its results reach
            // CdnProfileUtils.writeSortedCdn and onGetAudioCheckSpeedCdns synchronously on this
            // thread.
            hasAudioSpeed = checkCdnList(CDN_TYPE_AUDIO, mCdnList, mUrl, mSpeedMap, mMd5, mCdnList.size() + mPCdnList.size(), (mSpeedCdn, sortedSpeedCdnList) -> {
                CdnProfileUtils.writeSortedCdn(mSpeedCdn, sortedSpeedCdnList);
                if (mCallback != null) {
                    mCallback.onGetAudioCheckSpeedCdns(mSpeedCdn, joinSpeedCdnList(sortedSpeedCdnList));
                }
            });
        }
        if (isPictureCheckEnable) {
            checkImageCdnResult = true;
            // The picture pass hands the joined strings, not the CdnInfo list, to writePCdn, then
            // logs each sorted entry.
            hasPictureSpeed = checkCdnList(CDN_TYPE_PHOTO, mPCdnList, mPUrl, mPSpeedMap, mPMd5, mCdnList.size() + mPCdnList.size(), (pictureTopSpeedCdn, sortedSpeedCdnList) -> {
                List<String> speedCdns = joinSpeedCdnList(sortedSpeedCdnList);
                CdnProfileUtils.writePCdn(pictureTopSpeedCdn, speedCdns);
                if (mCallback != null) {
                    mCallback.onGetPictureCheckSpeedCdns(pictureTopSpeedCdn, speedCdns);
                }
                for (int i = 0; i < sortedSpeedCdnList.size(); i++) {
                    LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
                    LogzUtils.d("CDNChecker Image Speed Test speedCdns  cdn%s:  %s", i + 1, sortedSpeedCdnList.get(i));
                }
            });
        }
        // The overall result is the OR of the enabled passes, and a disabled pass contributes
        // false. Example: audio disabled and picture with a speed gives true.
        boolean hasSpeed = false;
        if (checkAudioCdnResult) {
            hasSpeed = hasAudioSpeed;
        }
        if (checkImageCdnResult) {
            hasSpeed = hasSpeed | hasPictureSpeed;
        }
        if (mCallback != null) {
            // Runs here on the worker thread; the one-argument onChecked is posted to the main
            // handler afterwards.
            mCallback.onChecked(hasPictureSpeed, hasAudioSpeed);
            final boolean finalHasSpeed = hasSpeed;
            ApplicationUtils.mMainHandler.post(() -> {
                mCallback.onChecked(finalHasSpeed);
            });
        }
    }

    public void setAppdnsCallback(CDNAppdnsCallback mAppdnsCallback) {
        this.mAppdnsCallback = mAppdnsCallback;
    }

    public void setAudioCheckEnable(boolean audioCheckEnable) {
        isAudioCheckEnable = audioCheckEnable;
    }

    public void setPictureCheckEnable(boolean pictureCheckEnable) {
        isPictureCheckEnable = pictureCheckEnable;
    }

    /**
     * 取消测速
     */
    public void cancel() {
        mIsCanceled = true;
    }

    /**
     * 设置cdn下载链接及md5值
     */
    private void setCdnHostList(String url, List<String> cdnHosts, String md5, String pictureUrl,
            List<String> pictureCdnHosts, String pictureMd5) {
        // An empty url keeps the previous mUrl, which is null if none was ever set; the same holds
        // for pictureUrl and mPUrl.
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        // Host lists are replaced, not merged, while both md5 values are overwritten even when
        // empty.
        mCdnList.clear();
        mCdnList.addAll(cdnHosts);
        mMd5 = md5;
        if (!TextUtils.isEmpty(pictureUrl)) {
            mPUrl = pictureUrl;
        }
        mPCdnList.clear();
        mPCdnList.addAll(pictureCdnHosts);
        mPMd5 = pictureMd5;
        mCUrl = mUrl;// 正在查的音频地址默认为音频地址
        mCMd5 = mMd5;
    }

    /**
     * Joins with semicolons and no trailing separator. Example: a, b, c gives a;b;c, and an empty
     * list gives an empty string.
     */
    private String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i < list.size() - 1) {
                builder
                        .append(";");
            }
        }
        return builder.toString();
    }

    public void setRdsCallback(CdnRdsCallback mRdsCallback) {
        this.mRdsCallback = mRdsCallback;
    }

    /**
     * 开始下载cdn列表,在回调中进行测速
     */
    public void startCheck(String liveId) {
        // Fires synchronously on the caller's thread before the server request is made.
        if (mCallback != null) {
            mCallback.onStartRequestCDNHostList();
        }
        try {
            // Times the server host-list request; both the success and error handlers pass the
            // elapsed milliseconds to mAppdnsCallback.
            mStartTime = System.currentTimeMillis();
            QuasaFenNetChecker.getCdnList(liveId)
                           .subscribe(responseCdnHostList -> {
                               if (mAppdnsCallback != null) {
                                   mAppdnsCallback.getOpTime(System.currentTimeMillis() - mStartTime);
                               }
                               // Accepted only when rcode is present and 0 and at least one audio
                               // host is returned; the picture list may be empty.
                               if (responseCdnHostList.hasRcode() && responseCdnHostList.getRcode() == 0 && responseCdnHostList.getCdnsCount() > 0) {
                                   setCdnHostList(responseCdnHostList.getTestUrl(), responseCdnHostList.getCdnsList(), responseCdnHostList.getTestMd5(),
                                           responseCdnHostList.getPTestUrl(), responseCdnHostList.getPCdnsList(), responseCdnHostList.getPTestMd5());
                                   // run is scheduled only after setCdnHostList has stored the
                                   // lists it reads; the report is posted after scheduling.
                                   ThreadExecutor.IO.execute(this);
                                   if (mRdsCallback != null) {
                                       ApplicationUtils.mMainHandler.post(() ->
                                               mRdsCallback.onGetCdnListApiResult(responseCdnHostList.getCdnsCount(), responseCdnHostList.getPCdnsCount(), listToString(responseCdnHostList.getCdnsList()), listToString(responseCdnHostList.getPCdnsList())));
                                   }
                               } else {
                                   mCallback.onRequestCDNHostListError();
                                   if (mRdsCallback != null) {
                                       ApplicationUtils.mMainHandler.post(() ->
                                               mRdsCallback.onGetCdnListApiResultError("rcode = " + responseCdnHostList.getRcode()));
                                   }
                               }
                           }, throwable -> {
                               // On a request error the elapsed time is still reported before
                               // mCallback receives the error.
                               if (mAppdnsCallback != null) {
                                   mAppdnsCallback.getOpTime(System.currentTimeMillis() - mStartTime);
                               }
                               LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
                               LogzUtils.d(throwable);
                               mCallback.onRequestCDNHostListError();
                               if (mRdsCallback != null) {
                                   ApplicationUtils.mMainHandler.post(() ->
                                           mRdsCallback.onGetCdnListApiResultError(throwable.getMessage()));
                               }
                           });
        } catch (Exception e) {
            // A synchronous failure while building or subscribing reports 0 as the time and does
            // not call onRequestCDNHostListError.
            if (mAppdnsCallback != null) {
                mAppdnsCallback.getOpTime(0);
            }
            e.printStackTrace();
        }
    }

    private boolean validateDownloadFileTitle(MediaMetadataRetriever mp3Duration, File file) {
        try {
            mp3Duration.setDataSource(file.getPath());
            String title = mp3Duration.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
            LogzUtils.d("yks CDNChecker title = %s", title);
            return (title != null) && SPEED_TEST_FILE_CHECK_CODE.equals(title);
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/cdn/CDNChecker");
            LogzUtils.e(e);
            return false;
        }
    }


    /**
     * 将http地址置换成https
     */
    public String replaceSchemeToHttps(String url) {
        // Null or empty input is returned unchanged, as is any URL whose scheme is already https.
        if (com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(url)) {
            return url;
        }
        URI uri = URI.create(url);
        if ("https".equals(uri.getScheme())) {
            return url;
        }
        // Rebuilds from host, optional port, path and query, so user info and fragment are
        // dropped; getPath and getQuery return decoded forms, so percent-escapes come back
        // unescaped.
        return "https://" +
                uri.getHost() +
                (uri.getPort() != -1 ? ":" + uri.getPort() : "") +
                uri.getPath() +
                (uri.getQuery() != null ? "?" + uri.getQuery() : "");
    }

    /**
     * Receives from startCheck the elapsed milliseconds of the host-list request.
     */
    public interface CDNAppdnsCallback {
        void getOpTime(long opTime);
    }
}
