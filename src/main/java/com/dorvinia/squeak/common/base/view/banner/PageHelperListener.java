/*
 * Callback that binds one item's data to its view at a position.
 */
package com.dorvinia.squeak.common.base.view.banner;

import android.view.View;

public interface PageHelperListener<T> {

    void getItemView(View view, T data, int position);

}
