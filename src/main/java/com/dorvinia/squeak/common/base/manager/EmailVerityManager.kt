/*
 * Caches the user's email registration status and gates features on verification.
 * refreshEmailStatus fills mCurrentEmail asynchronously, and isRequesting stops overlapping
 * fetches. isEmailRegister reads the cache and starts a fetch when the cache is empty, so early
 * queries report "not registered" and therefore "verified" until the response arrives. The
 * isShowVerityDialog methods use isEmailVerity to show a prompt; its confirm button sends a code
 * and opens the verify screen. veritySuccess updates the cache, and cleanEmailInfo resets all
 * state.
 */
package com.dorvinia.squeak.common.base.manager

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.lang.ref.WeakReference

object EmailVerityManager {

    /**
     * Cached server answer; status is mutable so veritySuccess can change it in place.
     */
    class CurrentEmail(var status: Int, var emailAccount: String) {
    }

    /**
     * With status 0, isEmailRegister returns false. Status 1 is the only value that makes
     * isEmailVerity return false. veritySuccess sets status 2.
     */
    private const val STATUS_NO_EMAIL_REGISTER = 0
    private const val STATUS_EMAIL_REGISTER_NO_VERIFY = 1
    private const val STATUS_EMAIL_REGISTER_HAD_VERIFY = 2

    /**
     * These source values are passed through goToVerity to the verify screen.
     */
    const val SOURCE_EMAIL_ME = "Me" //我的页面
    const val SOURCE_EMAIL_MOMENT = "moment" //动态
    const val SOURCE_GROUP_INFO = "groupinfo" //支持群
    const val SOURCE_CREATE_GROUP = "createCommunity" //支持群
    const val SOURCE_GROUP_NOTIFICATION = "groupManageMessage" //支持群 群通知列表
    const val SOURCE_EMAIL_FRIENDS_PAGE = "friendspage" //好友列表页
    const val SOURCE_EMAIL_CONTACT = "contact" //添加好友页
    const val SOURCE_EMAIL_ME_LIKED = "meLiked" // 赞我的
    const val SOURCE_GROUP_FRIEND_REQ_POP = "friendRequestPop" // 好友申请聚合
    const val SOURCE_EMAIL_EXIT = "exit" //退出
    const val SOURCE_EMAIL_CHAT_ROOM = "chatRoom" //切换说话 匹配录音
    const val SOURCE_EMAIL_REAL_TIME_VOICE_MATCH = "realTimeVoiceMatch" //实时匹配
    const val SOURCE_EMAIL_ROOM_CARD = "roomCard" //频道卡片
    const val SOURCE_EMAIL_ACCOUNT = "account" //账号安全
    const val SOURCE_EMAIL_ROOM = "room" //切换说话 录音确认

    /**
     * Null until the first fetch with rcode 0 and again after cleanEmailInfo.
     */
    var mCurrentEmail: CurrentEmail? = null
    var isRequesting: Boolean = false

    /**
     * Returns false when the feature is off, when the cache is empty (a fetch is started), or when
     * status is 0. Any other status counts as registered.
     */
    private fun isEmailRegister(): Boolean {
        // 当未开启对应功能则直接返回'无需验证
        if (!ConfigCenter.isSupportEmailRegister) return false
        // 当前尚未获取到邮箱状态信息，则立即获取。
        if (mCurrentEmail == null) {
            refreshEmailStatus()
            return false
        }

        if (mCurrentEmail != null && mCurrentEmail!!.status == STATUS_NO_EMAIL_REGISTER) {
            return false
        }

        return true
    }

    /**
     * Returns "" when the email is not registered or the cache is still empty.
     */
    fun getEmailAccount(): String {
        if (!isEmailRegister()) return ""

        return mCurrentEmail?.emailAccount ?: ""
    }

    /**
     * An unregistered or unknown status counts as verified.
     */
    fun isEmailVerity(): Boolean {
        if (!isEmailRegister()) return true
        return !(mCurrentEmail != null && mCurrentEmail!!.status == STATUS_EMAIL_REGISTER_NO_VERIFY)
    }

    /**
     * Does nothing when the feature is off or a fetch is already pending.
     */
    fun refreshEmailStatus() {
        if (!ConfigCenter.isSupportEmailRegister) return
        if (isRequesting) {
            return
        }
        try {
            Logz.d("EmailLoginManager refreshEmailStatus start")
            isRequesting = true
            // The flag is cleared in onError, in onSuccess or in the catch block, so an exception
            // while setting up the request does not leave it stuck.
            commonRequest<ZYUserBusinessPtlbuf.ResponseGetUserEmailAccountStatus.Builder>(
                    onRequest = {
                        CommonSceneWrapperKT.requestReGetUserEmailAccountStatus()
                    }, onError = {
                isRequesting = false
            }, onSuccess = {
                Logz.d("EmailLoginManager refreshEmailStatus code = ${it!!.rcode}")
                isRequesting = false
                if (it.rcode == 0) {

                    Logz.d("EmailLoginManager refreshEmailStatus status = ${it.status} , email = ${it.email}")
                    mCurrentEmail = CurrentEmail(it.status, it.email)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            isRequesting = false
            return
        }
    }


    /**
     * Marks the cache verified first so that isEmailVerity is true at once, then asks the server
     * again; that fetch is skipped if one is already pending.
     */
    fun veritySuccess() {
        if (mCurrentEmail != null && mCurrentEmail!!.status == STATUS_EMAIL_REGISTER_NO_VERIFY) {
            mCurrentEmail!!.status = STATUS_EMAIL_REGISTER_HAD_VERIFY
        }
        refreshEmailStatus()

        ShowUtils.toast(ResUtil.getString(R.string.验证成功))
    }

    fun cleanEmailInfo() {
        isRequesting = false
        mCurrentEmail = null
    }

    /**
     * Sends a code to getEmailAccount() with type 1. Only rcode 0 shows a toast.
     */
    private fun requestSendVerity() {
        commonRequest<ZYCommonBusinessPtlbuf.ResponseSendEmailVerificationCode.Builder?>(
                onStartRequestBlock = {},
                onRequest = {
                    CommonSceneWrapperKT.sendRequestSendEmailVerificationCode(getEmailAccount(), 1)
                }, onSuccess = {
            Logz.d("EmailLoginManager goToVerity code = ${it!!.rcode}")
            if (it.rcode == 0) {
                ShowUtils.toast(ResUtil.getString(R.string.验证码已发送))
            }
        })

    }

    /**
     * Sends the code and opens the verify screen at once, without waiting for the send result.
     */
    fun goToVerity(activity: BaseActivity?, source: String) {
        if (activity == null) return
        requestSendVerity()
        NavActivityUtils.startEmailCodeVerifyActivity(activity, getEmailAccount(), 1, source)
    }

    /**
     * Fragment variant: opens the screen from the fragment's baseActivity.
     */
    private fun goToVerity(fragment: BaseFragment?, source: String) {
        if (fragment == null) return
        requestSendVerity()
        NavActivityUtils.startEmailCodeVerifyActivity(fragment.baseActivity, getEmailAccount(), 1, source)
    }


    /**
     * 检测邮箱验证,若未验证则弹窗提示并返回 true ,其他返回 false
     */

    fun isShowVerityDialogInActivity(refActivity: WeakReference<BaseActivity>?, source: String): Boolean {
        // Returns true when a prompt was due, even if the weak reference is null or cleared and no
        // dialog appears. Returns false if showing the dialog throws.
        val isEmalVer = isEmailVerity()
        if (!isEmalVer) {
            try {
                refActivity?.get()?.apply {
                    showPosiNaviDialog(ResUtil.getString(R.string.你需要验证你的邮箱后才可使用该功能),
                            "",
                            ResUtil.getString(R.string.稍后),
                            ResUtil.getString(R.string.验证邮箱),
                            {
                                // Here this is the BaseActivity, so the public activity overload
                                // is called.
                                goToVerity(this, source)
                            })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return !isEmalVer
    }


    /**
     * 检测邮箱验证,若未验证则弹窗提示并返回 true ,其他返回 false
     */

    fun isShowVerityDialogInFragment(refFragment: WeakReference<BaseFragment>?, source: String): Boolean {
        val isEmalVer = isEmailVerity()
        if (!isEmalVer) {
            try {
                refFragment?.get()?.apply {
                    showPosiNaviDialog(ResUtil.getString(R.string.你需要验证你的邮箱后才可使用该功能),
                            "",
                            ResUtil.getString(R.string.稍后),
                            ResUtil.getString(R.string.验证邮箱),
                            {
                                // Here this is the BaseFragment, so the private fragment overload
                                // is called.
                                goToVerity(this, source)
                            })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return !isEmalVer
    }
}
