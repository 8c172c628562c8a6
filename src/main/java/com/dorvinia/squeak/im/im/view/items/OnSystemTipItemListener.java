/*
 * Callbacks from the clickable parts of a system tip message, one per action.
 */
package com.dorvinia.squeak.im.im.view.items;

/**
 * 系统提示消息里可点击部分的回调：举报、绿色提示、拉黑、去设置、群设置
 */
public interface OnSystemTipItemListener {
    void onClickBlock();

    void onClickReport();

    void onClickGreenTip();

    void onClickGoSetting();

    void onClickGroupSetting();
}
