/*
 * Serializes friend-list fetches from a FriendDataCenter behind one Mutex and pushes the results
 * to registered observers on the main thread. requestFriendData runs on Dispatchers.IO and fetches
 * a list, then an incremental list built from it, notifying observers after each step. clearData,
 * updateUserIfo and requestFriendDataSync take the same lock, so none of them overlaps a running
 * fetch. Observers are added and removed only on the main thread.
 */
package com.dorvinia.squeak.common.base.friendfetch

import android.os.Looper
import androidx.annotation.MainThread
import com.dorvinia.squeak.common.base.utils.database.db.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MyFriendListManager {
    private val mutex = Mutex()
    /**
     * Changed only after the main-thread check and iterated only inside Dispatchers.Main, so it is
     * only touched on one thread.
     */
    private var observerList = mutableListOf<FriendListObserver>()
    private val friendDataCenter = FriendDataCenter()

    @JvmStatic
    @MainThread
    @JvmOverloads
    fun requestFriendData(forceNet: Boolean = false) {
        GlobalScope.launch(Dispatchers.IO) {
            // A fetch is already running; skip this one.
            if (mutex.isLocked) {
                return@launch
            }
            mutex.withLock {
                val result = friendDataCenter.request(forceNet)
                // Observers get the full result first and the incremental one next, so each fetch
                // delivers two updates.
                withContext(Dispatchers.Main) {
                    observerList.forEach {
                        it.updateFriendData(result)
                    }
                }
                // Takes the first result as its input, so it must run after request.
                val inResult = friendDataCenter.incrementalRequest(result)
                withContext(Dispatchers.Main) {
                    observerList.forEach {
                        it.updateFriendData(inResult)
                    }
                }
            }
        }
    }

    fun clearData() {
        GlobalScope.launch(Dispatchers.IO) {
            mutex.withLock {
                friendDataCenter.clearData()
            }
        }
    }

    @MainThread
    fun registerObserve(autoFetch: Boolean = true, observer: FriendListObserver) {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("请求主线程调用registerObserve")
        }
        observerList.add(observer)
        // autoFetch defaults to true, so registering usually starts a fetch.
        if (autoFetch) {
            requestFriendData()
        }
    }

    suspend fun requestFriendDataSync(): List<FriendWrapperEntity> {
        mutex.withLock {
            val result = friendDataCenter.request()
            val inResult = friendDataCenter.incrementalRequest(result)
            // Entries flagged deleteFriend are dropped here, while the observer updates in
            // requestFriendData keep them.
            return inResult.filterNot { it.deleteFriend }
        }
    }

    @MainThread
    fun unRegisterObserve(observer: FriendListObserver) {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("请求主线程调用unRegisterObserve")
        }
        observerList.remove(observer)
    }

    fun updateUserIfo(user: User) {
        GlobalScope.launch(Dispatchers.IO) {
            mutex.withLock {
                friendDataCenter.updateUserInfo(user)
                requestFriendData()
            }
        }
    }
}
