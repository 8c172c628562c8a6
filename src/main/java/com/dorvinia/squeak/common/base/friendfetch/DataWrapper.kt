package com.dorvinia.squeak.common.base.friendfetch

/**
 * 数据包装类
 */
class DataWrapper<T>(val hasData:Boolean, val data:T)
