/*
 * Wraps one payment-protocol transaction record so a multi-type list adapter can show it, with
 * every instance reporting the single item type TYPE_NORMAL.
 */
package com.dorvinia.squeak.common.base.coins.model.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

public class TransationRecordBean implements MultiItemEntity {
  public final static int TYPE_NORMAL = 0;

  private ZYPaymentModelPtlbuf.transactionRecord record;

  public TransationRecordBean(ZYPaymentModelPtlbuf.transactionRecord record) {
    this.record = record;
  }

  public ZYPaymentModelPtlbuf.transactionRecord getRecord() {
    return record;
  }

  /**
   * Always returns 0, so all transaction rows share one view type.
   */
  @Override public int getItemType() {
    return TYPE_NORMAL;
  }
}
