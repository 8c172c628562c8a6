package com.dorvinia.squeak.common.base.utils.database.dao.user;

import com.dorvinia.squeak.common.base.utils.database.db.UsersRelationLabel;

/**
 * The relation label store as RelationLabelDao offers it: the label of one ordered user pair.
 */
public interface IRelationLabelHandle {

    UsersRelationLabel getRelationByUid(long aUserId, long bUserId);

    void saveRelationLabel(UsersRelationLabel usersRelationLabel);
}
