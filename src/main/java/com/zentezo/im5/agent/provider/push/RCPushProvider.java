/*
 * Translates the app's push configuration into an io.rong PushConfig and hands it to
 * RongPushClient; start does nothing. Each enabled push type is matched by name and switches on
 * its vendor channel. Where the builder asks for them, the matching id and key or secret are
 * passed from the config. A null config yields a null PushConfig, which is still passed to
 * RongPushClient.
 */
package com.zentezo.im5.agent.provider.push;

import com.zentezo.im5.agent.push.IMPushConfig;
import com.zentezo.im5.agent.push.IMPushType;

import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.List;

public class RCPushProvider implements IMPushProvider {

    @Override
    public void setPushConfig(IMPushConfig imPushConfig) {
        RongPushClient.setPushConfig(buildRCPushConfig(imPushConfig));
    }

    @Override
    public void start() {
    }

    private PushConfig buildRCPushConfig(IMPushConfig config) {
        if (config == null) {
            return null;
        }
        PushConfig.Builder rcPushConfigBuilder = new PushConfig.Builder();
        List<IMPushType> imPushTypes = config.getEnabledPushTypes();
        // Types are compared by getName() rather than by identity, so any type whose name matches
        // a constant counts. RONG and UNKNOWN have empty branches and enable nothing.
        for (IMPushType type : imPushTypes) {
            if (IMPushType.GOOGLE_GCM.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableGCM(true);
            } else if (IMPushType.GOOGLE_FCM.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableFCM(true);
            } else if (IMPushType.HUAWEI.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableHWPush(true);
            } else if (IMPushType.MEIZU.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableMeiZuPush(config.getMzAppId(), config.getMzAppKey());
            } else if (IMPushType.OPPO.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableOppoPush(config.getOppoAppKey(), config.getOppoAppSecret());
            } else if (IMPushType.VIVO.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableVivoPush(true);
            } else if (IMPushType.XIAOMI.getName().equals(type.getName())) {
                rcPushConfigBuilder.enableMiPush(config.getMiAppId(), config.getMiAppKey());
            } else if (IMPushType.RONG.getName().equals(type.getName())) {
            } else if (IMPushType.UNKNOWN.getName().equals(type.getName())) {
            }
        }
        // The app key is set after the loop, so it is applied whatever types were enabled, even
        // when the enabled list is empty.
        rcPushConfigBuilder.setAppKey(config.getAppKey());
        return rcPushConfigBuilder.build();
    }
}
