package com.dorvinia.squeak.common.base.bean

/**
 * Description: 定义的优先级
 * */
enum class Priority(val priority: Int) {

    /**
     * 最低优先级，用户可能无所触发但是会慢慢触发的请求
     * */
    LOW(1),

    /**
     * 正常的优先级，用户主动触发的，依赖服务器返回或者执行时间较长会出现等待的请求
     * */
    NORMAL(10),

    /**
     * 较高的优先级，点击进入首页或某个页面，用户操作直接触发并可能影响下一步骤的执行
     * */
    HEIGHT(50),

    /**
     * 最高优先级，并且需要立即执行的请求，或者具备独立性不依赖其他
     * */
    IMMEDIATELY(100)
}
