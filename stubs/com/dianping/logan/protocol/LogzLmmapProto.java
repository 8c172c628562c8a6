// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: one log record.
package com.dianping.logan.protocol;

public class LogzLmmapProto {
    public int threadId;
    public String content;
    public String threadName;
    public long time;
    public int flag;
    public boolean main;

    public String getContent() {
        return content;
    }
}
