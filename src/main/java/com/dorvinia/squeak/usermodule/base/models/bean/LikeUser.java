/*
 * Holds a User together with three boolean flags describing that user's state in a follow list.
 */
package com.dorvinia.squeak.usermodule.base.models.bean;

import com.dorvinia.squeak.common.base.utils.database.db.User;

/**
 * object: 关注用户实体
 */
public class LikeUser {
    public User user;

    public boolean isEachLike;
    public boolean isNewFans;
    public boolean isRoomActive;
}
