package com.dorvinia.squeak.login_tiya.base;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helper of the captcha flow (GeeTestPresenter's API1 and API2 requests).
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 10000;

    /**
     * Sends a GET and returns the body as UTF-8 text. Any failure, including a status other than
     * 200, gives null; it runs on the calling thread, so callers call it off the main thread.
     */
    public static String requestGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/base/HttpUtils");
            LogzTagUtils.d(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
