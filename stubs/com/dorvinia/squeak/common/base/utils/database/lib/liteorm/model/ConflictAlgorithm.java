// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model;

/** SQLite's ON CONFLICT clause of an INSERT or UPDATE. */
public enum ConflictAlgorithm {
    None(" "),
    Rollback(" OR ROLLBACK "),
    Abort(" OR ABORT "),
    Fail(" OR FAIL "),
    Ignore(" OR IGNORE "),
    Replace(" OR REPLACE ");

    private final String algorithm;

    ConflictAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
