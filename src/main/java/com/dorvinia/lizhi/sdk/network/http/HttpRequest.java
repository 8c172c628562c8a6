package com.dorvinia.lizhi.sdk.network.http;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One short-link HTTP request as OkHttpDelegate sends it: url, method, headers and one body kind
 * (bodyType 1 bytes, 2 string, 3 form, 4 file).
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String contentType;
    private final int bodyType;
    private final byte[] body;
    private final String strBody;
    private final Map<String, String> formBody;
    private final File fileBody;
    private final InputStream inputStream;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.contentType = builder.contentType;
        this.bodyType = builder.bodyType;
        this.body = builder.body;
        this.strBody = builder.strBody;
        this.formBody = builder.formBody;
        this.fileBody = builder.fileBody;
        this.inputStream = builder.inputStream;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public int getBodyType() {
        return bodyType;
    }

    public byte[] getBody() {
        return body;
    }

    public String getStrBody() {
        return strBody;
    }

    public Map<String, String> getFormBody() {
        return formBody;
    }

    public File getFileBody() {
        return fileBody;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String contentType;
        private int bodyType;
        private byte[] body;
        private String strBody;
        private final Map<String, String> formBody = new HashMap<>();
        private File fileBody;
        private InputStream inputStream;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            this.bodyType = 1;
            return this;
        }

        public Builder stringBody(String strBody) {
            this.strBody = strBody;
            this.bodyType = 2;
            return this;
        }

        public Builder addFormBody(String name, String value) {
            formBody.put(name, value);
            this.bodyType = 3;
            return this;
        }

        public Builder fileBody(File file) {
            this.fileBody = file;
            this.bodyType = 4;
            return this;
        }

        public Builder inputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
