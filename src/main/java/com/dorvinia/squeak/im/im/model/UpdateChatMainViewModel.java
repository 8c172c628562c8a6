/*
 * Requests a user's profile and, if an activity that is not finishing or destroyed is on top when
 * the answer arrives, caches the user and broadcasts the outcome on the default EventBus.
 * getUserInfo returns nothing; subscribers of UpdateUserMessageEvent, ConversationInfoReplaceEvent
 * or UserCancelionEvent receive the result.
 */
package com.dorvinia.squeak.im.im.model;

import android.app.Activity;

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.event.ConversationInfoReplaceEvent;
import com.dorvinia.squeak.common.base.event.UpdateUserMessageEvent;
import com.dorvinia.squeak.common.base.event.UserCancelionEvent;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

import org.greenrobot.eventbus.EventBus;

public class UpdateChatMainViewModel {

    public void getUserInfo(final long targetUserId) {
        IMSceneWrapper.getInstance().sendITRequestUserMessageScene(targetUserId).asObservable().subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage>>() {
            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage> sceneResult) {
                // The top activity stands in for lifecycle state, since this class keeps none;
                // without a live activity the whole response is dropped, caching included.
                Activity activity = ActivityTaskManager.getInstance().getTopActivity();
                if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (sceneResult == null || null == sceneResult.getResp()) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseUserMessage resp = sceneResult.getResp();
                // On rcode 0 the user is saved to UserManager before either event is posted, and
                // both events carry the same user.
                if (resp.getRcode() == 0) {
                    UserManager.INSTANCE.saveUser(new User(resp.getUser()));
                    EventBus.getDefault().post(new UpdateUserMessageEvent(resp.getUser(),
                            resp.getTrackUrl(),
                            resp.getTone(), resp.getTag()));
                    EventBus.getDefault().post(new ConversationInfoReplaceEvent(resp.getUser()));
                } else if (resp.getRcode() == 5) {//用户已注销
                    EventBus.getDefault().post(new UserCancelionEvent());
                }
            }
        });
    }
}
