package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard;

/**
 * The deck sizes of pk's swipe cards: one set of values, which the callback that identification
 * shares with pk reads.
 */
public class CardConfig extends com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.CardConfig {
}
