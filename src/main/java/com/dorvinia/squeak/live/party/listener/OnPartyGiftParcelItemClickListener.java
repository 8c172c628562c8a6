/*
 * Single-method callback that receives the data of a tapped parcel item, typed as T.
 */
package com.dorvinia.squeak.live.party.listener;

/**
 * 背包条目点击监听
 * @param <T>
 */
public interface OnPartyGiftParcelItemClickListener<T> {
    void onClickItem(T data);
}
