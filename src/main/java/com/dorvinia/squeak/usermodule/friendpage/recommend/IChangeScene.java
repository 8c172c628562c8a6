/*
 * Callbacks that switch a page between its detail and avatar views, or close it.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend;

public interface IChangeScene {
    /**
     *取消展示整个页面
     */
    void dismissView();
    /**
     * 切换到显示详情页
     */
    void changeShowDetail();
    /**
     * 切换到显示头像页
     */
    void changeShowAvatar();

}
