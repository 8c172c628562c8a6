/*
 * Int codes for group join verification, used by GroupScene.needCertification; the annotation is
 * kept only in source.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NeedCertificationEnum {
    int NONE = 0;
    int NEED_MANAGER_AGREE = 1;
    int NEED_AUTO_AGREE = 2;
    int NEED_ANSWER_QUESTION = 3;
}
