/*
 * Fetches push, pull and ping stream addresses from a URL with a blocking HTTP GET and maps the
 * JSON reply onto this Gson bean. When the request throws, the reply is not a success, or the body
 * parses to null, a bean built from the embedded default JSON is returned instead. resultCode
 * reports the outcome: the HTTP status when a response arrived, or -1 when an exception was
 * thrown.
 */
package com.dorvinia.cylavik.netcheck.checker.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

public class PushAddressBean implements Serializable {
    @SerializedName("ping")
    private String ping;
    @SerializedName("push")
    private String push = "";
    @SerializedName("pull")
    private String pull;
    @SerializedName("resultCode")
    private int resultCode;

    private static String gDefaultAddr =
            "{\n" +
            "    \"push\": \"rtmp:\\/\\/push102.stream.example\\/home\\/3bb2a624cf1a6d36f404ee40e3f94033?k=PUSH_AUTH_KEY&t=1582887619\",\n" +
            "    \"ping\": \"push102.stream.example\",\n" +
            "    \"pull\": \"rtmp:\\/\\/pull102.stream.example\\/home\\/3bb2a624cf1a6d36f404ee40e3f94033?only-audio=1\"\n" +
            "}";

    /**
     * Parses a fresh bean on each call; the embedded JSON has no resultCode, so it stays 0 until
     * the caller overwrites it.
     */
    static PushAddressBean fromDefault() {
        return new Gson().fromJson(gDefaultAddr, PushAddressBean.class);
    }

    public static PushAddressBean getPushAddressBeanData(String url) {
        PushAddressBean beanData;
        try {
            // The timeout is given in milliseconds: 1000 * 10 = 10000, ten seconds.
            Call response =
                    ITHttpUtils.httpGetCall(url, null, 1000 * 10);

            Response httpresponse = response.execute();
            if (httpresponse.isSuccessful()) {
                String rsp = httpresponse.body().string();
                LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/model/PushAddressBean");
                LogzUtils.d("getPushAddressBeanData rsp = %s", rsp);
                beanData = new Gson().fromJson(rsp, PushAddressBean.class);
                // Gson returns null for an empty body, which is the case that lands here.
                if (beanData == null) {
                    beanData = fromDefault();
                    LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/model/PushAddressBean");
                    LogzUtils.e("getPushAddressBeanData fromDefault, pushAddressBean=null!");
                }
            } else {
                beanData = fromDefault();
                LogzUtils.setTag("com/dorvinia/cylavik/netcheck/checker/model/PushAddressBean");
                LogzUtils.e("getPushAddressBeanData fromDefault, json error!");
            }


            // Set on both the parsed and the default bean, so a non-success reply still returns
            // the default addresses together with its real status, such as 404.
            beanData.resultCode = httpresponse.code();
            return beanData;
        } catch (Exception e) {
            beanData = fromDefault();
            beanData.resultCode = -1;
            return beanData;
        }
    }

    public String getPing() {
        return ping;
    }

    public String getPull() {
        return pull;
    }

    public String getPush() {
        return push;
    }
}
