/*
 * Treats a scene result as empty when the result itself or its response is null.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.network.rxscene.model.SceneResult;

public class ScenesHelper {

    public static boolean isEmpty(SceneResult sceneResult) {
        return sceneResult == null || sceneResult.getResp() == null;
    }
}
