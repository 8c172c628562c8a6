/*
 * Contract for requesting a party's coin-income rank, besides IBaseModel's lifecycle methods.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.squeak.base.mvp.IBaseModel;

public interface ICoinIncomeRankModel extends IBaseModel {

    void getCoinIncomeList(long partyId, boolean isOwner, int channelType);
}
