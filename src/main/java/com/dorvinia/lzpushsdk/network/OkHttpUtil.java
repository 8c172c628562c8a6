/*
 * Lazily created singleton around one OkHttpClient with 25-second connect, read and write timeouts
 * and a retrying interceptor. postToken turns a host into host/uploadToken and sends the params as
 * a UTF-8 form POST. get builds a GET URL for the FCM receipt callback from appId, groupId and
 * token query pairs. Both calls run asynchronously through enqueue; with no callback given, a
 * callback that only logs the outcome is used. Any exception while building or enqueuing a request
 * is caught and logged, and the caller's callback is then never invoked.
 */
package com.dorvinia.lzpushsdk.network;

import android.text.TextUtils;

import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    public static final String GET              = "GET";
    public static final String POST             = "POST";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_JSON_UTF8 = "application/json;charset=UTF-8";
    public static final String CONTENT_TYPE_TEXT = "text/plain";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_FORM_UTF8 = CONTENT_TYPE_FORM + ";charset=UTF-8";
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    private static OkHttpUtil okHttpUtil;
    /**
     * The %s is replaced by the scheme-prefixed host; the trailing "?" lets get append the query
     * pairs directly.
     */
    private static String URL_CALLBACK= "%s/push/callback/fcm?";  //fcm推送回执上报接口
    private static final String URL_TOKEN = "%s/uploadToken"; //token上报
    private OkHttpClient okHttpClient;
    /**
     * Seconds, as all three timeouts are passed with TimeUnit.SECONDS in the constructor.
     */
    private static final int connectTimeOut = 25;
    private static final int writeTimeOut = 25 ;
    private static final int readTimeOut = 25 ;

    /**
     * The outer null check skips locking once the instance exists; the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static OkHttpUtil getInstance(){
        if(okHttpUtil==null) {
            synchronized (OkHttpUtil.class){
                if(okHttpUtil==null){
                    okHttpUtil = new OkHttpUtil();
                }
            }
        }
        return okHttpUtil;
    }

    private OkHttpUtil(){
        // If building the client throws, the exception is only logged and okHttpClient stays null.
        // Later post and get calls then fail inside their own try blocks and are logged.
        try {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeOut, TimeUnit.SECONDS)
                    .readTimeout(readTimeOut,TimeUnit.SECONDS)
                    .writeTimeout(writeTimeOut,TimeUnit.SECONDS)
                    .addInterceptor(new RetryIntercepter(2))
                    .build();
        }catch (Exception e){
            PushLogzUtil.logE(TAG,e);
        }
    }

    /**
     * Posts the params as a UTF-8 form body; the params are sent as headers as well.
     */
    private void post(String url,Map<String ,String> params,Callback callback)  {
        try{
            // The form body declares UTF-8 so non-ASCII param values are encoded consistently.
            FormBody.Builder formBuilder = new FormBody.Builder(
                    MediaType.parse(CONTENT_TYPE_FORM).charset(Charset.forName("UTF-8")));
            // A null params map throws here; the catch below logs it and no request is sent.
            for (Map.Entry<String,String> entry: params.entrySet()){
                formBuilder.add(entry.getKey(),entry.getValue());
            }
            FormBody body = formBuilder.build();
            Request request= new Request.Builder()
                    .url(url)
                    .method(POST,body)
                    .headers(Headers.of(params))
                    .build();
            if(callback==null){
                okHttpClient.newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                PushLogzUtil.logE(e.getMessage()+"");
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                PushLogzUtil.logE(""+response.toString());
                            }
                        });
            }else {
                okHttpClient.newCall(request).enqueue(callback);
            }
        }catch (Exception e){
            PushLogzUtil.logE(e);
        }
    }

    public  void postToken(String host,Map<String ,String> params,Callback callback){
        if(TextUtils.isEmpty(host)){
            PushLogzUtil.logE("postToken error (没有设置token服务地址，token上报失败)");
            return;
        }
        String serverHost = "";
        if(host.startsWith("http")){
            serverHost = host;
        }else { //防止设置解析时没有添加http
            serverHost = "http://"+host;
        }
        String INTERFACE_URL = String.format(URL_TOKEN, serverHost);
        post(INTERFACE_URL, params,callback);
    }

    public void get( String host ,String appId ,String groupId ,String token ,Callback callback){
        try {
            if(TextUtils.isEmpty(host)){
                PushLogzUtil.logE("google get error (没有设置google服务地址，google回执上报失败)");
                return;
            }
            String fcmHost="";
            if(host.startsWith("http")){
                fcmHost = host;
            }else { //防止设置解析时没有添加http
                fcmHost = "https://"+host;
            }
            String fcmGroupId = groupId;
            // A null or empty groupId is sent as the literal text "none".
            if(TextUtils.isEmpty(groupId)){
                fcmGroupId = "none";
            }
            StringBuilder urlBuilder = new StringBuilder(String.format(URL_CALLBACK,fcmHost))
                    .append("appId=" + appId + "&")
                    .append("groupId="+fcmGroupId+"&")
                    .append("token="+token);
            Request request = new Request.Builder().url(urlBuilder.toString()).get().build();
            if(callback==null){
                okHttpClient.newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                PushLogzUtil.logE(e.getMessage()+"call="+call.request());
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                PushLogzUtil.logI(""+response.toString());
                            }
                        });
            }else {
                okHttpClient.newCall(request).enqueue(callback);
            }
        }catch (Exception e){
            PushLogzUtil.logE(e);
        }
    }

    /**
     * Retries a request on socket errors or unsuccessful responses, up to maxRetry times.
     */
    public static class RetryIntercepter implements Interceptor {
        private static final String TAG = "RetryInterceptor";
        /**
         * Static, so the last constructed interceptor's value applies to every instance.
         */
        private static int maxRetry = 2;

        public RetryIntercepter(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            try {
                RetryWrapper wrapper = proceed(chain);
                while (wrapper.isNeedReTry()) {
                    wrapper.retryNum+=1;
                    PushLogzUtil.logE(TAG, "url= %s", wrapper.request.url().toString()+" retryNum= "+wrapper.retryNum);
                    proceed(chain, wrapper.request, wrapper);
                }
                // If every attempt ended in a swallowed socket error, one final call is made, and
                // its exception propagates.
                return wrapper.response() == null ? chain.proceed(chain.request()) : wrapper.response();
            } catch (Exception e) {
                // Every failure, including an IOException, is rewrapped so the original becomes
                // the cause.
                throw new IOException(e);
            }
        }

        /**
         * Builds the wrapper with the shared static maxRetry and runs the first attempt.
         */
        private RetryWrapper proceed(Chain chain) throws IOException {
            Request request = chain.request();
            RetryWrapper retryWrapper = new RetryWrapper(request, maxRetry);
            proceed(chain, request, retryWrapper);
            return retryWrapper;
        }

        /**
         * Only SocketException and SocketTimeoutException are swallowed (logged as warnings);
         * other IOExceptions reach intercept's catch. On a swallowed error the wrapper keeps its
         * previous response, which may be an earlier unsuccessful one.
         */
        private void proceed(Chain chain, Request request, RetryWrapper wrapper) throws IOException {
            try {
                okhttp3.Response response = chain.proceed(request);
                wrapper.setResponse(response);
            } catch (SocketException | SocketTimeoutException throwable) {
                PushLogzUtil.logW(TAG, throwable);
            }
        }

        /**
         * Per-request retry state: the request to resend, the latest response received and the
         * number of retries done so far.
         */
        static class RetryWrapper {
            private int maxRetry;
            Request request;
            Response response;

            volatile int retryNum = 0;

            public RetryWrapper(Request request, int retryNum) {
                this.request = request;
                this.maxRetry = retryNum;
            }

            public void setResponse(Response response) {
                this.response = response;
            }

            Response response() {
                return response;
            }

            Request request() {
                return request;
            }

            public boolean isSuccessful() {
                return response != null && response.isSuccessful();
            }

            /**
             * True while there is no successful response and fewer than maxRetry retries have run.
             */
            public boolean isNeedReTry() {
                return !isSuccessful() && retryNum < maxRetry;
            }

            public void setRetryNum(int retryNum) {
               this.retryNum = retryNum;
            }

            public void setMaxRetry(int maxRetry) {
                this.maxRetry = maxRetry;
            }
        }
    }
}
