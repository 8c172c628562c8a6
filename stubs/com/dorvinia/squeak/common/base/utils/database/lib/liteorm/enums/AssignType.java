// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums;

/** Who gives a primary key its value: the caller, or SQLite's AUTOINCREMENT. */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
