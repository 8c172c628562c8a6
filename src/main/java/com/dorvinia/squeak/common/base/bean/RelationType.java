/*
 * Three distinct int codes, 1 to 3, kept as constants on an annotation type.
 */
package com.dorvinia.squeak.common.base.bean;

public @interface RelationType {
    int LIKE_LIST = 1;     //好友关系列表
    int FANS_LIST = 2;     //粉丝列表
    int LIKE_EACH_OTHER_LIST = 3;   //互相关注列表
}
