package com.dorvinia.squeak.common.base.cobubs;

import androidx.recyclerview.widget.RecyclerView;

/**
 * describe 根据滑动动作获取显示item范围的接口
 */
public interface OnExposedEventItemRangeListener {
    /**
     * 数据变动事件
     */
    int DATA_CHANGED_EVENT = 1;

    /**
     * 滚动事件(滚动一次)
     */
    int SCROLLED_EVENT = 2;

    /**
     * 生命周期事件
     */
    int LIFECYCLE_EVENT = 3;

    /**
     * 获取Header布局的个数(用于缺省页显示)
     */
    int getHeaderLayoutCount();

    /**
     * 获取其它布局的个数(可用作缺省页显示)
     */
    int getOtherLayoutCount();

    /**
     * 获取数据的个数
     */
    int getDataCounts();

    /**
     * 获取每个item的曝光事件,根据具体情况发射曝光事件
     *
     * @param recyclerView 列表
     * @param position     item的下标
     * @param eventState   事件状态
     *                     {@value OnExposedEventItemRangeListener#DATA_CHANGED_EVENT}
     *                     {@value OnExposedEventItemRangeListener#SCROLLED_EVENT}
     *                     {@value OnExposedEventItemRangeListener#LIFECYCLE_EVENT}
     * @return 返回是否处理过此item的事件同一个生命周期只能发送同一个事件{@code true}处理过
     */
    boolean onExposeItemPostion(RecyclerView recyclerView, int position, int eventState);

    /**
     * 当上次曝光事件未上报,而再次遇到此item时,需要处理此item的曝光事件
     *
     * @param recyclerView 列表
     * @param position     item的下标
     * @param eventState   事件状态
     *                     {@value OnExposedEventItemRangeListener#DATA_CHANGED_EVENT}
     *                     {@value OnExposedEventItemRangeListener#SCROLLED_EVENT}
     *                     {@value OnExposedEventItemRangeListener#LIFECYCLE_EVENT}
     */
    void onExposeItemPostionRepeat(RecyclerView recyclerView, int position, int eventState);
}
