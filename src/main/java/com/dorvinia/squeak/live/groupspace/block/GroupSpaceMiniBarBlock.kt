/*
 * Drives the top mini bar through four scenes that all animate the same clMiniBarContent layout,
 * tracked by the bits in privateFlag. New data arrives through updateData, which sets or clears
 * FLAG_HAS_DATA by whether the list is empty, then chooses expand or fold. Each scene's enter and
 * exit callbacks set and clear its own scene bit. Its transition-end callback chains to the next
 * scene: base scene, scene 1, scene 2, scene 3. Space-exit events either fold the bar or post a
 * copy of the space info without the current user, and onDestroy cancels each scene that was
 * built.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.isNull
import com.dorvinia.squeak.common.base.utils.kt.extention.isTrue
import com.dorvinia.squeak.common.base.utils.kt.extention.mark
import com.dorvinia.squeak.common.base.utils.kt.extention.remove
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.scene.GroupSpaceMiniBarScene
import com.dorvinia.squeak.live.groupspace.scene.GroupSpaceMiniBarScene1
import com.dorvinia.squeak.live.groupspace.scene.GroupSpaceMiniBarScene2
import com.dorvinia.squeak.live.groupspace.scene.GroupSpaceMiniBarScene3

class GroupSpaceMiniBarBlock(
    override val activity: BaseActivity,
    override val containerView: View?,
    override val provider: BaseGroupSpaceMiniBarBlock.IProvider
) :
    BaseGroupSpaceMiniBarBlock(activity, containerView, provider) {

    /**
     * Each FLAG_ constant is a single bit (1, 2, 4, 8, 16, 32), so all of them can be held
     * together in privateFlag and tested one by one.
     */
    companion object {
        private const val TAG = "【顶部空间入口MiniBar】"

        /**
         * 当前场景标志位，是否第一次进入的标志
         */
        private const val FLAG_IS_FIRST = 1 shl 0
        /**
         * 当前场景标志位，是否有数据的标志位
         */
        private const val FLAG_HAS_DATA = 1 shl 1
        /**
         * 当前场景标志位，是否是基础场景的标志位
         */
        private const val FLAG_SCENE = 1 shl 2
        /**
         * 当前场景标志位，是否是折叠场景的标志位
         */
        private const val FLAG_SCENE1 = 1 shl 3
        /**
         * 当前场景标志位，是否是展开场景的标志位
         */
        private const val FLAG_SCENE2 = 1 shl 4
        /**
         * 当前场景标志位
         */
        private const val FLAG_SCENE3 = 1 shl 5

    }

    /**
     * 基础场景
     */
    private var mScene: GroupSpaceMiniBarScene? = null
    /**
     * 第一次进房后，收起的场景
     */
    private var mScene1: GroupSpaceMiniBarScene1? = null

    /**
     * 第一次进房后，收起，或者收到动态的时候，进入的场景
     */
    private var mScene2: GroupSpaceMiniBarScene2? = null

    /**
     * 展开的场景
     */
    private var mScene3: GroupSpaceMiniBarScene3? = null

    /**
     * The FLAG_ bits above: which scene shows, whether data came and whether it is the first entry.
     */
    private var privateFlag = 0

    /**
     * 根据标志切换场景
     */
    private fun changeSceneByFlag() {
        // Only emptiness decides the direction: a list of two pairs leads to expand, and an empty
        // list leads to fold.
        if (privateFlag.isTrue(FLAG_HAS_DATA)) {
            expand()
        } else {
            fold()
        }
    }

    /**
     * 展开动画
     */
    private fun expand() {
        // A running scene animation drops the request instead of queueing it. The transition-end
        // callbacks of gotoScene and gotoScene1 check FLAG_HAS_DATA again and call expand once
        // they finish.
        if (isFolding() || isExpanding()) {
            Logz.tag(TAG).d("expand：isFolding: ${isFolding()} expanding: ${isExpanding()}")
            return
        }
        // From a fold scene (base or scene 1), after the first entry, the path goes through scene
        // 2. If scene 2 or 3 already shows, it goes straight to scene 3. With no scene bit set
        // yet, nothing happens, so an update that comes before any scene has entered shows
        // nothing.
        if (this.isFold() && !privateFlag.isTrue(FLAG_IS_FIRST)) {
            Logz.tag(TAG).d("expand：isFold()&&非首次 true gotoScene2")
            gotoScene2(300L)
        } else if (this.isExpand()) {
            Logz.tag(TAG).d("expand：isExpand() true gotoScene3")
            gotoScene3(300L)
        } else {
            Logz.tag(TAG).d("expand：nothing done...")
        }
    }

    /**
     * 收起动画
     */
    private fun fold() {
        // This skips only when a fold scene is both shown and still animating. Otherwise the base
        // scene is entered again, even from scene 2 or 3.
        if (isFolding() && isFold()) {
            return
        }
        Logz.tag(TAG).d("fold：没有数据，gotoScene,isFolding:${isFolding()} isFold:${isFold()}")
        this.gotoScene()
    }

    /**
     * 进入基础场景
     */
    private fun gotoScene() {
        // Scene objects are built on first use and then reused. containerView must be non-null by
        // then, or the !! throws.
        if (mScene.isNull()) {
            mScene = GroupSpaceMiniBarScene(
                containerView!!.findViewById<ConstraintLayout>(R.id.clMiniBarContent),
                activity
            )
        }
        mScene?.apply {
            setFirst(privateFlag.isTrue(FLAG_IS_FIRST))
        }
        // When the transition ends, a first entry moves on to scene 1 after 300 ms. Otherwise, if
        // data has arrived in the meantime, expand carries on from the base scene.
        mScene?.go(
            onTransitionEnd = {
                if (privateFlag.isTrue(FLAG_IS_FIRST)) {
                    Logz.tag(TAG).d("onTransitionEnd:gotoScene1 FLAG_IS_FIRST true")
                    gotoScene1(300L)
                } else if (privateFlag.isTrue(FLAG_HAS_DATA)) {
                    Logz.tag(TAG).d("onTransitionEnd:gotoScene2 FLAG_HAS_DATA")
                    expand()
                }
            },
            onEnterCallback = {
                Logz.tag(TAG).d("enter:gotoScene isFirst:${privateFlag.isTrue(FLAG_IS_FIRST)}")
                privateFlag = privateFlag.mark(FLAG_SCENE)
            },
            onExitCallback = {
                privateFlag = privateFlag.remove(FLAG_SCENE)
            },
        )
    }

    /**
     * 从基础场景,动画到1号场景
     */
    private fun gotoScene1(delay: Long = 0L) {
        // Entry is refused while scene 1 already shows or an expand scene is still animating.
        if (privateFlag.isTrue(FLAG_SCENE1) || isExpanding()) {
            return
        }
        if (mScene1.isNull()) {
            mScene1 = GroupSpaceMiniBarScene1(
                containerView!!.findViewById<ConstraintLayout>(R.id.clMiniBarContent),
                activity
            )
        }
        // The enter callback clears FLAG_IS_FIRST. After that, an expand from scene 1 takes the
        // gotoScene2 branch instead of doing nothing.
        mScene1?.go(
            onTransitionEnd = {
                if (privateFlag.isTrue(FLAG_HAS_DATA)) {
                    Logz.tag(TAG).d("gotoScene1->gotoScene2")
                    expand()
                }
            },
            onEnterCallback = {
                privateFlag = privateFlag.mark(FLAG_SCENE1)
                Logz.tag(TAG).d("enter:gotoScene1 标识动画完毕之后，标识为非首次")
                privateFlag = privateFlag.remove(FLAG_IS_FIRST)
            },
            onExitCallback = {
                privateFlag = privateFlag.remove(FLAG_SCENE1)
            }, delay = delay
        )

    }

    /**
     * 展开路径动画
     */
    private fun gotoScene2(delay: Long = 0L) {
        if (mScene2.isNull()) {
            mScene2 = GroupSpaceMiniBarScene2(
                containerView!!.findViewById<ConstraintLayout>(R.id.clMiniBarContent),
                activity
            )
        }
        // When scene 2 ends, it moves on to scene 3 after 300 ms, unless a fold scene has entered
        // or started animating in the meantime. So a fold requested during the expand wins.
        mScene2?.go(
            onTransitionEnd = {
                if (this.isFold() || isFolding()) {
                    Logz.tag(TAG).d("gotoScene2->gotoScene3 处于fold状态，不跳转")
                } else {
                    gotoScene3(300L)
                }
            },
            onEnterCallback = {
                privateFlag = privateFlag.mark(FLAG_SCENE2)
            },
            onExitCallback = {
                privateFlag = privateFlag.remove(FLAG_SCENE2)
            },
            delay = delay
        )

    }


    /**
     * 展开模式动画
     */
    private fun gotoScene3(delay: Long = 0L) {
        if (mScene3.isNull()) {
            mScene3 = GroupSpaceMiniBarScene3(
                containerView!!.findViewById<ConstraintLayout>(R.id.clMiniBarContent),
                activity
            )
        }
        // Scene 3 ends the expand chain; its end callback only logs.
        mScene3?.go(
            onTransitionEnd = {
                Logz.tag(TAG).d("gotoScene3 onTransitionEnd")
            },
            onEnterCallback = {
                Logz.tag(TAG).d("enter:gotoScene3")
                privateFlag = privateFlag.mark(FLAG_SCENE3)

            },
            onExitCallback = {
                privateFlag = privateFlag.remove(FLAG_SCENE3)
            },
            delay = delay
        )
    }


    /**
     * 是 展开模式
     */
    private fun isExpand(): Boolean {
        // Expand mode means scene 2 or scene 3 has entered and not yet exited.
        return privateFlag.isTrue(FLAG_SCENE2) || privateFlag.isTrue(FLAG_SCENE3)
    }

    /**
     * 展开场景的动画还没有执行完毕
     */
    private fun isExpanding(): Boolean {
        // A scene not yet built counts as not animating. Elvis binds tighter than ||, so each side
        // falls back to false on its own.
        return mScene2?.isAnimating ?: false || mScene3?.isAnimating ?: false
    }

    /**
     * 是 折叠模式
     */
    private fun isFold(): Boolean {
        // Fold mode means the base scene or scene 1 has entered and not yet exited.
        return privateFlag.isTrue(FLAG_SCENE) || privateFlag.isTrue(FLAG_SCENE1)
    }

    /**
     * 折叠场景的动画还没有执行完毕
     */
    private fun isFolding(): Boolean {
        // This covers only the two fold scenes, so expand can still start while scene 2 or 3 is
        // animating.
        return mScene?.isAnimating ?: false || mScene1?.isAnimating ?: false
    }

    /**
     * 默认空间模式
     */
    private fun showDefaultModeBg() {
        // The default mode background is reached through the same fold path.
        fold()
    }



    /**
     * 根据数据更新标志位和视图
     */
    private fun updateDataAndView(newList: List<Pair<Long, String>>) {
        // step1 更新数据
        updateDataFlag(newList)
        // step2 根据数据更新视图动作
        changeSceneByFlag()
    }




    /**
     * The list's contents are not kept here; only whether it has entries sets or clears the bit.
     */
    private fun updateDataFlag(newList: List<Pair<Long, String>>) {
        privateFlag = if (newList.isNotEmpty()) {
            // 有数据
            privateFlag.mark(FLAG_HAS_DATA)
        } else {
            // 无数据
            privateFlag.remove(FLAG_HAS_DATA)
        }
    }

    /**
     * 更新我的空间信息
     */
    private fun updateMySpaceInfo(): PostWrapper<GroupSpaceInfoEntity>? {
        // Works on the value the LiveData holds right now. If the value, its data or its space is
        // missing, nothing changes and null is returned.
        val info = groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data
        val space = info?.groupSpaceInfo?.space
        if (info == null || space == null) {
            return null
        }
        // 移除自己
        val onlineUsers =
            info.groupSpaceInfo.space?.onlineUsersList?.filter { it.userId != ZySessionDbHelper.getSession().sessionUid }
                ?.toMutableList() ?: return null

        // The space is rebuilt with the filtered users, and its count is taken from them. For
        // example, three online users including the current one give two users and onlineCount 2.
        val newSpace = info.groupSpaceInfo.space?.toBuilder()
            ?.clearOnlineUsers()
            ?.addAllOnlineUsers(onlineUsers)
            ?.setOnlineCount(onlineUsers.size.toLong())
            ?.build() ?: return null
        // Only the space part is replaced; partyId, rCode and groupId are copied from the old
        // entity.
        val groupSpaceInfo  = info.groupSpaceInfo.toBuilder()?.setSpace(newSpace)?.build() ?: return null
        // The success flag is taken from the current wrapper, or false if the LiveData has no
        // value by now.
        return PostWrapper(
            GroupSpaceInfoEntity(info.partyId,
                groupSpaceInfo,
                info.rCode,
                info.groupId),
            groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.isSuccess ?: false
        )
    }

    /**
     * 移除自己，并且向ViewModel中post这个数据
     */
    private fun updateMySpaceInfoAndPostValue() {
        // postValue hands the copy to the main thread asynchronously, so observers see it after
        // this call returns.
        updateMySpaceInfo()?.let {
            Logz.tag(TAG).d("移除自己，并且发送数据更新livedata")
            groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.postValue(it)
        }
    }

    // MARK: Over write
    /**
     * 未展示时刷新模式文案和图标，之后回到默认场景
     */
    override fun onFirstEntryAnimEnd(hasShow: Boolean) {
        // The mode text and icon are refreshed only when the bar has not been shown yet.
        if (!hasShow) {
            val currentOnlineCount = groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.space?.onlineCount?.toInt() ?: 0
            // occasionType 2 or an empty space forces ROOM_MODE_NONE. Otherwise the space's
            // subPartyType is used, falling back to ROOM_MODE_NORMAL when it is missing.
            val roomMode = if (GroupSpaceInfoManager.occasionType == 2 || currentOnlineCount == 0) {
                RoomModeBean.ROOM_MODE_NONE
            } else {
                groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.space?.subPartyType ?: RoomModeBean.ROOM_MODE_NORMAL
            }
            // With zero online users, no entry image url is taken from the space extra.
            val url = if (currentOnlineCount == 0) {
                ""
            } else {
                groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage ?: ""
            }
            containerView!!.findViewById<TextView>(R.id.tvMiniBarModeChat).visible()
            // The online count is read again from the LiveData for the text, with 0 when it is
            // missing.
            containerView!!.findViewById<TextView>(R.id.tvMiniBarModeChat).text = getRoomModeText(roomMode,
                groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.space?.onlineCount?.toInt() ?: 0)
            // The default mode icon is the placeholder while the image loads.
            Glide.with(activity).load(url)
                .placeholder(R.drawable.group_space_minibar_default_mode_icon)
                .into(containerView!!.findViewById<ImageView>(R.id.ivMiniBarMode))
        }

        // Whether or not the text was refreshed, the bar then folds back to the base scene.
        showDefaultModeBg()
    }

    override fun onEventSpaceExit() {
        // occasionType 2 only folds the bar. Any other type removes the current user from the held
        // space info and posts the result.
        if (GroupSpaceInfoManager.occasionType == 2) {
            // 如果收到退房事件的时候 封禁状态
            Logz.tag(TAG).d("如果收到退房事件的时候 封禁状态")
            fold()
        } else {
            updateMySpaceInfoAndPostValue()
        }
    }


    override fun updateData(
        subTypeEntryImage: String?,
        newList: MutableList<Pair<Long, String>>,
        subPartyType: Int,
        onlineCount: Long
    ) {
        // The parent handles the values first. This override uses only the list, to set
        // FLAG_HAS_DATA and pick a scene.
        super.updateData(subTypeEntryImage, newList, subPartyType, onlineCount)
        // 更新数据和视图
        updateDataAndView(newList)
    }

    /**
     * Nothing is set up here, because each scene is created the first time it is entered.
     */
    override fun initView() {
    }

    override fun onDestroy() {
        super.onDestroy()
        Logz.tag(TAG).d("minibar ondestroy ${mScene} ${mScene1}  ${mScene2}  ${mScene3}")

        // Each scene built so far is cancelled; scenes never entered are null and skipped.
        mScene?.cancel()
        mScene1?.cancel()
        mScene2?.cancel()
        mScene3?.cancel()
    }

}
