/*
 * Root of the cloud JSON; only its "roma" object is mapped, to RomaConfig.
 */
package com.zentezo.im5.sdk.roma.config;

import com.zentezo.im5.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoderxConfig implements Serializable {
    @SerializedName("roma")
    public RomaConfig romaConfig;
}
