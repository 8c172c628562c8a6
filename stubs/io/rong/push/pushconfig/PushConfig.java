// Stand-in for the Rong push library's io.rong.push.pushconfig.PushConfig (no registry serves the SDK).
package io.rong.push.pushconfig;

import io.rong.push.PushType;

import java.util.EnumSet;
import java.util.Set;

public class PushConfig {
    private final Set<PushType> enabled;
    private final String appKey;
    private final String miAppId;
    private final String miAppKey;
    private final String mzAppId;
    private final String mzAppKey;
    private final String oppoAppKey;
    private final String oppoAppSecret;

    private PushConfig(Builder b) {
        enabled = b.enabled;
        appKey = b.appKey;
        miAppId = b.miAppId;
        miAppKey = b.miAppKey;
        mzAppId = b.mzAppId;
        mzAppKey = b.mzAppKey;
        oppoAppKey = b.oppoAppKey;
        oppoAppSecret = b.oppoAppSecret;
    }

    public boolean isEnabled(PushType type) {
        return enabled.contains(type);
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private final Set<PushType> enabled = EnumSet.noneOf(PushType.class);
        private String appKey;
        private String miAppId;
        private String miAppKey;
        private String mzAppId;
        private String mzAppKey;
        private String oppoAppKey;
        private String oppoAppSecret;

        private Builder enable(PushType type, boolean on) {
            if (on) {
                enabled.add(type);
            } else {
                enabled.remove(type);
            }
            return this;
        }

        public Builder enableGCM(boolean on) {
            return enable(PushType.GOOGLE_GCM, on);
        }

        public Builder enableFCM(boolean on) {
            return enable(PushType.GOOGLE_FCM, on);
        }

        public Builder enableHWPush(boolean on) {
            return enable(PushType.HUAWEI, on);
        }

        public Builder enableVivoPush(boolean on) {
            return enable(PushType.VIVO, on);
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            mzAppId = appId;
            mzAppKey = appKey;
            return enable(PushType.MEIZU, true);
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            oppoAppKey = appKey;
            oppoAppSecret = appSecret;
            return enable(PushType.OPPO, true);
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return enable(PushType.XIAOMI, true);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
