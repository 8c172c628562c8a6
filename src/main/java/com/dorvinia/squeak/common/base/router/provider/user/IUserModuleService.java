/*
 * Declares the user-module contract, an IBaseService extension. It combines local flags with
 * setter and getter pairs (the like-me badge count and the new-register first-entry flag),
 * factories for the contact, user-center and friends fragments, and requests that each return a
 * SceneHelper typed by its protobuf response. The dialog methods follow the activity lifecycle:
 * onResumeActivityDialog on resume, onStopActivityDialog on stop, and showActivityDialog when a
 * dialog is wanted outside those callbacks.
 */
package com.dorvinia.squeak.common.base.router.provider.user;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.network.rxscene.SceneHelper;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import org.jetbrains.annotations.NotNull;

/**
 * des:    Provider：用户模块，提供用户的常用信息。
 */
public interface IUserModuleService extends IBaseService {

    /**
     * 麦她用户操作,暂时有：新注册用户默认引导至关注列表
     *
     */
    void setNewRegisterFirstEntry(boolean isNewRegisterFirstEntry);


    /**
     * 查询 关注/喜欢 人列表，是否有新喜欢我的人（未读消息角标）
     *
     * @return
     */
    int getLikeMeCount();

    /**
     * 首页关注 喜欢我的 右上角标
     *
     * @param likeMeCount
     */
    void setLikeMeCount(int likeMeCount);


    /**
     * 新注册用户默认引导至关注列表
     *
     * @return true为默认引导，false不进行引导
     */
    boolean isNewRegisterFirstEntry();

    /**
     * Each fragment getter hands back a Fragment for the caller to place in its own container.
     */
    Fragment getContactHomeFragment();

    Fragment getUserCenterFragment();

    /**
     * The from string goes with the request so the caller names where the lookup started.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseUserInfo> sendITUserInfoScene(long friendUserId, String from);

    SceneHelper<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> sendITUserVoiceCardScene(long friendUserId);

    /**
     * Takes the same arguments as the overload below it, except for reportExtra.
     */
    SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long reportId, String reportReason, String from);

    SceneHelper<ZYUserBusinessPtlbuf.ResponseReportUser> sendITReportUserScene(long reportId, String reportReason, String reportExtra, String from);

    Fragment getFriendsPageFragment();

    void enterFriendCenter(Context context, long friendUserId);

    /**
     * The requested test type is passed as an int code, and the version comes back in the typed
     * response.
     */
    SceneHelper<ZYCommonBusinessPtlbuf.ResponseGetABTestingVersion> requestABTest(int clientABTestTypeCode);

    /**
     * Implementations must not return null here, so callers may use the helper without a null
     * check.
     */
    @NotNull
    SceneHelper<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> sendITRequestUploadUserPortraitScene(int isUploadImg);

    SceneHelper<ZYUserBusinessPtlbuf.ResponseGetUserVoiceBottleEnjoyClicks> sendRequestGetUserVoiceBottleEnjoyClicks();

    /**
     * Activity onResume时响应此方法
     * @param activity
     */
    void onResumeActivityDialog(BaseActivity activity);

    /**
     * Activity onStop时响应此方法
     * @param activity
     */
    void onStopActivityDialog(BaseActivity activity);

    /**
     * 手动请求展示弹窗
     * @param activity
     */
    void showActivityDialog(BaseActivity activity);

    /**
     * The two boolean flags are passed straight to the implementation, which decides how they
     * change showing and fetching.
     */
    void showCheckInDialog(BaseActivity activity, boolean ignoreOptimize, boolean autoFetch);
}
