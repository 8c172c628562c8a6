/*
 * ILog backend that writes through android.util.Log. Each level uses the first argument as tag and
 * the last as message, and ignores the file, function, line and numeric fields. Flushing, closing
 * and setting the level do nothing.
 */
package com.zentezo.im5.mlog;

import android.content.Context;
import android.util.Log;

public class LogImpl implements ILog {

    @Override
    public void init(Context context) {

    }

    @Override
    public void logV(String s, String s1, String s2, int i, int i1, long l, long l1, String s3) {
        Log.v(s, s3);
    }

    @Override
    public void logI(String s, String s1, String s2, int i, int i1, long l, long l1, String s3) {
        Log.i(s, s3);
    }

    @Override
    public void logD(String s, String s1, String s2, int i, int i1, long l, long l1, String s3) {
        Log.d(s, s3);
    }

    @Override
    public void logW(String s, String s1, String s2, int i, int i1, long l, long l1, String s3) {
        Log.w(s, s3);
    }

    @Override
    public void logE(String s, String s1, String s2, int i, int i1, long l, long l1, String s3) {
        Log.e(s, s3);
    }

    @Override
    public void logF(String s, String s1, String s2, int i, int i1, long l, long l1, String s3) {

    }

    @Override
    public int getLogLevel() {
        // Fixed value; setLogLevel never changes it.
        return 0;
    }

    @Override
    public void setLogLevel(int i) {

    }

    @Override
    public void appenderFlush(boolean b) {

    }

    @Override
    public void close() {

    }
}
