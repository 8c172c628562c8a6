/*
 * Mixes several audio tracks into one MP3 for a web page. invoke keeps a weak reference to the web
 * view, replies success at once and starts processAudio. processAudio empties the working folders,
 * splits the "audios" entries into tracks to download and local tracks, and downloads the first
 * group through DownloadManager. When the download callback reports success, mixAudioImpl feeds
 * the track paths to AudioMixer, cuts them to the main track's length and writes the output file.
 * Progress, failure and the final result reach the page only as "mixAudioResult" events posted on
 * the main thread, with downloading mapped to 0-0.6 of progress and mixing to 0.6-1.0.
 */
package com.dorvinia.squeak.common.base.js.functions;

import android.net.Uri;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.download.DownloadException;
import com.dorvinia.squeak.common.base.download.DownloadManager;
import com.dorvinia.squeak.common.base.download.DownloadRequest;
import com.dorvinia.squeak.common.base.download.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zeroonezero.android.audio_mixer.AudioMixer;
import zeroonezero.android.audio_mixer.input.AudioInput;
import zeroonezero.android.audio_mixer.input.BlankAudioInput;
import zeroonezero.android.audio_mixer.input.GeneralAudioInput;

/**
 * 混音功能
 */
public class MixAudioFunction extends JSFunction {

    private final static String TAG = MixAudioFunction.class.getSimpleName();
    /**
     * Held weakly so a pending download or mix does not keep the web view alive; once the view is
     * gone, events are dropped.
     */
    private WeakReference<LWebView> mLWebViewReference;
    /**
     * Both folders sit under the web resource root read when this object is built, and both are
     * emptied at the start of every run.
     */
    private File mixResultDir = new File(FileModel.getInstance().getZyWebResUNZIPRoot() + "mixAudio"); //合成的混音结果文件路径
    private File audioDownloadDir = new File(FileModel.getInstance().getZyWebResUNZIPRoot() + "unzipMixAudio"); //下载的音轨文件路径
    /**
     * Ensures a run reports at most one failure event even when several downloads fail;
     * processAudio resets it at the start of each run.
     */
    private boolean isDownloadFail = false;

    /**
     * 清空下载 混音缓存
     */
    private void clearCache() {
        // Deleting and recreating the folders drops the files of a previous run. mkdir creates
        // only the last folder level, so the resource root must already exist. Any errors are
        // printed and ignored.
        try {
            FileUtils.deleteDir(audioDownloadDir);
            FileUtils.deleteDir(mixResultDir);
            mixResultDir.mkdir();
            audioDownloadDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载网络音频
    private void downloadImpl(ArrayList<String> localAudioUrls, CallBack<ArrayList<String>> callBack, String mainAudioUrl) {
        final ArrayList<String> audioFiles = new ArrayList<>();
        // init is called again on every run, before any request is made.
        DownloadManager.getInstance().init(ApplicationContext.getContext());
        for (int i = 0; i < localAudioUrls.size(); i++) {
            // Files are named by their position in the list, so the first URL always becomes
            // 0.mp3, which is treated as the main track below.
            final String fileName = i + ".mp3";
            DownloadRequest request = new DownloadRequest.Builder()
                    .setName(fileName)
                    .setUri(localAudioUrls.get(i))
                    .setNeedUnzip(true)
                    .setUnzipDir(audioDownloadDir.getAbsolutePath())
                    .setFolder(audioDownloadDir)
                    .build();
            DownloadManager.getInstance().download(request, fileName, new DownloadCallBackListener() {

                @Override
                public void onProgress(long loadedBytes, long totalBytes, int percent) {
                    // Only the first file's percentage is forwarded as download progress.
                    if (fileName.equals("0.mp3")) {
                        if (callBack != null) {
                            callBack.onProcess(percent);
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    LogzTagUtils.d(TAG + " download onCompleted callback isHasCompleted:" + isHasCompleted());
                    // hasCompleted belongs to this listener instance, so a repeated onCompleted
                    // for the same file is ignored; only the 0.mp3 listener adds its path.
                    if (!isHasCompleted() && fileName.equals("0.mp3")) {
                        setHasCompleted(true);
                        audioFiles.add(audioDownloadDir.getAbsolutePath() + "/" + fileName);
                        if (audioFiles.size() == localAudioUrls.size()) {
                            if (callBack != null) {
                                // Keeps the main track's path first in the list handed to
                                // onSuccess, which processAudio relies on when no local main track
                                // was given.
                                final String mainAudioFilePath = audioDownloadDir.getAbsolutePath() + "/0.mp3";
                                audioFiles.remove(mainAudioFilePath);
                                audioFiles.add(0, mainAudioFilePath);
                                callBack.onSuccess(audioFiles);
                            }
                        }
                    }

                }

                @Override
                public void onFailed(DownloadException e) {
                    // Each failing download calls onFail with -1, and processAudio turns only the
                    // first of these into a failure event.
                    if (callBack != null) {
                        callBack.onFail(-1);
                    }
                }
            });
        }
    }

    /**
     * Builds one AudioMixer input per path. The track whose path equals mainAudioUrls sets the end
     * time that setEndTimeUs then applies to every input; if no path matches, that end time stays
     * 0.
     */
    private void mixAudioImpl(ArrayList<String> localAudioUrls, String mainAudioUrls) {
        try {

            LogzTagUtils.d(TAG + "下载完成开始混音 localAudioUrlsSize:%d,mainAudioUrl:%s", localAudioUrls.size(), mainAudioUrls);
            // The output name is fixed, so each run writes to the same file inside the freshly
            // emptied folder.
            final String outputPath = mixResultDir + "/" + "audio_mixer_output.mp3";
            AudioMixer audioMixer = new AudioMixer(outputPath);

            List<Input> inputs = new ArrayList<>();
            for (String audioUrl : localAudioUrls) {
                Input input = new Input();
                input.uri = Uri.parse(audioUrl);
                inputs.add(input);
                if (mainAudioUrls.equals(audioUrl)) {
                    input.isMainAudio = true; //获取主音轨的endTimeUs,主音轨为选中的那个有时长的轨道
                }
            }

            ArrayList<AudioInput> audioInputs = new ArrayList<>();
            long finnalyDuration = 0;
            for (Input input : inputs) {
                AudioInput dataSource;
                if (input.uri != null) {
                    // Needs the web view to still exist for its Context; if it has been collected,
                    // the resulting exception is caught by the outer handler and reported as
                    // status 0.
                    dataSource = new GeneralAudioInput(mLWebViewReference.get().getContext(), input.uri, null);
                } else {
                    dataSource = new BlankAudioInput(5000000); // 空白音轨默认5秒
                }
                if (input.isMainAudio) {
                    // End times are in microseconds, as the 5000000 blank track for 5 seconds
                    // shows; a 12 second main track would give 12000000.
                    finnalyDuration = dataSource.getEndTimeUs();
                }
                audioInputs.add(dataSource);
            }
            for (AudioInput audioInput : audioInputs) {
                audioInput.setEndTimeUs(finnalyDuration);
                audioMixer.addDataSource(audioInput);
            }

            audioMixer.setLoopingEnabled(true);
            audioMixer.setMixingType(AudioMixer.MixingType.PARALLEL);
            audioMixer.setProcessingListener(new AudioMixer.ProcessingListener() {
                @Override
                public void onProgress(double v) {
                    //下载进度0-60,混音进度60-100
                    float progress = (float) (0.6f + 0.4f * v);
                    // For example, mixer progress 0.5 gives 0.6 + 0.4 * 0.5 = 0.8.
                    triggerMixAudioResult(2, progress, "", "");
                }

                @Override
                public void onEnd() {
                    // The whole output file is read and sent as Base64 alongside its file URI,
                    // after a final progress event of 1.0.
                    String downloadResultBase64Data = FileUtils.fileToBase64(new File(outputPath));
                    triggerMixAudioResult(2, 1.0f, "", "");
                    triggerMixAudioResult(1, 1.0f, Uri.fromFile(new File(outputPath)).toString(), downloadResultBase64Data);
                }
            });
            // A failure to start the mixer or launch processing is reported as status 0, and the
            // mixer's resources are released.
            try {
                audioMixer.start();
                audioMixer.processAsync();
            } catch (Exception e) {
                e.printStackTrace();
                triggerMixAudioResult(0, 1.0f, "", "");
                if (audioMixer != null) {
                    audioMixer.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            triggerMixAudioResult(0, 1.0f, "", "");
        }
    }


    /**
     * 音频混音处理
     *
     * @param audios
     */
    private void processAudio(JSONArray audios) {
        // Runs on every call, so starting a new mix removes the files of any run still in
        // progress.
        clearCache();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> localAudioURIStrings = new ArrayList<>();
        isDownloadFail = false;
        String mainAudioUrl = "";
        String mainAudioResource = "";
        if (audios != null) {
            for (int i = 0; i < audios.length(); ++i) {
                try {
                    JSONObject mixAudioInfo = audios.getJSONObject(i);
                    String resource = mixAudioInfo.optString("resource");
                    // Entries with any other type value are skipped, and only the entry at index 0
                    // can become the main track, whichever list it joins.
                    int type = mixAudioInfo.optInt("type", 0);//0网络下载，需要下载-1本地没有下载
                    if (type == 0) {
                        urls.add(resource);
                        if (i == 0) {
                            mainAudioResource = resource;
                        }

                    } else if (type == 1) {
                        localAudioURIStrings.add(resource);
                        if (i == 0) {
                            mainAudioUrl = resource;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The values are copied into final locals because the anonymous callback can only read
        // final or effectively final variables, and both originals are assigned more than once.
        final String finalMainAudioUrl = mainAudioUrl;
        final String finalMainAudioResource = mainAudioResource;
        downloadImpl(urls, new CallBack<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> localAudioAllUrls) {
                localAudioURIStrings.addAll(localAudioAllUrls);
                String mainAudioUrls = finalMainAudioUrl;
                // A local main track given at index 0 takes priority; otherwise the first
                // downloaded file, which downloadImpl puts first, becomes the main track.
                if (TextUtils.isEmpty(finalMainAudioUrl) && localAudioAllUrls.size() != 0) {
                    mainAudioUrls = localAudioAllUrls.get(0);
                }

                // Local paths come first in the combined list, followed by the downloaded ones.
                mixAudioImpl(localAudioURIStrings, mainAudioUrls);
            }

            @Override
            public void onFail(int errorCode) {
                LogzTagUtils.e(TAG + " download error!");
                if (!isDownloadFail) {
                    isDownloadFail = true;
                    triggerMixAudioResult(0, 1.0f, "", "");
                }
            }

            @Override
            public void onProcess(int percent) {
                // For example, 50 percent downloaded gives 0.6 * 0.5 = 0.3.
                float progress = (float) 0.6 * (percent / 100f);//进度0-60
                triggerMixAudioResult(2, progress, "", "");
            }
        }, finalMainAudioResource);
    }

    /**
     * 音频混音进度事件
     *
     * @param status  //0:失败 1:成功 2:进度中
     * @param progress
     * @param result
     * @param resultData
     */
    private void triggerMixAudioResult(final int status,
                                  final float progress,
                                  final String result,
                                  final String resultData) {
        // Posting to the main handler means triggerJsEvent always runs on the main thread,
        // whichever thread the download or mixer callback came from.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLWebViewReference != null && mLWebViewReference.get() != null) {
                    // If building the JSON fails, the event is still fired with an empty string.
                    String data = "";
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status", status);
                        jsonObject.put("progress", progress);
                        jsonObject.put("resultUrl", result);
                        jsonObject.put("resultData", resultData);
                        data = jsonObject.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logs only whether resultData is empty, not the Base64 payload itself.
                    LogzTagUtils.d(TAG + " triggerMixAudioResult status:%d,progress:%f,resultUrl:%s,resultData:%s", status, progress, result, TextUtils.isEmpty(resultData));
                    mLWebViewReference.get().triggerJsEvent("mixAudioResult", data);
                }
            }
        });

    }

    /**
     * Per-track settings collected before the AudioMixer inputs are made; only uri and isMainAudio
     * are filled in here.
     */
    private static class Input {
        Uri uri;
        long startOffsetUs;
        long endOffsetUs;
        boolean isMainAudio;
    }

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        // Success only means processing was started, and the mix outcome arrives later through
        // events. A null request object still gets success even though nothing is mixed.
        String json;
        if (lWebView != null) {
            mLWebViewReference = new WeakReference<>(lWebView);

            if (jsonObject != null) {
                JSONArray audios = jsonObject.optJSONArray("audios"); //拿到需要混音的所有音轨信息
                processAudio(audios);

            }
            json = "{\"status\":\"success\"}";
        } else {
            json = "{\"status\":\"failed\"}";
        }

        callOnFunctionResultInvokedListener(json);
    }

    private interface CallBack<T> {
        void onSuccess(T result);

        void onFail(int errorCode);

        void onProcess(int percent);
    }

    /**
     * Adapts the download CallBack so that only progress, completion and failure need code, while
     * the other download events are ignored. One instance is created per file, so each file has
     * its own hasCompleted flag.
     */
    private static abstract class DownloadCallBackListener implements com.dorvinia.squeak.common.base.download.CallBack {
        private boolean hasCompleted;//是否已经完成

        public boolean isHasCompleted() {
            return hasCompleted;
        }

        public void setHasCompleted(boolean hasCompleted) {
            this.hasCompleted = hasCompleted;
        }

        @Override
        public void onDownloadPaused() {

        }

        @Override
        public void onDownloadCanceled() {

        }

        @Override
        public abstract void onFailed(DownloadException e);

        @Override
        public void onStarted() {

        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
        }

        @Override
        public abstract void onProgress(long finished, long total, int progress);

        @Override
        public abstract void onCompleted();
    }
}
