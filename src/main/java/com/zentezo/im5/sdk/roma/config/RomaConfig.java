/*
 * Maps the "roma" section of the cloud JSON: a switch that routes every op, a list of enabled op
 * codes, and host lists for each server environment.
 */
package com.zentezo.im5.sdk.roma.config;

import com.zentezo.im5.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RomaConfig implements Serializable {
    /**
     * When true, VoderXConfigManager.isRomaEnabled accepts any op without looking at ops.
     */
    @SerializedName("all_roma")
    public boolean allRoma;
    @SerializedName("op")
    public List<Integer> ops;
    @SerializedName("env")
    public EnvHosts env;

    public static class EnvHosts implements Serializable {
        @SerializedName("cn")
        public List<String> cnHosts;
        @SerializedName("docker")
        public List<String> dockerHosts;
        @SerializedName("global")
        public List<String> globalHosts;
        @SerializedName("us")
        public List<String> usHosts;
    }

}
