package com.dorvinia.squeak.common.base.event;

/**
 * A page came to the front: its name ("nav_tab", "chatroom", "party_list"), and for the tab page the
 * current tab (extra) and content tab index.
 */
public class ActivityResumeEvent {
    private final String currentPage;
    private Object extra;
    private int contentTabIndex;

    public ActivityResumeEvent(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getContentTabIndex() {
        return contentTabIndex;
    }

    public void setContentTabIndex(int contentTabIndex) {
        this.contentTabIndex = contentTabIndex;
    }
}
