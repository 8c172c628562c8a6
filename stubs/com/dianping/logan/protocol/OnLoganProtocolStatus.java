// Stand-in for the Logan fork (com.dianping.logan), which no registry serves: status of Logan's
// file commands (open, write, flush).
package com.dianping.logan.protocol;

public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
