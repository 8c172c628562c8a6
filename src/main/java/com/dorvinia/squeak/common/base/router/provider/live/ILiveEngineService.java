/*
 * Declares live engine controls: lifecycle calls, playback that takes a long id and stream URL
 * with isPlay and getState for status, and two teardown calls.
 */
package com.dorvinia.squeak.common.base.router.provider.live;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface ILiveEngineService extends IBaseService {
    void stop();

    void release();

    void destroy();

    //===== live player interface begin=====
    void playStream(long pId, String streamUrl);

    boolean isPlay();

    int getState();

    void pause();

    //===== live player interface end=====

    void destroyLivePlayerService();

    void destroyLivePlayer(boolean isBackgroundShow);
}
