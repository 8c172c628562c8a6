/*
 * Lets a view lock its visibility, with defaults that order hiding, locking and unlocking.
 */
package com.dorvinia.squeak.live.match.view.widget

/**
 *  在对view进行显隐操作时，可以上锁，避免因各种场景下被非预期的显隐切换
 */
interface VisibleGoneLock {
    fun setVisibleGoneAndLock() {
        setVisibleOverride(false)
        setVisibleGoneLock(true)
    }

    /**
     * The lock is released before the visible call, the reverse of setVisibleGoneAndLock.
     */
    fun setVisibleAndNoLock() {
        cancelVisibleLock()
        setVisibleOverride(true)
    }

    fun setVisibleGoneLock(isLock: Boolean)

    fun isVisibleGoneLock(): Boolean

    fun cancelVisibleLock() {
        setVisibleGoneLock(false)
    }

    fun setVisibleOverride(visible: Boolean)
}
