package com.dorvinia.squeak.common.base.utils;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.squeak.base.base.utils.ShowUtils;

/**
 * Toasts for the answers of scene requests.
 */
public class ToastUtils {

    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            ShowUtils.toast(text);
        }
    }

    /**
     * A failed scene: its error message, or the no-network hint when it has none.
     */
    public static void showFailToastForScene(BaseSceneWrapper.SceneException e) {
        if (e != null && !TextUtils.isEmpty(e.errMsg)) {
            ShowUtils.toast(e.errMsg);
        } else {
            ShowUtils.toastNoNetHint();
        }
    }
}
