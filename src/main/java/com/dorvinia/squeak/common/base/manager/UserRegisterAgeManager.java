/*
 * Holds one static, mutable age value initialised to -1; the constructor does nothing.
 */
package com.dorvinia.squeak.common.base.manager;

/**
 * 后端用户注册时根据用户生日算岁数
 */
public class UserRegisterAgeManager {

    public static int AGE = -1;

    public UserRegisterAgeManager(){

    };

}
