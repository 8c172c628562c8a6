package com.dorvinia.squeak.common.base.utils.database.dao.user;

import com.dorvinia.squeak.common.base.utils.database.db.User;

import java.util.List;

/**
 * The user store as UserDao (database) and UserManager (memory cache, then database) offer it.
 */
public interface IUserHandle {

    User getMineUserInfo();

    User getUserByUid(long uid);

    void insertNewUser(User user);

    void saveUser(User user);

    void saveUser(List<User> userList);

    void updateUser(User user);
}
