// Stand-in for part of the Agora FPA proxy SDK (io.agora.fpa.proxy), which no registry serves;
// the tree holds the rest of the package. Only the members its callers use.
package io.agora.fpa.proxy;

public enum LogLevel {
    LOG_NONE(0), LOG_INFO(1), LOG_WARN(2), LOG_ERROR(4), LOG_FATAL(8);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
