/*
 * Sends upload requests through one HTTP client shared by every instance. The constructor takes
 * appId and the upload URL from the environment config, lets a positive appid or non-empty URL in
 * UploadConfig replace them, then loads upload credentials and turns them into a fixed header map.
 * postObjectAsync hands a request to schedule, which builds a QCloudHttpRequest with those headers
 * and uploadUrl plus region, creates a task on the shared client and adapts its callbacks to a
 * CosXmlResultListener. The task is stored on the request so cancel can stop it, while cancelAll
 * and release stop every task carrying this service's tag.
 */
package com.quasafen.cos.xml;

import android.content.Context;
import android.text.TextUtils;

import com.quasafen.cos.xml.common.ClientErrorCode;
import com.quasafen.cos.xml.exception.CosXmlClientException;
import com.quasafen.cos.xml.exception.CosXmlServiceException;
import com.quasafen.cos.xml.listener.CosXmlResultListener;
import com.quasafen.cos.xml.listener.SimpleCosXml;
import com.quasafen.cos.xml.listener.UpLoadCertInfoProvider;
import com.quasafen.cos.xml.model.CosXmlRequest;
import com.quasafen.cos.xml.model.CosXmlResult;
import com.quasafen.cos.xml.model.object.FileSlicePartStruct;
import com.quasafen.cos.xml.model.object.ObjectRequest;
import com.quasafen.cos.xml.model.object.PostObjectRequest;
import com.quasafen.cos.xml.model.object.PostObjectResult;
import com.quasafen.cos.xml.model.object.UploadCertInfo;
import com.quasafen.cos.xml.transfer.ResponseXmlS3BodySerializer;
import com.quasafen.upload.core.common.QCloudClientException;
import com.quasafen.upload.core.common.QCloudResultListener;
import com.quasafen.upload.core.common.QCloudServiceException;
import com.quasafen.upload.core.event.UpLoadRDSEvent;
import com.quasafen.upload.core.http.HttpResult;
import com.quasafen.upload.core.http.HttpTask;
import com.quasafen.upload.core.http.NetworkClient;
import com.quasafen.upload.core.http.OkHttpClientImpl;
import com.quasafen.upload.core.http.QCloudHttpClient;
import com.quasafen.upload.core.http.QCloudHttpRequest;
import com.quasafen.upload.core.http.QCloudHttpRetryHandler;
import com.quasafen.upload.core.task.RetryStrategy;
import com.quasafen.upload.core.util.ContextHolder;
import com.quasafen.upload.core.util.LogServer;
import com.zentezo.quasafen.configure.ConfigCenter;
import com.zentezo.quasafen.configure.model.QuasaFenConfBean;
import com.dorvinia.socket.network.util.NetUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CosXmlSimpleService implements SimpleCosXml {
    /**
     * Tag set on every request built here; cancelAll finds tasks by this value, so changing it
     * changes which tasks are cancelled together.
     */
    protected String tag = "quasafen-http-upload";
    /**
     * Built lazily by the first constructor and reused by all later instances; volatile together
     * with the double-checked lock below, so other threads see a fully built client.
     */
    protected static volatile QCloudHttpClient client;
    protected UpLoadCertInfoProvider upLoadCertInfoProvider;


    /**
     * -1 marks an unset appId; the constructor rejects any value still below zero.
     */
    private int appId = -1;
    private String uploadCatagory;

    /**
     * Headers added to every request; refreshUploadCertInfo clears and refills it, so requests
     * built afterwards carry the latest credential.
     */
    private Map<String, String> headmap = new HashMap<>();
    private UploadConfig uploadConfig;


    private UploadCertInfo upLoadCertInfo;
    /**
     * Static, so each new instance overwrites it with its own context's app files directory.
     */
    public static String appCachePath;

    private String uploadId;
    /**
     * Base address; buildHttpRequest appends the region to it for every request.
     */
    private String uploadUrl;


    public CosXmlSimpleService(Context context, UploadConfig uploadConfig, UpLoadCertInfoProvider upLoadCertInfoProvider) {
        MTAProxy.init(context.getApplicationContext());
        appCachePath = context.getApplicationContext().getFilesDir().getPath();


        // Only the first instance's UploadConfig shapes the client; later instances skip this
        // block, so their retry count, timeouts, retry strategy and network client settings are
        // not applied.
        if (client == null) {
            synchronized (CosXmlSimpleService.class) {
                if (client == null) {
                    QCloudHttpClient.Builder builder = new QCloudHttpClient.Builder();
                    init(builder, uploadConfig);
                    client = builder.build();
                }
            }
        }
        ContextHolder.setContext(context);

        this.uploadConfig = uploadConfig;

        this.upLoadCertInfoProvider = upLoadCertInfoProvider;

        NetUtil.INSTANCE.setEnableLog(uploadConfig.isEnableLog());

        QuasaFenConfBean quasaFenConfigBean = ConfigCenter.INSTANCE.getEnvConfigBean();

        appId = quasaFenConfigBean.getAppId();
        uploadUrl = quasaFenConfigBean.getUpload().getUploadURL();

        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "上传appId:" + appId + ",uploadUrl:" + uploadUrl);

        // Overrides only with a positive value: env appId 5 and config appid 7 give 7, while
        // config appid 0 keeps 5.
        if (uploadConfig.getAppid() > 0) {
            appId = uploadConfig.getAppid();

        }
        if (!TextUtils.isEmpty(uploadConfig.getUploadURL())) {
            uploadUrl = uploadConfig.getUploadURL();
        }

        // Checked after the overrides, so a config value can replace an unusable env value; zero
        // passes this check.
        if (appId < 0) {
            throw new IllegalArgumentException("appId is null");
        }
        if (TextUtils.isEmpty(uploadUrl)) {
            throw new IllegalArgumentException("uploadUrl is null");
        }

        uploadCatagory = uploadConfig.getUploadCatagory();

        // Runs last because the headers it builds read appId and uploadCatagory set above; it
        // throws if no credential can be obtained, failing construction.
        refreshUploadCertInfo();
    }

    /**
     * Copies UploadConfig settings onto the builder; retry strategy and retry handler are set only
     * when non-null, otherwise the builder keeps its own.
     */
    private void init(QCloudHttpClient.Builder builder, UploadConfig uploadConfig) {
        builder.setRetryCount(uploadConfig.getRetryCount());
        builder.setConnectionTimeout(uploadConfig.getConnectTimeout()).setSocketTimeout(uploadConfig.getSocketTimeout());
        RetryStrategy retryStrategy = uploadConfig.getRetryStrategy();
        if (retryStrategy != null) {
            builder.setRetryStrategy(retryStrategy);
        }
        QCloudHttpRetryHandler qCloudHttpRetryHandler = uploadConfig.getQCloudHttpRetryHandler();
        if (qCloudHttpRetryHandler != null) {
            builder.setQCloudHttpRetryHandler(qCloudHttpRetryHandler);
        }

        builder.enableDebugLog(uploadConfig.isDebuggable());

        // The QUIC client is loaded by reflection; any failure to find or instantiate it becomes
        // an IllegalStateException, so construction fails rather than falling back to OkHttp.
        if (uploadConfig.isEnableQuic()) {
            try {
                Class<?> okUrlFactoryClass = Class.forName("com.quasafen.upload.quic.QuicClientImpl");
                NetworkClient networkClient = (NetworkClient) okUrlFactoryClass.newInstance();
                builder.setNetworkClient(networkClient);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        } else {
            builder.setNetworkClient(new OkHttpClientImpl());
        }

        builder.dnsCache(uploadConfig.isDnsCache());

    }

    @Deprecated
    public void addVerifiedHost(String host) {
        // Acts on the static client, so the host applies to every instance.
        client.addVerifiedHost(host);
    }

    /**
     * Assembles one request from the request's method, the configured user agent, the current
     * headmap, an optional Content-MD5, the URL, the body and a converter that fills cosXmlResult
     * from the response.
     */
    protected <T1 extends CosXmlRequest, T2 extends CosXmlResult> QCloudHttpRequest buildHttpRequest(String region, T1 cosXmlRequest, T2 cosXmlResult, FileSlicePartStruct fileSlicePartStruct) throws CosXmlClientException {
        QCloudHttpRequest.Builder requestBuilder = new QCloudHttpRequest.Builder()
                .method(cosXmlRequest.getMethod())
                .userAgent(uploadConfig.getUserAgent()).tag(tag);

        if (headmap != null && headmap.size() > 0) {
            Set<Map.Entry<String, String>> entrys = headmap.entrySet();

            for (Map.Entry<String, String> entry : entrys) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (cosXmlRequest.isNeedMD5()) {
            requestBuilder.contentMD5();
        }
        // Can throw CosXmlClientException after headers are set; it propagates to the caller,
        // which for schedule is its catch block.
        cosXmlRequest.checkParameters();

        URL url = null;
        try {
            // Plain concatenation with no separator added: uploadUrl "base/" and region "part"
            // give "base/part", but "base" and "part" give "basepart".
            url = new URL(uploadUrl + region);
            requestBuilder.url(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Requests without a body are sent without one rather than with an empty body.
        if (cosXmlRequest.getRequestBody() != null) {
            requestBuilder.body(cosXmlRequest.getRequestBody());
        }
        requestBuilder.converter(new ResponseXmlS3BodySerializer<>(cosXmlResult));


        return requestBuilder.build();
    }


    @Override
    public void cancel(CosXmlRequest cosXmlRequest) {
        // Does nothing for a request that was never scheduled, since only schedule sets its task.
        if (cosXmlRequest != null && cosXmlRequest.getHttpTask() != null) {
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "cancel postObjectRequest cosXmlRequest.getHttpTask()：" + cosXmlRequest.getHttpTask());
            // Listeners are removed before cancelling, so the caller's listener is no longer
            // registered on the task when it stops.
            cosXmlRequest.getHttpTask().removeAllListeners();
            cosXmlRequest.getHttpTask().cancel();
        }
    }

    @Override
    public void cancelAll() {
        // Covers all tasks on the shared client with this tag, including those of other instances
        // that keep the default tag; unlike cancel, their listeners stay attached.
        List<HttpTask> tasks = client.getTasksByTag(tag);
        for (int i = 0; i < tasks.size(); i++) {
            HttpTask task = tasks.get(i);
            task.cancel();
        }
    }


    public UploadCertInfo getUpLoadCertInfo() {
        return upLoadCertInfo;
    }

    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public String getUploadId() {
        return uploadId;
    }

    @Override
    public void postObjectAsync(String region, ObjectRequest objectRequest, CosXmlResultListener cosXmlResultListener,
                                FileSlicePartStruct fileSlicePartStruct) {
        // Passes an empty PostObjectResult that the response converter fills in.
        schedule(region, objectRequest, new PostObjectResult(),
                cosXmlResultListener, fileSlicePartStruct);
    }


    /**
     * Prefers cert info already set in uploadConfig, calling the provider only when it is absent;
     * while uploadConfig holds one, every call reuses that same credential.
     */
    public void refreshUploadCertInfo() {

        upLoadCertInfo = uploadConfig.getUploadCertInfo();

        if (upLoadCertInfo == null) {
            // Timing covers only the provider call and is reported as the credential event's
            // duration.
            long start = System.currentTimeMillis();

            upLoadCertInfo = upLoadCertInfoProvider.refreshUploadCertInfo();

            if (upLoadCertInfo == null) {
                throw new IllegalArgumentException("upLoadCertInfo不能为空，如果是断点续传，请通过config传入凭证，如果不是请实现UpLoadCertInfoProvider");
            }

            // Both branches reset the transaction id to the new uploadId, but only a provider
            // fetch posts a credential event.
            UpLoadRDSEvent.INSTANCE.resetTransactionId(upLoadCertInfo.getUploadId());
            UpLoadRDSEvent.INSTANCE.postCredentialEvent(upLoadCertInfo.getHttpCode(), upLoadCertInfo.getErrMsg(), upLoadCertInfo.getUploadId(), String.valueOf(upLoadCertInfo.getTimestamp()), System.currentTimeMillis() - start);
        } else {
            UpLoadRDSEvent.INSTANCE.resetTransactionId(upLoadCertInfo.getUploadId());
        }

        NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "upLoadCertInfo:" + upLoadCertInfo.toString());

        uploadId = upLoadCertInfo.getUploadId();


        // Rebuilt on every call with five headers; appId and the timestamp are sent as decimal
        // strings.
        headmap.clear();
        headmap.put("app-id", String.valueOf(appId));
        headmap.put("upload-catagory", uploadCatagory);
        headmap.put("token", upLoadCertInfo.getToken());
        headmap.put("upload-id", uploadId);
        headmap.put("timestamp", String.valueOf(upLoadCertInfo.getTimestamp()));
    }

    @Override
    public void release() {
        // Releasing only cancels this tag's tasks; the shared client stays alive for other
        // instances.
        cancelAll();
    }

    /**
     * Wraps the caller's listener, builds and resolves the request, attaches listeners and the
     * task to the request, then starts the task.
     */
    protected <T1 extends CosXmlRequest, T2 extends CosXmlResult> void
    schedule(String region, T1 cosXmlRequest, T2 cosXmlResult,
             final CosXmlResultListener cosXmlResultListener, FileSlicePartStruct fileSlicePartStruct) {

        QCloudResultListener<HttpResult<T2>> qCloudResultListener = new QCloudResultListener<HttpResult<T2>>() {
            @Override
            public void onSuccess(HttpResult<T2> result) {
                CosXmlResult cosXmlResult = result.content();
                // Attaches the raw response so the caller receives it alongside the parsed
                // content.
                cosXmlResult.response = result.getResponse();

                cosXmlResultListener.onSuccess(cosXmlRequest,
                        cosXmlResult);
            }

            @Override
            public void onFailure(QCloudClientException clientException,
                                  QCloudServiceException serverException) {
                // A client exception wins if both are present; if neither is, an UNKNOWN client
                // error is reported so onFail always gets an exception.
                if (clientException != null) {
                    CosXmlClientException cosXmlClientException = MTAProxy.getInstance().reportXmlClientException(cosXmlRequest, clientException);
                    cosXmlResultListener.onFail(cosXmlRequest,
                            cosXmlClientException, null);
                } else if (serverException != null) {
                    CosXmlServiceException cosXmlServiceException = MTAProxy.getInstance().reportXmlServerException(cosXmlRequest, serverException);
                    cosXmlResultListener.onFail(cosXmlRequest, null,
                            cosXmlServiceException);
                } else {
                    cosXmlResultListener.onFail(cosXmlRequest,
                            new CosXmlClientException(ClientErrorCode.UNKNOWN.getCode(),
                                    ClientErrorCode.UNKNOWN.getErrorMsg()), null);
                }
            }
        };

        try {
            QCloudHttpRequest request = buildHttpRequest(
                    region, cosXmlRequest, cosXmlResult, fileSlicePartStruct);
            // 根据请求获取适合的请求信息

            HttpTask<T2> task = client.resolveRequest(request, null);
            NetUtil.INSTANCE.info(NetUtil.INSTANCE.getLogger(), LogServer.UPLOADTAG + "CosXmlSimpleService schedule postObjectRequest cosXmlRequest：" + cosXmlRequest + ",httpTask:" + task);


            // Registered before task.schedule(), so the callbacks are in place when the task
            // starts.
            task.addResultListener(qCloudResultListener);

            // Only PostObjectRequest carries a progress listener; other request types get result
            // callbacks only.
            if (cosXmlRequest instanceof PostObjectRequest) {
                task.addProgressListener(((PostObjectRequest) cosXmlRequest).getProgressListener());
            }
            // Stored before scheduling so cancel(cosXmlRequest) can reach the task as soon as it
            // runs.
            cosXmlRequest.setTask(task);
            task.schedule();
        } catch (QCloudClientException e) {
            // Errors while building or resolving the request reach the caller through onFail on
            // the calling thread instead of being thrown.
            cosXmlResultListener.onFail(cosXmlRequest, MTAProxy.getInstance().reportXmlClientException(cosXmlRequest, e), null);
        }
    }


}
