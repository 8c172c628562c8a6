/*
 * Contract for storing animation effect packages keyed by a long id: adding one or many, adding
 * and deleting in one call, changing a stored state code, deleting, fetching one, and listing
 * those not finished.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;

import java.util.List;

public interface IAnimEffectPakHandle {
    void addAnimEffect(AnimEffectPak animEffectPak);

    void addAnimEffects(List<AnimEffectPak> animEffectPakLists);

    void addAndDeleteAnimEffect(List<AnimEffectPak> animEffectPakList, List<Long> deleteIdList);

    List<AnimEffectPak> getAllAnimEffectPakListWithUNFinish();

    void updateAnimEffectState(long id, int state);

    void deleteAnimEffect(long id);

    AnimEffectPak getAnimEffectPak(long id);

    //将所有进行中的礼物特效状态清空
    void updateAllAnimEffectStateStop();
}
