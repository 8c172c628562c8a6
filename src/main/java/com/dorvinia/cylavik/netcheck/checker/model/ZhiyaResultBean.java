package com.dorvinia.cylavik.netcheck.checker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The address list reply in the Zhiya format: the address JSON comes as a string at data.json,
 * filled by Gson.
 */
public class ZhiyaResultBean implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("json")
        private String json;

        public String getJson() {
            return json;
        }
    }
}
