/*
 * Implements the user module's service interface so other modules can reach user features. It
 * builds the contact, friends and user-center fragments, reads and writes the liked-me count and
 * the new-register flag, and drives the activity and sign-in dialogs for a given BaseActivity. It
 * also hands out network request helpers. Each method is one delegation to a helper, manager or
 * the UserSceneWrapper singleton, and the class holds no state of its own.
 */
package com.dorvinia.squeak.usermodule.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.provider.user.IUserModuleService;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.contact.view.fragment.ContactHomeFragment;
import com.dorvinia.squeak.usermodule.friendpage.views.fragment.FriendsPageFragment;
import com.dorvinia.squeak.usermodule.usercenter.manager.ActivityMgr;
import com.dorvinia.squeak.usermodule.usercenter.manager.SignInManager;
import com.dorvinia.squeak.usermodule.usercenter.views.fragments.NewUserCenterFragmentWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import org.jetbrains.annotations.NotNull;

public class UserModuleServiceImp implements IUserModuleService {
    @Override
    public Fragment getContactHomeFragment() {
        return ContactHomeFragment.newInstance();
    }

    @Override
    public Fragment getFriendsPageFragment() {
        return FriendsPageFragment.newInstance();
    }

    @Override
    public Fragment getUserCenterFragment() {
        // The user center is always built for the uid of the current session read from
        // ZySessionDbHelper, never for another user.
        return NewUserCenterFragmentWrapper.newInstance(ZySessionDbHelper.getSession().getSessionUid());
    }

    @Override
    public int getLikeMeCount() {
        // The getter and setLikeMeCount both go through SharedPreferencesUtils, so they share one
        // stored count.
        return SharedPreferencesUtils.getLikeCount();
    }

    @Override
    public void enterFriendCenter(Context context, long userId) {
        // Always passes 0 as the third argument to startFriendCenterActivity.
        NavActivityUtils.startFriendCenterActivity(context, userId, 0);
    }

    @Override
    public void setLikeMeCount(int count) {
        SharedPreferencesUtils.setLikeCount(count);
    }

    @Override
    public void setNewRegisterFirstEntry(boolean newRegisterFirstEntry) {
        SignInManager.setNewRegisterFirstEntry(newRegisterFirstEntry);
    }

    @Override
    public boolean isNewRegisterFirstEntry() {
        // Reads SignInManager's static field directly, while the setter above goes through
        // SignInManager.setNewRegisterFirstEntry.
        return SignInManager.isNewRegisterFirstEntry;
    }

    @Override
    public void onResumeActivityDialog(BaseActivity activity) {
        // Named for the activity's onResume. Like onStopActivityDialog and showActivityDialog, it
        // acts on the ActivityMgr instance obtained for that activity.
        ActivityMgr.getInstance(activity).onResume();
    }

    @Override
    public void onStopActivityDialog(BaseActivity activity) {
        ActivityMgr.getInstance(activity).onStop();
    }

    @Override
    public void showActivityDialog(BaseActivity activity) {
        ActivityMgr.getInstance(activity).showActivity();
    }

    @Override
    public void showCheckInDialog(BaseActivity activity, boolean needShowFriendTask, boolean isFirstEntry) {
        // Both flags pass unchanged to the sign-in dialog of the SignInManager for this activity.
        SignInManager.getInstance(activity).showSignInDialog(needShowFriendTask, isFirstEntry);
    }

    @Override
    public SceneHelper<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> requestABTest(int type) {
        // Returns the wrapper's A/B testing request helper, and the type is forwarded as is. The
        // caller decides when to run it and how to read ResponseGetABTestingVersion.
        return UserSceneWrapper.getInstance().sendRequestGetABTestingVersion(type);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long fromUserId, String fromUserIdEntryPoint, String extra) {
        // The two report overloads differ only in roomId, which only the four-argument form
        // forwards to its matching wrapper overload.
        return UserSceneWrapper.getInstance().sendITReportUserScene(fromUserId, fromUserIdEntryPoint, extra);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long fromUserId, String fromUserIdEntryPoint, String extra, String roomId) {
        return UserSceneWrapper.getInstance().sendITReportUserScene(fromUserId, fromUserIdEntryPoint, extra, roomId);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserInfo> sendITUserInfoScene(long accountId, String fromUserIdEntryPoint) {
        return UserSceneWrapper.getInstance().sendITUserInfoScene(accountId, fromUserIdEntryPoint);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> sendITUserVoiceCardScene(long accountId) {
        // The voice card request always passes true as the wrapper's second argument, so callers
        // cannot choose that flag.
        return UserSceneWrapper.getInstance().sendITUserVoiceCardScene(accountId, true);
    }

    @NotNull
    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> sendITRequestUploadUserPortraitScene(int fileNumber) {
        // Annotated @NotNull for callers, and fileNumber goes straight to the portrait upload
        // request.
        return UserSceneWrapper.getInstance().sendITRequestUploadUserPortraitScene(fileNumber);
    }

    @Override
    public SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks> sendRequestGetUserVoiceBottleEnjoyClicks() {
        return UserSceneWrapper.getInstance().sendRequestGetUserVoiceBottleEnjoyClicks();
    }
}
