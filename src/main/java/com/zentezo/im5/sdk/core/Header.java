package com.zentezo.im5.sdk.core;

import com.zentezo.im5.proto.Common;
import com.zentezo.im5.sdk.profile.UserProfile;

/**
 * The head that every request of the SDK carries: client, device, app key and the logged-in
 * account with its session.
 */
public class Header {

    public static Common.Head getHead() {
        Common.Head.Builder head = Common.Head.newBuilder()
                .setClientVersion(ClientInfo.sdkVersion)
                .setDeviceType(ClientInfo.deviceType)
                .setDeviceId(ClientInfo.deviceId)
                .setUniqId(UniqIdProvider.getUniqId())
                .setUin(UserProfile.getUin());
        if (UserProfile.getAppKey() != null) {
            head.setAppKey(UserProfile.getAppKey());
        }
        if (UserProfile.getSession() != null) {
            head.setSession(UserProfile.getSession());
        }
        return head.build();
    }
}
