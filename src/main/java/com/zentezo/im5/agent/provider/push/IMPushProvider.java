/*
 * Contract for a push backend: receive a push config, then start.
 */
package com.zentezo.im5.agent.provider.push;

import com.zentezo.im5.agent.push.IMPushConfig;

public interface IMPushProvider {

    /** 设置推送设置 */
    void setPushConfig(IMPushConfig config);

    /** 启动 */
    void start();
}
