// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: the app's record of
// the log files, told when Logan deletes one and asked how often one was retried.
package com.dianping.logan.route;

public interface IFileModifyCallback {
    int onQueryFileRetryTime(String name, String path);

    void onSyncFileDelete(String fn, String path);

    void onSyncFileDeleteOnlyPath(String path);
}
