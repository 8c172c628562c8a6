/*
 * Tree that echoes log lines to Android logcat, taking its allow and level settings straight from
 * Logz's shared configuration. log drops entries whose tag or message is empty and forwards the
 * rest to LogOutput, which maps the priority onto the matching android.util.Log call. A tag given
 * to setTag is kept locally for getTag as well as handed to the base class.
 */
package com.dorvinia.cylavik.lzlogan.tree;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.logan.protocol.LogzLmmapProto;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.lzlogan.base.Tree;
import com.dorvinia.cylavik.lzlogan.config.ILogzConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地测试日志输出
 */
public class DebugTree extends Tree {

    private String mTag;
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    @Override
    public ITree setTag(String tag) {
        // Stored here as well as in the base class so that getTag can return it.
        mTag = tag;
        return super.setTag(tag);
    }

    public String getTag() {
        return mTag;
    }

    /**
     * 获取配置
     * @return 返回具体的VO
     */
    @Override
    protected ILogzConfig configer() {
        // Returns the shared configuration itself, unlike FileSaveTree, which builds its own from
        // the app-level settings.
        return Logz.getLogConfiger();
    }

    /**
     * 真正的标签调用
     * @param priority 级别
     * @param tag 外层调用的tag
     * @param message 消息
     */
    @Override
    protected void log(int priority,
                       String tag,
                       String message,
                       LogzLmmapProto proto) {
        // The proto argument is ignored here; only the tag and message reach logcat.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            LogOutput(priority, tag, message);
        }
    }

    protected void LogOutput(final int priority,
                             final String tag,
                             final String message) {
            // Log.DEBUG and any unrecognised value, for example 0 or 8, fall to the default branch
            // and are logged at debug level.
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, message);
                    break;
                case Log.INFO:
                    Log.i(tag, message);
                    break;
                case Log.WARN:
                    Log.w(tag, message);
                    break;
                case Log.ERROR:
                    Log.e(tag, message);
                    break;
                case Log.ASSERT://ASSERT当断言处理
                    Log.wtf(tag, message);
                    break;
                default:
                    Log.d(tag, message);
                    break;
            }
    }

}
