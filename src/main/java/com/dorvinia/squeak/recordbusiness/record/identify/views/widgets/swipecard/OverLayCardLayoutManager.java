package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard;

/**
 * pk's card-deck layout, under the package identification's card layout imports it from.
 */
public class OverLayCardLayoutManager extends com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.OverLayCardLayoutManager {
}
