// Stand-in for MiPush (com.xiaomi.mipush.sdk), which no registry serves: a plain stand-in for a device without the MiPush service.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Never delivered here, since no service runs and every PushMessageReceiver callback is empty. In
 * MiPush, pushed messages and notifications reach the app as these.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String messageId;
    private String content;
    private String title;
    private String description;
    private int notifyId;
    private Map<String, String> extra = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", content=" + content + ", extra=" + extra + '}';
    }
}
