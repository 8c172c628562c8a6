/*
 * Shows status headers for voice trend posts at the top of a container view. Failure headers come
 * from the provider's draft history. Publishing, success, failure and delete changes come from
 * TrendNotificationEvent posts on EventBus. mPublishHeaderMap links each trendId to the header now
 * shown, so later events for that id can update or remove it, and the view type tells a publishing
 * header from a failure header. Events are handled only after onCreate registers the block and
 * only when provider.isMe() is true. ADD and SUCCESS are reported back through
 * provider.onPublishTrendStatus(), and the failure header's actions call the record and live
 * services.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.event.TrendNotificationEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.view.TrendPublishFailureLayout
import com.dorvinia.squeak.usermodule.usercenter.view.TrendPublishingLayout
import com.youth.banner.util.BannerUtils
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrendPublishStatusBlock(
    val context: Context,
    lifecycleOwner: LifecycleOwner,
    override val containerView : View,
    val provider:IProvider
) : BaseBlock(lifecycleOwner), LayoutContainer {
    /**
     * The cast makes a container that is not a ViewGroup throw ClassCastException when the block
     * is constructed; headers are always inserted at index 0, so the newest sits on top.
     */
    private var mTrendStatusHeaderView : ViewGroup = containerView as ViewGroup
    /**
     * Insertion-ordered map from trendId to its header; putting an existing key again keeps its
     * old position, while remove-then-put moves it to the end.
     */
    private val mPublishHeaderMap = linkedMapOf<Long, View>()

    init {
        // Observation starts at construction; LiveData delivers the history list only while the
        // lifecycle owner is at least started.
        initObserver()
    }

    private fun initObserver() {
        // Each emitted list adds one failure header per draft. If a trendId is already mapped, a
        // second view is added and the map then points only at the new one, while the earlier view
        // stays in the container.
        provider.getHistoryTrend().observe(mLifeCycleOwner){
            // An exception stops the loop, but headers already added for earlier items stay in
            // place.
            try {
                for (itemMyVoice in it) {
                    val trendFailHeader = getTrendFailHeader(itemMyVoice)
                    mPublishHeaderMap[itemMyVoice.trendId] = trendFailHeader
                    val marginLayoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                    )
                    // 16 dp on each side, converted to pixels and truncated to Int; the same
                    // margins are built for every header this block adds.
                    marginLayoutParams.bottomMargin  = BannerUtils.dp2px(16f).toInt()
                    marginLayoutParams.topMargin  = BannerUtils.dp2px(16f).toInt()
                    marginLayoutParams.marginStart = BannerUtils.dp2px(16f).toInt()
                    marginLayoutParams.marginEnd = BannerUtils.dp2px(16f).toInt()
                    // Each item goes to index 0, so for a list [A, B] B ends above A, and B is
                    // also the later key in the map.
                    mTrendStatusHeaderView.addView(trendFailHeader, 0, marginLayoutParams)
                }
            }catch (e:java.lang.Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * 事件处理判断
     */
    private fun isValideEvent(event: TrendNotificationEvent):Boolean {
        // The answer comes only from provider.isMe(); the event's contents play no part, so when
        // it returns false every event is dropped.
        return provider.isMe()
    }

    /**
     * Scans the map in insertion order and overwrites the result at each failure header, so it
     * returns the last failure key in map order, or null when none is mapped; e.g. {1: publishing,
     * 2: failure, 3: failure} yields 3.
     */
    fun getFirstFailureTrendId(): Long? {
        var firstFailureTrendId :Long ? = null
        mPublishHeaderMap.forEach{
            if(it.value is TrendPublishFailureLayout){
                firstFailureTrendId = it.key
            }
        }
        return firstFailureTrendId
    }

    private fun getTrendFailHeader(myVoiceNews:MyVoiceNews): TrendPublishFailureLayout {
        val trendPublishFailureLayout = TrendPublishFailureLayout(context)
        trendPublishFailureLayout.setMyVoiceNews(myVoiceNews)
        // Every failure header gets the same three actions, each keyed by the draft's trendId.
        trendPublishFailureLayout.setOnOperateListener(object :TrendPublishFailureLayout.OnOperateListener{
            override fun onDeleteTrend(myVoiceNews: MyVoiceNews) {
                // The delete work is handed to the host's confirmation dialog as a callback; in
                // this block the header is removed only when a DELETE event for that trendId
                // arrives.
                provider.sureDeleteDialog {
                    ZYUmsAgentUtil.onEvent("EVENT_MOMENT_DRAFT_DELETE_CLICK",
                        "momentId", myVoiceNews.trendId,
                        "momentType", "soundrecord",
                        "titleName", myVoiceNews.newsContent,
                        "voiceDuration", myVoiceNews.voiceTime)
                    ModuleServiceUtil.RecordService.module.removeNews(myVoiceNews.trendId)
                }
            }

            override fun onJumpEditRecordPage(myVoiceNews: MyVoiceNews) {
                // Editing is refused while a mini party, a pairing meet room or a group space is
                // active, checked in that order; the first match shows a toast and returns before
                // the analytics event and navigation.
                when {
                    ModuleServiceUtil.LiveService.module.isMiniPartyActive()-> {
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                        return
                    }
                    ModuleServiceUtil.LiveService.module.isParingMeetRoom()-> {
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                        return
                    }
                    ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()-> {
                        ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                        return
                    }
                }
                ZYUmsAgentUtil.onEvent("EVENT_MOMENT_DRAFT_EDIT_CLICK")
                NavActivityUtils.startRecordVoiceActivity(
                    context,
                    "me_rerecord",
                    myVoiceNews.trendId
                )
            }

            override fun onReReleasse(myVoiceNews: MyVoiceNews) {
                // Re-release starts with no confirmation; any header change that follows comes
                // only through later events.
                ModuleServiceUtil.RecordService.module.reReleaseNews(myVoiceNews.trendId)
            }
        })
        return trendPublishFailureLayout
    }

    private fun getPublishingHeader(myVoiceNews: MyVoiceNews): TrendPublishingLayout {
        // Publishing headers get no action listener, so they only show the draft and its progress.
        val trendPublishingLayout = TrendPublishingLayout(context)
        trendPublishingLayout.setMyVoiceNews(myVoiceNews)
        return trendPublishingLayout
    }

    override fun onCreate() {
        super.onCreate()
        // The isRegistered check avoids the EventBus exception for registering the same subscriber
        // twice if onCreate runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the map is cleared. Later events then find no mapped header, so SUCCESS, DELETE and
        // the removal step of FAIL touch no view already in the container, and PROGRESS updates
        // nothing.
        mPublishHeaderMap.clear()
    }

    /**
     * Delivered on the main thread because the branches change the view hierarchy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendNotificationEvent(event: TrendNotificationEvent){
        if(isValideEvent(event).not()){
            Logz.d("不处理不是自己的事件")
            return
        }
        // The trendId keys every lookup below; ids never mapped are ignored except by ADD and
        // FAIL, which create headers.
        val trendId = event.mMyVoiceNews.trendId
        when(event.mStatus){
            TrendNotificationEvent.Status.ADD->{
                val mMyVoiceNews = event.mMyVoiceNews
                val publishingHeader = getPublishingHeader(mMyVoiceNews)
                Logz.d("增加草稿ADD:得到一个发布中的View")
                val marginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                marginLayoutParams.bottomMargin  = BannerUtils.dp2px(16f).toInt()
                marginLayoutParams.topMargin  = BannerUtils.dp2px(16f).toInt()
                marginLayoutParams.marginStart = BannerUtils.dp2px(16f).toInt()
                marginLayoutParams.marginEnd = BannerUtils.dp2px(16f).toInt()
                // Added at the top and then mapped, so later PROGRESS, SUCCESS, FAIL and DELETE
                // events for this trendId can find it.
                mTrendStatusHeaderView.addView(publishingHeader, 0 , marginLayoutParams)
                mPublishHeaderMap[trendId] = publishingHeader
                // postValue hands the value to observers on the main thread later, not within this
                // call.
                provider.onPublishTrendStatus().postValue(PostWrapper(TrendNotificationEvent.Status.ADD, true))
            }
            // 成功后移除动态列表对应的值
            TrendNotificationEvent.Status.SUCCESS -> {
                Logz.d("增加草稿SUCCESS:找到要移除的草稿View %s", trendId)
                val view = mPublishHeaderMap[trendId]
                if (view != null) {
                    mTrendStatusHeaderView.removeView(view)
                    mPublishHeaderMap.remove(trendId)
                }
                // The host is told of success and the toast shows even when no header was mapped
                // for this trendId.
                provider.onPublishTrendStatus().postValue(PostWrapper(TrendNotificationEvent.Status.SUCCESS, true))
                ResUtil.getString(R.string.上传成功).toast()
            }
            // 发布中
            TrendNotificationEvent.Status.PROGRESS -> {
                // Both values are scaled by 100 and truncated, e.g. progress 0.355 and maxProgress
                // 1.0 give setProgress(35, 100); if the mapped header is a failure layout or
                // absent, the as? cast yields null and nothing happens.
                Logz.d("增加草稿PROGRESS:%s %s %s", event.progress, event.maxProgress, trendId)
                (mPublishHeaderMap[trendId] as? TrendPublishingLayout)?.setProgress(
                    (event.progress * 100).toInt(),
                    (event.maxProgress * 100).toInt()
                )
            }
            // 添加 发布失败布局
            TrendNotificationEvent.Status.FAIL -> {
                Logz.d("增加草稿FAIL")
                // 移除发布中的布局
                val view = mPublishHeaderMap[trendId]
                // Whatever header is mapped, publishing or failure, is removed first, so a
                // repeated FAIL replaces the failure header instead of stacking a second one.
                if (view != null) {
                    Logz.d("增加草稿FAIL:移除正在发布的header")
                    mTrendStatusHeaderView.removeView(view)
                    mPublishHeaderMap.remove(trendId)
                }

                val mMyVoiceNews = event.mMyVoiceNews
                val trendFailHeader= getTrendFailHeader(mMyVoiceNews)
                Logz.d("增加草稿FAIL:增加失败布局 %s", trendId)
                val marginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                marginLayoutParams.bottomMargin  = BannerUtils.dp2px(16f).toInt()
                marginLayoutParams.topMargin  = BannerUtils.dp2px(16f).toInt()
                marginLayoutParams.marginStart = BannerUtils.dp2px(16f).toInt()
                marginLayoutParams.marginEnd = BannerUtils.dp2px(16f).toInt()
                mTrendStatusHeaderView.addView(trendFailHeader, 0 , marginLayoutParams)
                // Remove-then-put moves this trendId to the end of the map, which is the last
                // entry getFirstFailureTrendId checks.
                mPublishHeaderMap[trendId] = trendFailHeader
                // Unlike ADD and SUCCESS, a failure posts nothing to onPublishTrendStatus; only
                // the toast reports it.
                ResUtil.getString(R.string.上传失败).toast()
            }
            // 删除草稿时移除对应的布局
            TrendNotificationEvent.Status.DELETE->{
                Logz.d("增加草稿DELETE")
                // Removes a header of either kind; the host is not notified of a delete.
                val view = mPublishHeaderMap[trendId]
                if (view != null) {
                    Logz.d("增加草稿DELETE:找到要移除的草稿View %s", trendId)
                    mTrendStatusHeaderView.removeView(view)
                    mPublishHeaderMap.remove(trendId)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Supplied by the host: the draft history to show, whether the page belongs to the current
     * user, the channel that receives ADD and SUCCESS reports, and a confirmation dialog given the
     * delete work as a callback.
     */
    interface IProvider {
        fun  getHistoryTrend(): MutableLiveData<List<MyVoiceNews>>
        fun  isMe():Boolean
        fun onPublishTrendStatus():MutableLiveData<PostWrapper<TrendNotificationEvent.Status>>
        fun sureDeleteDialog(invoke: () -> Unit)
    }
}
