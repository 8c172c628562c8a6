/*
 * Trend actions, each paired with a fixed integer code from 0 to 5.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean

 enum class TrendOption(val option: Int) {
     LISTENER(0), SHARE(1), LIKE(2), UNLIKE(3), PLAY(4), STOP_PLAY(5);
}
