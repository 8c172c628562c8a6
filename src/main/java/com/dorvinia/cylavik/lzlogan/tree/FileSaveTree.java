/*
 * Tree that persists log entries as LogzLmmapProto records through Logan. configer rebuilds its
 * configuration on each call from the app-level save flag and minimum level in Logz's shared
 * configuration. The synchronized log method needs a non-empty tag and message, then hands the
 * proto to writeLogProto2File. That method further requires non-empty proto content and the Logan
 * init flag before calling Logan.w.
 */
package com.dorvinia.cylavik.lzlogan.tree;

import android.text.TextUtils;

import com.dianping.logan.Logan;
import com.dianping.logan.protocol.LogzLmmapProto;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.lzlogan.base.Tree;
import com.dorvinia.cylavik.lzlogan.config.ILogzConfig;
import com.dorvinia.cylavik.lzlogan.config.LogzConfiger;

/**
 * 文件写入Tree
 */
public class FileSaveTree extends Tree {

    private final static String MSG_KEY_MSG = "log_msg";
    private final static String MSG_KEY_TAG = "log_tag";
    private final static String MSG_KEY_TYPE = "log_type";

    /**
     * 获取配置
     * @return 返回具体的VO
     */
    @Override
    protected ILogzConfig configer() {
        // A new LogzConfiger on each call reads the current app save flag and level, so changes to
        // them apply at the next check.
        return new LogzConfiger()
                .configAllowLog(Logz.getLogConfiger().getAppConfigSave())
                .configMimLogLevel(Logz.getLogConfiger().getAppConfigLevel());
    }

    /**
     * 真正的标签调用
     * @param priority 级别
     * @param tag 外层调用的tag
     * @param message 消息
     */
    @Override
    protected synchronized void log(final int priority,
                           final String tag,
                           final String message,
                           final LogzLmmapProto proto) {
        // Tag and message are only checked here; what gets written comes entirely from proto.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            writeLogProto2File(proto);
        }
    }

    /**
     * 写入本地
     * @param proto protobuffer写入
     */
    private void writeLogProto2File(LogzLmmapProto proto) {
        if (proto != null && !TextUtils.isEmpty(proto.getContent())&& Logz.getLogConfiger().getMeituLoganInit()){
            try {
                // Any exception from the write is turned into a string and passed to Logz.e
                // instead of reaching the caller.
                Logan.w(proto);
            }catch (Exception e){
                Logz.e(e.toString());
            }
        }
    }
}
