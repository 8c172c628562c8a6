// Stand-in for the Rong push library's io.rong.pushperm.perm.PermissionType (no registry serves the SDK).
package io.rong.pushperm.perm;

public enum PermissionType {
    PERM_AUTO_START, PERM_NOTIFICATION, PERM_NO_CLEAN
}
