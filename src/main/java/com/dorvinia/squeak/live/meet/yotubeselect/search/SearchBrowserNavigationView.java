/*
 * Custom ConstraintLayout that inflates its navigation layout into itself and keeps references to
 * the left and right icon-font text views in that layout. The one- and two-argument constructors
 * delegate to the three-argument one, so inflation and view lookup happen in a single place.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public class SearchBrowserNavigationView extends ConstraintLayout{

    private IconFontTextView iftLeft;
    private IconFontTextView iftRight;

    public SearchBrowserNavigationView(Context context) {
        this(context, null);
    }

    public SearchBrowserNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBrowserNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attachToRoot set to true makes the inflated children direct children
        // of this view, which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_ytb_search_naviagtion, this, true);
        iftLeft = findViewById(R.id.ift_left);
        iftRight = findViewById(R.id.ift_right);
    }
}
