package com.zentezo.quasafen.lthrift.service;

import java.util.Map;

/**
 * The caller's identity that HeaderHelper turns into request headers.
 */
public interface IHeader {
    String getAppId();

    String getChannel();

    String getDeviceId();

    Map<String, String> getExtra();

    String getLang();

    String getSessionKey();

    long getUid();

    int getStage();
}
