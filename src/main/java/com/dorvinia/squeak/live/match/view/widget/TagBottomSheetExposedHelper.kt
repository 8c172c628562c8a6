/*
 * Reports each tag item of a RecyclerView list to analytics at most once, tracking reported
 * adapter positions in mExposedSet until clearExposedSet empties it. Two paths feed the same set:
 * exposeHome reports the first recommendCount items in one pass, and onExposeItemPostion reports
 * single positions from the base visibility helper. Positions below recommendCount use source
 * TAG_TYPE_HOME; later ones use mSource, which the companion factories set to the home-list or
 * room-list value. For home-source jump-type tags, a second content exposure event is sent when a
 * positive partyId is parsed from the tag's action JSON.
 */
package com.dorvinia.squeak.live.match.view.widget

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemVisibleHelper
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.match.block.SearchTopicBlock
import com.dorvinia.squeak.live.meet.bean.MeetTopicItemBean
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import java.util.HashSet

import org.json.JSONObject

/**
 * description  标签BottomSheet列表曝光helper
 */
class TagBottomSheetExposedHelper(
    recyclerView: RecyclerView?,
    adapter: LzMultiItemQuickAdapter<MeetTopicItemBean>,
    lifecycle: Lifecycle?,
    recommendCount: Int
) : RecyclerViewItemVisibleHelper() {

    val recyclerView: RecyclerView?
    val adapter: LzMultiItemQuickAdapter<MeetTopicItemBean>
    val lifecycle: Lifecycle?
    private var mIsExposed = false
    /**
     * Adapter positions already reported; both exposure paths check and add to it, so a position
     * reports once per clear.
     */
    private val mExposedSet = HashSet<Int>()
    /**
     * Positions below this count are the recommended slots; the room factory passes 0, so no
     * position counts as recommended there.
     */
    var recommendCount = 0
    /**
     * Source for positions past the recommended slots; empty unless set by a factory.
     */
    var mSource = ""

    private fun expose(
        bean: ZYPartyModelPtlbuf.VoiceMatchTag,
        source: String,
        pos: Int
    ) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_TAGLIST_EXPOSURE",
            "tag", bean.title,
            "tagId", bean.voiceMatchTagId,
            "source", source,
            "tagType", bean.keyWord?.source,
            true
        )
        // Example: recommendCount 3 and position 2 give source TAG_TYPE_HOME, so a tag of type 6
        // there qualifies; room-list sources never do.
        if ((source == TAG_TYPE_HOME_LIST || source == TAG_TYPE_HOME) &&
            ((bean.type in SearchTopicBlock.TYPE_KEYWORD_JUMP) || bean.type == 6)
        ) {
            // 跳转类标签，解析partyId上报内容曝光
            val title: Any = bean.title
            var partyId = 0L
            // The action is JSON whose "extraData" string is itself JSON holding "partyId"; a
            // missing key yields an empty string that fails toLong, and any failure leaves partyId
            // at 0.
            try {
                val extraData = JSONObject(bean.keyWord?.action).getString("extraData")
                val stringPartyId = JSONObject(extraData).optString("partyId")
                partyId = stringPartyId.toLong()
            } catch (ignore: Throwable) {
            }
            // Only a positive parsed id sends the content event; position is reported 1-based, so
            // adapter position 0 is sent as 1.
            if (partyId > 0L) {
                Logz.d("跳转标题为:$title,partyId=$partyId,位置为:${pos + 1}")
                // 实时匹配语音首页
                ZYUmsAgentUtil.onEvent(
                    "ContentExposure",
                    "\$title", "实时匹配语音首页",
                    "page_business_type", "1vN",
                    "page_business_id", partyId,
                    "\$element_type", "路由标签",
                    "party_id", partyId,
                    "\$element_name", bean.title,
                    "position", pos + 1,
                    "report_json", "",
                    true
                )
            }
        }
    }

    /**
     * Marks the position before sending and returns true in every case.
     */
    override fun onExposeItemPostion(recyclerView: RecyclerView?, exposedPos: Int): Boolean {
        if (!isItemExposed(exposedPos)) {
            // adapter 未曝光 调用曝光
            val bean = getBean(exposedPos)
            // A null bean (position past itemCount or item without data) is not recorded, so the
            // same position can still be reported later.
            if (bean != null) {
                // 未曝光过
                mExposedSet.add(exposedPos)
                // 推荐位内的属于推荐，否则使用mSource
                expose(bean, if (exposedPos < recommendCount) TAG_TYPE_HOME else mSource, exposedPos)
            }
        }
        return true
    }

    private fun getBean(pos: Int): ZYPartyModelPtlbuf.VoiceMatchTag? {
        return if (pos < adapter.itemCount) {
            adapter.getItem(pos)?.data
        } else null
    }

    private fun isItemExposed(pos: Int): Boolean {
        return mExposedSet.contains(pos)
    }

    /**
     * Resets both the first-screen flag and the set, so a later exposeHome and later callbacks
     * report every position again.
     */
    fun clearExposedSet() {
        mIsExposed = false
        mExposedSet.clear()
    }

    /**
     * Runs once until clearExposedSet; the flag is set even when nothing was reported, such as
     * with an empty adapter.
     */
    fun exposeHome() {
        if (!mIsExposed) {
            // 未曝光 调用第一屏曝光
            val count =
                if (adapter.itemCount > recommendCount) recommendCount else adapter.itemCount
            // count is the smaller of itemCount and recommendCount: 10 items with recommendCount 4
            // report positions 0 to 3.
            for (pos in 0 until count) {
                val bean = getBean(pos)
                if (bean == null || isItemExposed(pos)) {
                    continue
                }
                mExposedSet.add(pos)
                expose(bean, TAG_TYPE_HOME, pos)
            }
            mIsExposed = true
        }
    }

    override fun getHeaderLayoutCount(): Int {
        return adapter.headerLayoutCount
    }

    override fun getOtherLayoutCount(): Int {
        // Uses the overridden header getter, so this is adapter headers plus footers.
        return headerLayoutCount + adapter.footerLayoutCount
    }

    override fun getDataCounts(): Int {
        return adapter.itemCount
    }

    /**
     * Repeat visibility of a position sends nothing.
     */
    override fun onExposeItemPostionRepeat(recyclerView: RecyclerView?, exposedPos: Int) {}

    fun register() {
        if (!isRegister) {
            super.register(recyclerView, 1, lifecycle)
        }
    }

    override fun unregister() {
        if (isRegister) {
            super.unregister()
        }
    }

    companion object {
        const val TAG_TYPE_HOME = "tag"
        const val TAG_TYPE_HOME_LIST = "tag_list"
        const val TAG_TYPE_ROOM_LIST = "roomTagList"

        fun getHomeInstance(
            recyclerView: RecyclerView?,
            adapter: LzMultiItemQuickAdapter<MeetTopicItemBean>,
            lifecycle: Lifecycle?,
            recommendCount: Int
        ): TagBottomSheetExposedHelper {
            // 首页标签
            return TagBottomSheetExposedHelper(recyclerView, adapter, lifecycle, recommendCount)
                .also {
                    it.mSource = TAG_TYPE_HOME_LIST
                }
        }

        fun getRoomInstance(
            recyclerView: RecyclerView?,
            adapter: LzMultiItemQuickAdapter<MeetTopicItemBean>,
            lifecycle: Lifecycle?
        ): TagBottomSheetExposedHelper {
            // 房间标签，没有推荐位
            return TagBottomSheetExposedHelper(recyclerView, adapter, lifecycle, 0)
                .also {
                    it.mSource = TAG_TYPE_ROOM_LIST
                }
        }

    }

    /**
     * Runs after the property initializers, so recommendCount's default 0 is replaced by the
     * constructor value.
     */
    init {
        this.recyclerView = recyclerView
        this.adapter = adapter
        this.lifecycle = lifecycle
        this.recommendCount = recommendCount
    }
}
