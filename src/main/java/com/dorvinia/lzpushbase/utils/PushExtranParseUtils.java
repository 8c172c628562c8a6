/*
 * Copies the shared push fields "action", "groupId" and "channel" from an Intent's extras into a
 * new PushExtraBean. A field is copied only when its value is non-empty.
 */
package com.dorvinia.lzpushbase.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvinia.lzpushbase.bean.PushExtraBean;

/**
 * 描述:  解析推送的数据的辅助类
 */
public class PushExtranParseUtils {

    private static final String TAG = "PushExtranParseUtils";

    /**
     * 解析推送的公共内容,如通过intent进行传递的
     *
     */
    public static PushExtraBean parseCommonExtra(Intent content) {
        try {
            // A null intent returns null. An intent without extras still returns a non-null bean
            // with no fields set.
            if (content == null) {
                PushLogzUtil.logE(TAG, "parseCommonExtra:error intent == null");
                return null;
            }
            PushLogzUtil.logW("intent=" + content);
            PushLogzUtil.logW("intent.getExtras()=" + content.getExtras());
            Bundle bundle = content.getExtras();

            PushExtraBean extraBean = new PushExtraBean();

            if (bundle != null) {
                String action = bundle.getString("action");
                // TextUtils.isEmpty treats both null and "" as absent, so the bean keeps its own
                // value for that field.
                if (!TextUtils.isEmpty(action)){
                    extraBean.setActionString(action);
                }

                String groupId = bundle.getString("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    extraBean.setGroupId(groupId);
                }

                String channel = bundle.getString("channel");//channel，没有也不在解析
                if (!TextUtils.isEmpty(channel)) {
                    extraBean.setChannel(channel);
                }
            }
            return extraBean;
        }catch (Exception e){
            PushLogzUtil.logE(e);
        }
        return null;
    }
}
