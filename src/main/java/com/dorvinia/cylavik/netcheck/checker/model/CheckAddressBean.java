/*
 * Builds the list of network-check targets: HTTP URLs, TCP and SSL host/port pairs, traceroute,
 * DNS-resolve and ping hosts, plus a trigger time. getCheckAddressData fetches the list from the
 * configured address, decodes it in one of two formats chosen by NetCheckConfig, and falls back to
 * fromDefault when the request, status or parse fails. getDiagnosisCheakAddressData instead calls
 * a diagnosis endpoint with a saved session and goes through parseData, and it can return null.
 * Gson fills the fields and the nested bean classes from the JSON keys named in their annotations.
 */
package com.dorvinia.cylavik.netcheck.checker.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorvinia.cylavik.cdn.util.HttpRedirectUtils;
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils;
import com.dorvinia.cylavik.netcheck.util.SharedPreferencesUtils;
import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAddressBean implements Serializable {
    /**
     * http : [{"url":"命令行CheckUrl","text":"主站"},{"url":"命令行CheckUrl","text":"api"}]
     */
    @SerializedName("resultCode")
    private int resultCode;

    @SerializedName("tcp")
    private List<TcpBean> tcp;
    @SerializedName("session")
    private String session;
    @SerializedName("traceroute")
    private List<TracerouteBean> traceroute;
    @SerializedName("resolve")
    private List<Resolve> resolve;
    @SerializedName("ping")
    private List<PingBean> ping;
    @SerializedName("autoTriggerTime")
    private int autoTriggerTime;
    @SerializedName("http")
    private List<HttpBean> http;
    /**
     * Set true only in parseData, when the diagnosis response has a data key with an empty value;
     * that bean then has no target lists.
     */
    private boolean diagnosisIsEmpty;
    @SerializedName("ssl")
    private List<SslBean> ssl;
    /**
     * Beans built through the no-arg constructor start with an empty string here, including the
     * empty diagnosis bean in parseData and the built-in list, which has no contactUs key.
     */
    @SerializedName("contactUs")
    private String contactUs = "";

    /**
     * Built-in fallback in the format fromDefault parses directly. It has arrays under http (url,
     * text), tcp and ssl (host, port, text), and traceroute and resolve (host, text), plus
     * autoTriggerTime 300. It has no ping or session key, so getPing and getSession return null on
     * a bean parsed from it.
     */
    private static String gDefaultAddr = "{\"http\":[{\"url\":\"http://cdn.radio.example\",\"text\":\"cdn\"},{\"url\":\"http://cdn101.radio.example\",\"text\":\"audiocdn-tx\"},{\"url\":\"http://cdn102.radio.example\",\"text\":\"audiocdn-ws\"},{\"url\":\"http://cdn101.radio-alt.example\",\"text\":\"audiocdn-tx\"},{\"url\":\"http://cdn101.img.radio.example\",\"text\":\"imgecdn-tx\"},{\"url\":\"http://cdn102.img.radio.example\",\"text\":\"imgecdn-ws\"},{\"url\":\"http://cdn5.radio.example\",\"text\":\"cdn-yy\"},{\"url\":\"https://pay.radio.example\",\"text\":\"pay-source\"},{\"url\":\"http://203.0.113.10\",\"text\":\"cdn-sourcefs\"},{\"url\":\"http://proxy.radio.example/apptest\",\"text\":\"dns-http\"},{\"url\":\"https://proxy.radio.example/apptest\",\"text\":\"dns-https\"},{\"url\":\"http://proxy.radio-app.example/apptest\",\"text\":\"dns-http\"},{\"url\":\"https://proxy.radio-app.example/apptest\",\"text\":\"dns-https\"}],\"tcp\":[{\"host\":\"long.radio.example\",\"port\":80,\"text\":\"dns\"},{\"host\":\"appgw.radio.example\",\"port\":80,\"text\":\"lzgw-dns\"},{\"host\":\"gw.radio-app.example\",\"port\":80,\"text\":\"appa\"},{\"host\":\"gw.radio.example\",\"port\":80,\"text\":\"appa\"},{\"host\":\"203.0.113.1\",\"port\":80,\"text\":\"dns-source\"},{\"host\":\"203.0.113.1\",\"port\":10005,\"text\":\"dns-source\"},{\"host\":\"203.0.113.2\",\"port\":80,\"text\":\"dns-tx\"},{\"host\":\"119.29.29.29\",\"port\":80,\"text\":\"dplus\"},{\"host\":\"203.0.113.3\",\"port\":80,\"text\":\"dns-source\"},{\"host\":\"203.0.113.3\",\"port\":443,\"text\":\"dns-source\"},{\"host\":\"203.0.113.3\",\"port\":10005,\"text\":\"dns-source\"},{\"host\":\"203.0.113.4\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.5\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.6\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.6\",\"port\":443,\"text\":\"hc\"},{\"host\":\"203.0.113.7\",\"port\":80,\"text\":\"hc\"},{\"host\":\"203.0.113.7\",\"port\":443,\"text\":\"hc\"},{\"host\":\"203.0.113.8\",\"port\":443,\"text\":\"hc\"},{\"host\":\"203.0.113.8\",\"port\":80,\"text\":\"hc\"},{\"host\":\"push102.radio.example\",\"port\":1935,\"text\":\"push-ws\"},{\"host\":\"pull102.radio.example\",\"port\":1935,\"text\":\"pull-ws\"},{\"host\":\"push.live.radio.example\",\"port\":1935,\"text\":\"pull-lz\"},{\"host\":\"gw.radio-app.example\",\"port\":80,\"text\":\"appa\"}],\"ssl\":[{\"host\":\"203.0.113.5\",\"port\":443,\"text\":\"hc ssl\"},{\"host\":\"gwssl.radio-app.example\",\"port\":443,\"text\":\"appa-ssl\"}],\"traceroute\":[{\"host\":\"203.0.113.9\",\"text\":\"test\"}],\"resolve\":[{\"host\":\"pull102.radio.example\",\"text\":\"pulllive\"},{\"host\":\"push102.radio.example\",\"text\":\"pushlive\"},{\"host\":\"cardcdn.radio.example\",\"text\":\"cardcdn\"}],\"autoTriggerTime\":300}";

    private static final String EVENT_NET_NETCHECK_REPORT = "EVENT_NET_NETCHECK_REPORT";
    /**
     * Computed once at class load by passing the diagnosis address through
     * HttpRedirectUtils.redirect. getDiagnosisCheakAddressData reads the field on each call, so
     * reassigning it affects later requests.
     */
    public static String PREDIAGNOSIS_URL = HttpRedirectUtils.redirect("http://netopt.radio.example/diagnosis");
    /**
     * Preferences key. parseData writes the last non-empty server session under it, and
     * getDiagnosisCheakAddressData reads it back.
     */
    public static final String PREDIAGNOSIS_SESSION_KEY = "PREDIAGNOSIS_SESSION_KEY";
    /**
     * Obtained once at class load and used by reportEvent for each failure report.
     */
    private static RdsAgent sRdsAgent = RdsAgentFactory.getRdsAgent();

    /**
     * Chooses the fallback list: the configured default text if it is set and decodes, otherwise
     * the built-in JSON above.
     */
    static CheckAddressBean fromDefault() {
        Gson gson = new Gson();
        // An empty configured default means the built-in list is used without looking at the
        // decode setting.
        if (NetCheckConfig.getDefaultAddr().isEmpty()) {
            return gson.fromJson(gDefaultAddr, CheckAddressBean.class);
        }

        try {
            CheckAddressBean checkAddressBean;
            // DECODE_LIZHI: the configured text is the target JSON itself.
            if (NetCheckConfig.getDecodeMethod() == NetCheckConfig.DECODE_LIZHI) {
                checkAddressBean = gson.fromJson(NetCheckConfig.getDefaultAddr(), CheckAddressBean.class);
            } else if (NetCheckConfig.getDecodeMethod() == NetCheckConfig.DECODE_ZHIYA) {
                // DECODE_ZHIYA: the configured text is a wrapper, and data.json inside it holds
                // the target JSON as a string, so Gson parses twice.
                ZhiyaResultBean bean = gson.fromJson(NetCheckConfig.getDefaultAddr(), ZhiyaResultBean.class);
                checkAddressBean = gson.fromJson(bean.getData().getJson(), CheckAddressBean.class);
            } else {
                // Any other decode setting uses the built-in list.
                return gson.fromJson(gDefaultAddr, CheckAddressBean.class);
            }
            return checkAddressBean;
        } catch (Exception e) {
            e.printStackTrace();
            return gson.fromJson(gDefaultAddr, CheckAddressBean.class);
        }
    }

    /**
     * Blocking load of the main target list. A bean comes from the response on a 2xx status with a
     * decodable body, otherwise from fromDefault, and resultCode records how the load ended.
     */
    public static CheckAddressBean getCheckAddressData() {
        CheckAddressBean checkAddress = null;
        try {
            Call call = ITHttpUtils.httpGetCall(NetCheckConfig.getCdnListUrl(), null, 10000);
            // execute() blocks the calling thread until the response arrives or the call fails.
            Response response = call.execute();
            int code = response.code();
            if (response.isSuccessful()) {
                // body().string() reads the whole body into memory; an OkHttp body can be read
                // only once.
                String rsp = response.body().string();
                LogzUtils.d("getCheckAddressData rsp = %s", rsp);
                Gson gson = new Gson();
                if (NetCheckConfig.getDecodeMethod() == NetCheckConfig.DECODE_LIZHI) {
                    checkAddress = gson.fromJson(rsp, CheckAddressBean.class);
                } else if (NetCheckConfig.getDecodeMethod() == NetCheckConfig.DECODE_ZHIYA) {
                    ZhiyaResultBean bean = gson.fromJson(rsp, ZhiyaResultBean.class);
                    checkAddress = gson.fromJson(bean.getData().getJson(), CheckAddressBean.class);
                }
                // Null here means the decode setting matched neither format, or Gson returned
                // null, as it does for an empty body.
                if (checkAddress == null) {
                    checkAddress = fromDefault();
                    LogzUtils.e("getCheckAddressData fromDefault, json error!");
                }
            } else {
                // Any status outside 200–299 also uses the fallback list.
                checkAddress = fromDefault();
                LogzUtils.e("getCheckAddressData fromDefault, code = %d", code);
            }
            // The HTTP status is stored even when the fallback was used. For example, a 404 gives
            // the fallback targets with resultCode 404, and a 200 with an empty body gives the
            // fallback with resultCode 200.
            checkAddress.resultCode = code;
        } catch (Exception e) {
            // Network errors, JSON syntax errors and a ZHIYA wrapper without data all end here:
            // fallback list, resultCode -1, and a reported event carrying the exception message.
            checkAddress = fromDefault();
            checkAddress.resultCode = -1;
            reportEvent(e);
            LogzUtils.e("getCheckAddressData fromDefault" + e);
        }
        return checkAddress;
    }


    /**
     * Asks the diagnosis endpoint for a one-off target list. It returns a bean only when parseData
     * accepts a 200 response that has a new session and a data key. In every other case, including
     * any exception, which is only logged, it returns null.
     */
    public static CheckAddressBean getDiagnosisCheakAddressData(final Context context) {
        // One-element array, so that the anonymous listener, which can capture only effectively
        // final locals, can pass its result out. The value returned is whatever the listener
        // stored before openUrlConnByGetMethod returned.
        final CheckAddressBean[] checkAddressBean = {null};
        try {
            final String localSession = SharedPreferencesUtils.getString(PREDIAGNOSIS_SESSION_KEY);
            LogzUtils.i("NetCheckTaskManager local session  = %s", localSession);
            Map<String, String> head = new HashMap<>();
            String userAgent = Const.userAgentAfx;
            // Each header is sent only when its value is non-empty, so a first run with no saved
            // session sends no session header.
            if (!TextUtils.isEmpty(userAgent)) {
                head.put("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(localSession)) {
                head.put("session", localSession);
            }

            PlatformHttpUtils.openUrlConnByGetMethod(PREDIAGNOSIS_URL, "", head, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                    try {
                        LogzUtils.i("NetCheckTaskManager responseCode = %s", connection.getResponseCode());
                        // Errors from reading or parsing the response are logged here and not
                        // rethrown, so the result stays null.
                        parseData(connection, localSession, checkAddressBean, context);
                    } catch (Exception e) {
                        LogzUtils.e(e);
                    }
                }
            });
        } catch (Exception e) {
            LogzUtils.e(e);
        }
        return checkAddressBean[0];
    }

    /**
     * Fills checkAddressBean[0] from a diagnosis response, and only when the server session is
     * new. Otherwise the slot is left untouched.
     */
    private static void parseData(HttpURLConnection connection, String localSession, CheckAddressBean[] checkAddressBean, Context context) throws IOException, JSONException {
        int responseCode = connection.getResponseCode();
        // Any status other than 200 leaves the result null without reading the body.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String response = IOUtils.toString(connection.getInputStream());
            LogzUtils.i("NetCheckTaskManager CheckAddressBean  = %s", response);
            JSONObject jsonObject = new JSONObject(response);
            String session = null;
            if (jsonObject.has("session")) {
                session = jsonObject.optString("session");
            }
            // Accepts the response when no session was saved or the server's differs. With "abc"
            // saved, a reply with session "abc" is ignored and null is returned; a reply with
            // "def" is accepted and "def" is saved.
            if (TextUtils.isEmpty(localSession) || !localSession.equals(session)) {
                // An empty or missing server session is not saved. The old one stays stored, but
                // the data is still parsed because the sessions differ.
                if (!TextUtils.isEmpty(session)) {
                    SharedPreferencesUtils.putString(PREDIAGNOSIS_SESSION_KEY, session);
                }
                // With no data key, nothing is built even though a new session may just have been
                // saved, so the next call with that session is ignored.
                if (jsonObject.has("data")) {
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    // An empty data value gives a placeholder bean flagged as empty instead of
                    // null, which tells callers the server answered but listed no targets.
                    if (TextUtils.isEmpty(data)) {
                        checkAddressBean[0] = new CheckAddressBean();
                        checkAddressBean[0].diagnosisIsEmpty = true;
                    } else {
                        checkAddressBean[0] = gson.fromJson(data, CheckAddressBean.class);
                    }
                    // Session and status are set after parsing, so they replace any session or
                    // resultCode found inside the data JSON.
                    checkAddressBean[0].session = session;
                    checkAddressBean[0].resultCode = responseCode;
                }
            }
        }
    }

    /**
     * Sends one failure event with the exception message through the shared agent. Errors while
     * building or posting it are only printed, so reporting never throws into the caller.
     */
    private static void reportEvent(Exception e) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventId", EVENT_NET_NETCHECK_REPORT);
            // org.json removes a key that is put with a null value, so an exception without a
            // message gives an event with no errMsg.
            jsonObject.put("errMsg", e.getMessage());
            sRdsAgent.postEvent(ApplicationContext.getContext(), EVENT_NET_NETCHECK_REPORT, jsonObject.toString(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 300 in the built-in list, and 0 when the source JSON has no autoTriggerTime key.
     */
    public int getAutoTriggerTime() {
        return autoTriggerTime;
    }

    public String getContactUs() {
        return contactUs;
    }

    public List<HttpBean> getHttp() {
        return http;
    }

    public List<PingBean> getPing() {
        return ping;
    }

    public List<Resolve> getResolve() {
        return resolve;
    }

    /**
     * The HTTP status from getCheckAddressData, even when the fallback list was used; -1 after an
     * exception there; 200 for a bean from the diagnosis endpoint.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Set by parseData to the server session of the diagnosis response. For list loads, it comes
     * only from a session key in the decoded JSON.
     */
    public String getSession() {
        return session;
    }

    public List<SslBean> getSsl() {
        return ssl;
    }

    public List<TcpBean> getTcp() {
        return tcp;
    }

    public List<TracerouteBean> getTraceroute() {
        return traceroute;
    }

    /**
     * True only for the placeholder bean that parseData builds when the server sends an empty data
     * value.
     */
    public boolean isDiagnosisIsEmpty() {
        return diagnosisIsEmpty;
    }

    public void setAutoTriggerTime(int autoTriggerTime) {
        this.autoTriggerTime = autoTriggerTime;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setHttp(List<HttpBean> http) {
        this.http = http;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSsl(List<SslBean> ssl) {
        this.ssl = ssl;
    }

    public void setTcp(List<TcpBean> tcp) {
        this.tcp = tcp;
    }

    public void setTraceroute(List<TracerouteBean> traceroute) {
        this.traceroute = traceroute;
    }

    /**
     * Equality uses host and port only, so entries that differ only in type or version compare
     * equal.
     */
    public static class AppdnsBean {
        @SerializedName("host")
        private String host;
        @SerializedName("port")
        private int port;

        @SerializedName("type")
        private int type;

        @SerializedName("version")
        private int version;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof AppdnsBean)) {
                return false;
            }
            AppdnsBean appdnsBean = (AppdnsBean) o;
            return host.equals(appdnsBean.host) && port == appdnsBean.port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }

    }

    /**
     * One HTTP target. Equality uses url alone, so two entries with the same url but different
     * text compare equal.
     */
    public static class HttpBean {
        /**
         * url : 命令行CheckUrl
         * text : 主站
         */

        @SerializedName("url")
        private String url;
        @SerializedName("text")
        private String text;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof HttpBean)) {
                return false;
            }
            HttpBean httpBean = (HttpBean) o;
            return url.equals(httpBean.url);
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * One TCP target. Equality needs both host and port. In the built-in list, one IP appears with
     * ports 80 and 10005, and those compare unequal, while one gateway host with port 80 appears
     * twice, and those compare equal.
     */
    public static class TcpBean {
        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;
        @SerializedName("port")
        private int port;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TcpBean)) {
                return false;
            }
            TcpBean tcpBean = (TcpBean) o;
            return host.equals(tcpBean.host) && port == tcpBean.port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getText() {
            return text;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * One SSL target. Equality uses host and port and ignores text, as TcpBean does.
     */
    public static class SslBean {
        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;
        @SerializedName("port")
        private int port;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SslBean)) {
                return false;
            }
            SslBean tcpBean = (SslBean) obj;
            return host.equals(tcpBean.host) && port == tcpBean.port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getText() {
            return text;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * One traceroute target. Equality uses host alone.
     */
    public static class TracerouteBean {
        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TracerouteBean)) {
                return false;
            }
            TracerouteBean tcpBean = (TracerouteBean) obj;
            return host.equals(tcpBean.host);
        }

        public String getHost() {
            return host;
        }

        public String getText() {
            return text;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * One DNS-resolve target. Equality uses host alone, so the text label does not count.
     */
    public static class Resolve {
        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Resolve)) {
                return false;
            }
            Resolve tcpBean = (Resolve) obj;
            return host.equals(tcpBean.host);
        }

        public String getHost() {
            return host;
        }

        public String getText() {
            return text;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * One ping target. Equality uses host alone; the built-in list has none of these.
     */
    public static class PingBean {
        @SerializedName("host")
        private String host;
        @SerializedName("text")
        private String text;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PingBean)) {
                return false;
            }
            PingBean tcpBean = (PingBean) obj;
            return host.equals(tcpBean.host);
        }

        public String getHost() {
            return host;
        }

        public String getText() {
            return text;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
