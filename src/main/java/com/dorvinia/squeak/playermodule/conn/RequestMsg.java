/*
 * Carries one request: URL, method (POST unless changed), a body as bytes or text, optional
 * headers, an id, and a Bundle, tag, rate and total size. ConnectTask reads the body and headers
 * and rewrites the method to GET when there is no body.
 */
package com.dorvinia.squeak.playermodule.conn;

import android.os.Bundle;

import java.util.HashMap;

public class RequestMsg {
    private int totalSize;
    private int rate;
    private String url;
    private String method = "POST";
    private byte[] data;
    private String textData;
    private int id;
    private Bundle bundle;
    private String tag;
    private HashMap<String, String> header;

    /**
     * Builds a message with no text body; unless setData supplies bytes, ConnectTask sends it as
     * GET.
     */
    public RequestMsg(String url, String tag, int rate, int totalSize) {
        this(url, tag, rate, (String) null, totalSize);
    }

    public RequestMsg(String url, String tag, int rate, String data, int totalSize) {
        this.url = url;
        this.tag = tag;
        this.rate = rate;
        this.textData = data;
        this.totalSize = totalSize;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Returns the text between the first <cid> and the first </cid>. Example:
     * "<req><cid>42</cid></req>" gives "42". It returns null when either tag is missing, when the
     * closing tag comes before the opening one, or when there is no text.
     */
    public String getCid() {
        if (this.textData != null) {
            String prefixXml = "<cid>";
            int start = this.textData.indexOf(prefixXml);
            int end = this.textData.indexOf("</cid>");
            if ((end > start) && (start >= 0)) {
                return this.textData.substring(start + prefixXml.length(), end);
            }
        }
        return null;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Null until setHeader has been called at least once.
     */
    public HashMap<String, String> getHeader() {
        return this.header;
    }

    public String getMethod() {
        return this.method;
    }

    public int getRate() {
        return this.rate;
    }


    public String getTag() {
        return this.tag;
    }

    public int getTaskId() {
        return this.id;
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Creates the map on first use; putting the same key again replaces the earlier value.
     */
    public void setHeader(String key, String value) {
        if (this.header == null) {
            this.header = new HashMap<>();
        }
        this.header.put(key, value);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String textData() {
        return this.textData;
    }
}
