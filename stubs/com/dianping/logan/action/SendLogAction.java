// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: one file to upload.
package com.dianping.logan.action;

public class SendLogAction {
    /** 1: an app log file, 2: a zip of a third-party SDK's logs. */
    public int type;
    public String tag;
    public String uploadPath;
    public String name;
    public String syncId;
}
