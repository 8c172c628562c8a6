/*
 * Maps an action bit to a permission level by testing it against per-level bit masks read from
 * AppConfig.
 */
package com.dorvinia.cylavik.sdk.platformtools.config;

/**
 * 权限接口类
 * 
 */
public class AuthUtils {
    /**
     * 权限级别
     * 
     */
    public interface Levels {
        int LEVEL_0 = 0;
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
    }

    /**
     * 权限定义
     * 
     */
    public interface AuthAction {
        /**
         * Each action is one distinct bit, so several actions can be combined with | into one
         * mask.
         */
        int ACTION_1 = 0x00000001;
        int ACTION_2 = 0x00000002;
        int ACTION_3 = 0x00000004;
        int ACTION_4 = 0x00000008;
        int ACTION_5 = 0x00000010;
        int ACTION_6 = 0x00000020;
        int ACTION_7 = 0x00000040;
        int ACTION_8 = 0x00000080;
        int ACTION_9 = 0x00000100;
        int ACTION_10 = 0x00000200;
        int ACTION_11 = 0x00000400;
        int ACTION_12 = 0x00000800;
    }

    /**
     * 返回配置中包含该权限的最高级别，没有则为 LEVEL_0。
     */
    static int getAuthLevel(int iAction) {

        // Level 3 is tested before 2 and 1, so an action found in several masks gets the highest
        // level. For example, ACTION_3 (0x4) with a level-3 mask of 0x1 and a level-2 mask of 0x6
        // returns LEVEL_2.
        if ((AppConfig.getInstance().getAuthConfigLevel_3() & iAction) > 0)
            return Levels.LEVEL_3;
        if ((AppConfig.getInstance().getAuthConfigLevel_2() & iAction) > 0)
            return Levels.LEVEL_2;
        if ((AppConfig.getInstance().getAuthConfigLevel_1() & iAction) > 0)
            return Levels.LEVEL_1;
        return Levels.LEVEL_0;
    }
}
