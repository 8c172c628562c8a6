package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard;

import android.view.View;

/**
 * pk's card holder, under the package identification's card layout imports it from.
 */
public class ViewHolder extends com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
