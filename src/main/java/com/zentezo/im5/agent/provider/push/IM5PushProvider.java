/*
 * Registers a locally stored push token with the IM5 client. setPushConfig only stores the config
 * and logs. start reads the saved token and push service type from key-value storage. When the
 * token is non-empty, start passes both to IM5Client.updatePushToken, and the shared observer only
 * logs the result. An empty or missing token skips registration and is logged.
 */
package com.zentezo.im5.agent.provider.push;

import com.zentezo.im5.agent.push.IMPushConfig;
import com.zentezo.im5.agent.utils.SharedPreferencesIMUtils;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class IM5PushProvider implements IMPushProvider {

    private static final String TAG = "IMAgent.IM5PushProvider";
    private IMPushConfig mConfig;

    /**
     * One observer shared by every start call: it logs success, a false result, or an error, and
     * it triggers no retry.
     */
    private IM5Observer<Boolean>
            callback =
            new IM5Observer<Boolean>() {
                @Override
                public void onError(int code, int subCode, String message) {
                    Logz.tag("pushdebug").d("onError im5登陆成功了，注册token失败");
                }

                @Override
                public void onEvent(Boolean data) {
                    if (data) {
                        Logz.tag("pushdebug").d(" im5登陆成功了，注册token成功");
                    } else {
                        Logz.tag("pushdebug").d("onEvent im5登陆成功了，注册token失败");
                    }
                }
            };

    @Override
    public void setPushConfig(IMPushConfig config) {
        mConfig = config;
        LogzTagUtils.setTag("com/lizhi/im5/agent/provider/push/IM5PushProvider");
        LogzTagUtils.d("IMAgent.IM5PushProvidersetPushConfig()");
    }

    @Override
    public void start() {
        String
                token =
                SharedPreferencesIMUtils.getMmkvString("KEY_IM_PUSH_TOKEN", "");
        // Read without a default value, unlike the token, and passed unchanged to the client as
        // the service type.
        int
                type =
                SharedPreferencesIMUtils.getMmkvInt("KEY_IM_PUSH_PUSHSERVICETYPE");
        // The null-or-empty check also covers the empty-string default returned when no token has
        // been saved.
        if (!TextUtils.isNullOrEmpty(token)) {
            Logz.tag("pushdebug").d(" im5登陆成功了，开始注册有效token, type=" + type);
            if (callback != null) {
                IM5Client.getInstance().updatePushToken(token, type, 0, callback);
            }
        } else {
            Logz.tag("pushdebug").d("token为null");
        }
    }
}
