package com.dorvinia.squeak.base.base.space.lifecycle;

import java.util.Map;

/**
 * The minimize stage of {@link GroupSpaceLifecycleObserver}. Declared in Java so that the map is a
 * platform type: observers take it as Map<String, Any?>, Map<String, Any> or MutableMap<String, Any>.
 */
public interface GroupSpaceMinimizeObserver {

    /**
     * 启动最小化阶段
     *
     * @param minimizeCode 最小化事件类型
     * @param saveStateMap 需要额外透传,map 缓存为 hashMap 的实现
     */
    void onSpaceMinimize(MinimizeCode minimizeCode, Map<String, Object> saveStateMap);

    /**
     * 结束最小化阶段
     *
     * 恢复房间 UI
     */
    void onSpaceRestoreFromMinimize(MinimizeCode minimizeCode, Map<String, Object> saveStateMap);
}
