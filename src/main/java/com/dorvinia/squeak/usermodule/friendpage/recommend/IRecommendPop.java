/*
 * Lets callers close the recommend popup and ask which of its views is showing.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend;

public interface IRecommendPop {
    /**
     * 关闭推荐页面
     */
    void dismiss();


    Boolean isShow();
    Boolean isShowDetail();
    Boolean isShowAvatar();
}
