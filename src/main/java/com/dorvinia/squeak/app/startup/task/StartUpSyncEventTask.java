package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

/**
 * A user who is logged in at start gets the server's sync info (switches and dynamic settings).
 */
public class StartUpSyncEventTask extends Task {

    @Override
    public boolean run() {
        if (ZySessionDbHelper.getSession().hasSession()) {
            RequestSyncServerInfoUtils.requestAllSyncServerInfo();
        }
        return true;
    }

    @Override
    public String toString() {
        return "StartUpSyncEvent";
    }
}
