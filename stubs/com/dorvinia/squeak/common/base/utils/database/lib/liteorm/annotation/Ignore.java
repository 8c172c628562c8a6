// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field that is not stored. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
