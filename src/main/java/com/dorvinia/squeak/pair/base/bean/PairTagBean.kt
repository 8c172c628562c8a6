/*
 * Holds one pairing filter tag: type 1 uses sex and age, type 2 uses distance, and each secondary
 * constructor fills the fields its type does not use with their defaults.
 */
package com.dorvinia.squeak.pair.base.bean

data class PairTagBean(
    val type: Int, //1. 性别和年龄, 2:距离
    val sex: Int = -1, //-1 不限 1: 男生 2:女生
    val age: String = "" ,//年龄区间
    val distance: String = "",//距离 如: 50m,100m,1km
) {

    constructor(type: Int, sex: Int, age: String) : this(type, sex, age, "")

    constructor(type: Int, distance: String) : this(type, -1, "", distance)

    companion object {
        const val TYPE_SEX = 1
        const val TYPE_DISTANCE = 2

        const val SEX_BOY = 1
        const val SEX_GIRL = 2
    }
}
