/*
 * Wraps a seat that may be absent as a list item, and supplies a sequence of seat background
 * colour resources. The item's view type is TYPE_MIC whenever a seat is present, and otherwise the
 * type given at construction.
 */
package com.dorvinia.squeak.live.groupspace.entity

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf

class GroupSpaceSeatWrap(var spaceSeat: ZYSpaceModelPtlbuf.SpaceSeat?, var type: Int) : MultiItemEntity {
    var position: Int? = null

    /**
     * A non-null seat always yields TYPE_MIC, so `type` only matters for empty slots such as
     * invite or skeleton placeholders.
     */
    override fun getItemType(): Int {
        if (spaceSeat == null) {
            return type
        }
        return TYPE_MIC
    }

    companion object {
        //正常邀请占位
        const val TYPE_INVITE = 0

        //正常上麦占位
        const val TYPE_MIC = 1

        //骨架占位
        const val TYPE_SKELETON = 2

        //占位背景图片颜色集合
        private val bgColors = listOf(
                R.color.color_seat_random1,
                R.color.color_seat_random2,
                R.color.color_seat_random3,
                R.color.color_seat_random4,
                R.color.color_seat_random5,
                R.color.color_seat_random6
        )

        fun getRandomBgColorList(): List<Int> {
            val list = mutableListOf<Int>();
            val tempList = bgColors.toMutableList()
            // Runs 50 times, so the result holds 50 colours. Each colour is used once per pass of
            // six draws before the pool refills, so no colour repeats within a block of six.
            for (index in 50 until 100) {
                //如果临时数组已经没有了随机颜色元素，那么就加入所有元素之后再次随机获取
                if (tempList.isEmpty()) {
                    tempList.addAll(bgColors)
                }
                val item = tempList.random()
                list.add(item)
                //防止重复出现的，所以随机一次之后就删除
                tempList.remove(item)
            }
            return list
        }
    }
}
