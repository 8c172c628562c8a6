/*
 * Room database holding group members and friends, kept as one process-wide instance. getInstance
 * builds it lazily under a lock using the application context. It then posts true to a LiveData if
 * the database file already exists, which UI code can observe through getDatabaseCreated.
 */
package com.dorvinia.squeak.common.base.utils.room

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dorvinia.squeak.common.base.friendfetch.db.FriendDao
import com.dorvinia.squeak.common.base.friendfetch.db.FriendEntity
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * At version 15 with destructive fallback, a version change without a matching migration drops and
 * recreates the tables, so stored rows are lost.
 */
@Database(entities = [LocalGroupMember::class, FriendEntity::class], version = 15, exportSchema = false)
abstract class AppDatabase: RoomDatabase() {

    /**
     * 群成员Dao
     */
    abstract fun groupMemberDao():GroupMemberDao

    abstract fun getFriendDao(): FriendDao

    //被创建后，需要通知，所以用MutableLiveData
    private val mIsDatabaseCreated = MutableLiveData<Boolean>()

    companion object {
        @VisibleForTesting
        val DATABASE_NAME = "zhiya-room.db"
        private var sInstance: AppDatabase? = null
        private fun buildDatabase(appContext: Context): AppDatabase {
            return Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                DATABASE_NAME
            ).addCallback(object : Callback() {
                // Only forwards to super; no seed data is written when the database is first
                // created.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                }
            })
                .fallbackToDestructiveMigration()
                .build()
        }

        // The application context keeps the instance from holding an Activity. Later calls return
        // the cached instance, so the created flag is posted only on the first build.
        fun getInstance(context: Context): AppDatabase {
            if (sInstance == null) {
                synchronized(AppDatabase::class.java) {
                    if (sInstance == null) {
                        sInstance = buildDatabase(context.applicationContext)
                        //这里是通知livedata数据更新，下面就会收到，并且更新ui层
                        sInstance?.updateDatabaseCreated(context.applicationContext)
                    }
                }
            }
            return sInstance!!
        }
    }

    private fun updateDatabaseCreated(context: Context) {
        // Room opens the database lazily, so on a first install the file may not exist yet at this
        // point and nothing is posted.
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated()
        }
    }

    private fun setDatabaseCreated() {
        // postValue can be called from any thread; observers receive true on the main thread.
        mIsDatabaseCreated.postValue(true)
    }

    /**
     * 返回这个liveData给ui层以便更新
     * @return
     */
    fun getDatabaseCreated(): LiveData<Boolean> {
        return mIsDatabaseCreated
    }
}
