// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: work run on Logan's
// own thread once the records queued before it are written.
package com.dianping.logan.route;

public interface IFileArrangeCallback {
    void onArrangeFile();
}
