/*
 * Uploads a coverage data file to a coverage server, then reports build and device details that
 * point at the uploaded copy. upload checks the file and submits a background task to
 * LzcocoExecutor.MEDIUM_PRIORITY. That task runs uploadFile, which posts the file and reads back a
 * URL, and then, only if a URL came back, runs reportToTestData, which posts a JSON record holding
 * it. The caller blocks until the task finishes and gets its boolean result. Both requests share
 * one lazily built OkHttpClient.
 */
package fm.lizhi.testing.lzcoco.testdata;

import android.text.TextUtils;
import android.util.Log;

import fm.lizhi.testing.lzcoco.LzcocoConfig;
import fm.lizhi.testing.lzcoco.executor.LzcocoExecutor;
import fm.lizhi.testing.lzcoco.util.PackageUtil;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService {
    private static final String UPLOAD_FILE_URL_POSTFIX = "/file/upload";
    private static final String REPORT_INFO_URL_POSYFIX = "/coverage/code/branch/upload";
    /**
     * Built on the first call to getHttpClient and reused for every later request.
     */
    private OkHttpClient client = null;

    private OkHttpClient getHttpClient() {
        if (client == null) {
            // Redirects are followed, failed connections are retried, responses are not cached,
            // and connect, write and read each time out after 30 seconds.
            client = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .cache(null)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Returns true only when the file upload and the report both succeed; a null, missing or
     * non-regular file returns false without any network call.
     */
    public boolean upload(LzcocoConfig metaInfo, File file) {
        if (file != null && file.exists() && file.isFile()) {
            Future<Boolean> future = LzcocoExecutor.MEDIUM_PRIORITY.submit(() -> {
                String uploadFileUrl = uploadFile(metaInfo, file);
                // An empty URL means the upload step failed, so the report is skipped and the task
                // yields false.
                if (!TextUtils.isEmpty(uploadFileUrl)) {
                    boolean res = reportToTestData(metaInfo, uploadFileUrl);
                    if (res) {
                        Log.i("LzCodeCoverage", "上报覆盖率信息成功！");
                    } else {
                        Log.w("LzCodeCoverage", "上报覆盖率信息失败！");
                    }
                    return res;
                }
                return false;
            });

            try {
                // Polls every 100 ms instead of blocking in get, so the get below returns at once;
                // an interrupt during sleep, or an exception thrown inside the task (wrapped as
                // ExecutionException), is caught and gives false.
                while (!future.isDone()) {
                    Thread.sleep(100);
                }
                return future.get();
            } catch (InterruptedException | ExecutionException e) {
                Log.e("LzCodeCoverage", "上报覆盖率信息失败", e);
                return false;
            }
        } else {
            Log.e("LzCodeCoverage", "找不到文件" + file);
            return false;
        }
    }


    /**
     * Returns data.url from a response whose rCode is 0, or "" otherwise. For example,
     * {"rCode":0,"data":{"url":"u"}} gives "u". A non-zero rCode falls through to the final
     * return. A body that is not JSON, or that lacks rCode, data or url, throws and is caught.
     */
    private String uploadFile(LzcocoConfig metaInfo, File file) {
        String host = metaInfo.getCoverageServerHost();
        String uploadUrl = host + UPLOAD_FILE_URL_POSTFIX;
        // Sends a single form part named "file" that carries the file's raw bytes under its own
        // file name.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        Request request = new Request.Builder().post(body).url(uploadUrl).build();
        try {
            Response response = getHttpClient().newCall(request).execute();
            if (response != null && response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if (jsonObject.getInt("rCode") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String url = data.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Log.i("LzCodeCoverage", "上传覆盖率数据文件成功！cdnUrl="+url);
                        return url;
                    } else {
                        return "";
                    }
                }
            } else {
                Log.e("LzCodeCoverage", "上传.ec文件失败, 路径=" + file.getAbsolutePath());
                return "";
            }
        } catch (Exception e) {
            Log.e("LzCodeCoverage", "上传.ec文件失败, 路径=" + file.getAbsolutePath(), e);
        }
        return "";
    }

    /**
     * Sends the metadata record to the same host as the upload and returns true only when the
     * server answers with rCode 0.
     */
    private boolean reportToTestData(LzcocoConfig metaInfo, String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "Android");
            jsonObject.put("bundleId", metaInfo.getPackageName());
            jsonObject.put("appVersion", metaInfo.getAppVersion());
            jsonObject.put("buildVersion", metaInfo.getBuildVersion());
            jsonObject.put("branchName", metaInfo.getBranchName());
            jsonObject.put("commitHash", metaInfo.getCommitHash());
            jsonObject.put("deviceBrand", PackageUtil.getDeviceBrand());
            jsonObject.put("deviceModel", PackageUtil.getDeviceModel());
            // Links this record to the file stored by uploadFile.
            jsonObject.put("fileUrl", fileUrl);
        } catch (JSONException e) {
            Log.e("LzCodeCoverage", "上报TestData失败", e);
            return false;
        }
        String reportUrl = metaInfo.getCoverageServerHost() + REPORT_INFO_URL_POSYFIX;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder().post(body).url(reportUrl).build();
        Log.i("LzCodeCoverage", "上报覆盖率信息 " + jsonObject.toString());
        try {
            Response response = getHttpClient().newCall(request).execute();
            if (response != null && response.body() != null) {
                JSONObject resObj = new JSONObject(response.body().string());
                // A missing body or a non-zero rCode ends in the false below, the same as a failed
                // request.
                if (resObj.getInt("rCode") == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("LzCodeCoverage", "上报覆盖率信息失败，data=" + jsonObject.toString(), e);
        }
        return false;
    }

}
