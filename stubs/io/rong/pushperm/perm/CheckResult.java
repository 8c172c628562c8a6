// Stand-in for the Rong push library's result of a vendor permission check (no registry serves the SDK).
package io.rong.pushperm.perm;

public enum CheckResult {
    OPENED, CLOSED, NO_SUPPORT
}
