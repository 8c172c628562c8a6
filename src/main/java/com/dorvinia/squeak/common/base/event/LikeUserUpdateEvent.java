package com.dorvinia.squeak.common.base.event;

import com.dorvinia.squeak.common.base.utils.database.db.User;

/**
 * The relation to a user changed: removed as a friend, added as a friend, or blocked.
 */
public class LikeUserUpdateEvent {
    public static final int REMOVE = 1;
    public static final int ADD = 2;
    public static final int BLACK = 3;

    public User user;
    public int operate;

    public LikeUserUpdateEvent(User user, int operate) {
        this.user = user;
        this.operate = operate;
    }
}
