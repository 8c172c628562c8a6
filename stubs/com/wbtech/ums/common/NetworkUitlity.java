// Stand-in for part of the Cobub UMS analytics SDK (com.wbtech.ums), which no registry serves; the tree
// holds the rest of its common/ package. Posts the cached events as JSON to the report host; a 2xx
// answer counts as success.
package com.wbtech.ums.common;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUitlity {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static MyMessage post(String url, String data) {
        MyMessage message = new MyMessage();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, data))
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                message.setFlag(response.isSuccessful());
                message.setMsg(response.body() != null ? response.body().string() : "");
            }
        } catch (Exception e) {
            message.setFlag(false);
            message.setMsg(e.getMessage());
        }
        return message;
    }
}
