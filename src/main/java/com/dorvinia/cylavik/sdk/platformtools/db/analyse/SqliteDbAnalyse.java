/*
 * Tracks open cursors and open transactions for sqlite monitoring, doing the bookkeeping on one
 * background HandlerThread. getInstance lazily creates the single instance, whose constructor
 * starts that thread and binds the shared handler to it. getNewCursor, startTransactionCount and
 * endTransactionCount each post a runnable to that handler. The runnables add records, prune
 * closed cursors or matching transactions, and build a text listing of what is still open. The
 * transaction counter is changed on the caller's thread before posting, while the queues and the
 * cursor high-water mark are touched only inside posted runnables.
 */
package com.dorvinia.cylavik.sdk.platformtools.db.analyse;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * sqlite性能监控
 */
public class SqliteDbAnalyse implements SqliteDbAnalyseDo{

    /**
     * Volatile so the unsynchronized first null check in getInstance sees either null or a fully
     * constructed instance.
     */
    private static volatile SqliteDbAnalyse singleton;

    /**
     * Double-checked locking means only the first caller takes the lock and creates the instance,
     * and with it the background thread.
     */
    public static SqliteDbAnalyse getInstance() {
        if (singleton == null) {
            synchronized (SqliteDbAnalyse.class) {
                if (singleton == null) {
                    singleton = new SqliteDbAnalyse();
                }
            }
        }
        return singleton;
    }

    /**
     * Every access to the two queues and to mMaxCursorSize happens in runnables posted here, so
     * they run one at a time on the single looper thread.
     */
    private static Handler aAnalyseHandler;
    private ConcurrentLinkedQueue<CursorModel> mCursorList = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<TransModel> mTransList = new ConcurrentLinkedQueue<>();
    private volatile int mTransactionCount = 0;
    /**
     * Highest number of live cursors seen after pruning; a listing is rebuilt only when the
     * current count reaches it.
     */
    private int mMaxCursorSize = 0;

    private SqliteDbAnalyse() {
        // The thread must be started before getLooper, which returns no looper for a thread that
        // is not alive.
        HandlerThread handleThread = new HandlerThread("SqliteDbAnalyse");
        handleThread.start();
        aAnalyseHandler = new Handler(handleThread.getLooper());
    }

    @Override
    public void getNewCursor(final String query, final Cursor cursor) {
        aAnalyseHandler.post(new Runnable() {
            @Override
            public void run() {
                mCursorList.add(new CursorModel(cursor, query));
                // With a single record there is nothing to compare, so pruning and the listing are
                // skipped.
                if (mCursorList.size() <= 1) {
                    return;
                }
                Iterator<CursorModel> iterator = mCursorList.iterator();
                while (iterator.hasNext()) {
                    CursorModel cursorModel = iterator.next();
                    // Removes records whose cursor is missing or already closed, so the size below
                    // counts only cursors still open.
                    if (cursorModel == null || cursorModel.mCursor == null || cursorModel.mCursor.isClosed()) {
                        iterator.remove();
                    }
                }

                final int cursorSizeNow = mCursorList.size();
                // Example: with a max of 3, pruning down to 2 returns here, while exactly 3
                // passes, keeps the max at 3 and rebuilds the listing.
                if (cursorSizeNow < mMaxCursorSize) {
                    return;
                }
                mMaxCursorSize = cursorSizeNow;
                Iterator<CursorModel> it = mCursorList.iterator();
                StringBuilder result = new StringBuilder();
                while (it.hasNext()) {
                    CursorModel cursorModel = it.next();
                    result.append(" \n ");
                    result.append(cursorModel.mTableOrSql);
                }
            }
        });
    }

    @Override
    public void closeCursor() {

    }

    @Override
    public void startTransactionCount(final Class cls, final String op) {
        // Counted on the caller's thread at call time, not when the posted runnable runs.
        mTransactionCount++;
        aAnalyseHandler.post(new Runnable() {
            @Override
            public void run() {
                mTransList.add(new TransModel(cls, op));
                if (mTransList.size() <= 1) {
                    return;
                }
                Iterator<TransModel> it = mTransList.iterator();
                StringBuilder result = new StringBuilder();
                while (it.hasNext()) {
                    TransModel transModel = it.next();
                    result.append(" \n ");
                    result.append(" className is ");
                    result.append(transModel.className);
                    result.append(" ,op is ");
                    result.append(transModel.op);
                }
            }
        });
    }

    @Override
    public void endTransactionCount(final Class cls, final String op) {
        // Every record whose class name equals cls.getSimpleName() and whose op matches is
        // removed, so two identical starts are both cleared by one end.
        mTransactionCount--;
        aAnalyseHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<TransModel> iterator = mTransList.iterator();
                while (iterator.hasNext()) {
                    TransModel transModel = iterator.next();
                    if (transModel.className.equals(cls.getSimpleName())
                            && op.equals(transModel.op)) {
                        iterator.remove();
                    }
                }
            }
        });
    }
}
