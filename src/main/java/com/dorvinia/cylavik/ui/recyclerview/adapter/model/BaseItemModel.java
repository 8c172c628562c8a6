package com.dorvinia.cylavik.ui.recyclerview.adapter.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder;

/**
 * Wraps one inflated item layout and its view holder. The helper setters act on that holder's
 * views and return the holder so calls can be chained.
 */
public abstract class BaseItemModel<T> {
    public final int mViewType;
    Object associatedObject;
    private BaseLzViewHolder<T> mViewHolder;


    public BaseItemModel(ViewGroup parent, int viewType) {
        mViewType = viewType;
        // This calls the abstract setItemLayoutRes before subclass fields are initialised, so
        // implementations must not read their own fields. A zero layout skips creating the holder.
        onCreateViewHolder(setItemLayoutRes(), parent);
    }


    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        // The id is recorded in the holder's child-click set. The view is also made clickable, so
        // a plain layout view still delivers clicks.
        mViewHolder.getChildClickViewIds().add(viewId);
        final View view = mViewHolder.getView(viewId);

        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The adapter's listener receives a position with header rows subtracted. The
                    // tracking call runs on every click, whether or not a listener is set.
                    if (mViewHolder.getAdapter().getOnItemChildClickListener() != null) {
                        mViewHolder.getAdapter().getOnItemChildClickListener().onItemChildClick(mViewHolder.getAdapter(),
                                view, getClickPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return mViewHolder;
    }

    public BaseViewHolder addOnLongClickListener(@IdRes final int viewId) {
        mViewHolder.getItemChildLongClickViewIds().add(viewId);
        final View view = mViewHolder.getView(viewId);
        if (view != null) {
            if (!view.isLongClickable()) {
                view.setLongClickable(true);
            }
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false when no listener is set leaves the long click unconsumed, so
                    // the view's default handling still applies.
                    return mViewHolder.getAdapter().getOnItemChildLongClickListener() != null
                            && mViewHolder.getAdapter().getOnItemChildLongClickListener().onItemChildLongClick(mViewHolder.getAdapter(),
                            view, getClickPosition());
                }
            });
        }

        return mViewHolder;
    }

    public void addOnViewAttachStateListener(BaseViewHolder.OnViewAttachStateListener listener) {
        mViewHolder.addOnViewAttachStateListener(listener);

    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public Context getContext() {
        return mViewHolder.itemView.getContext();
    }

    /**
     * Lookups are cached per id in the holder's view map, and a miss searches the item tree once
     * before storing the result. The cast is unchecked, so a wrong target type fails where the
     * result is assigned.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViewHolder.getViews().get(viewId);
        if (view == null) {
            view = mViewHolder.itemView.findViewById(viewId);
            mViewHolder.getViews().put(viewId, view);
        }
        return (T) view;
    }

    public abstract void setData(T model);

    @LayoutRes
    protected abstract int setItemLayoutRes();

    public BaseLzViewHolder<T> getViewHolder() {
        return mViewHolder;
    }


    /**
     * Adds all kinds of auto links to the TextView.
     *
     * @param viewId The view id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder linkify(@IdRes int viewId) {
        Linkify.addLinks((TextView) mViewHolder.getView(viewId), Linkify.ALL);
        return mViewHolder;
    }

    /***
     * @param viewId The view id.
     * @param alpha  The alpha of the view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setAlpha(@IdRes int viewId, float alpha) {
        // Below Honeycomb, View has no setAlpha. A zero-length animation with fillAfter holds the
        // alpha instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mViewHolder.getView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            mViewHolder.getView(viewId).startAnimation(alphaAnimation);
        }
        return mViewHolder;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    /**
     * Sets the background color of the view.
     *
     * @param viewId The view id.
     * @param color  A color value in the form 0xAARRGGBB.
     *               Do not pass a resource ID.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        mViewHolder.getView(viewId).setBackgroundColor(color);
        return mViewHolder;
    }

    /**
     * Sets the background of the view.
     *
     * @param viewId   The view id.
     * @param resource A resource identifier of the drawable.
     * @return The BaseViewHolder for chaining.
     */

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int resource) {
        mViewHolder.getView(viewId).setBackgroundResource(resource);
        return mViewHolder;
    }

    /***
     * @param viewId  The view id.
     * @param checked checked value
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setChecked(@IdRes int viewId, boolean checked) {
        View view = mViewHolder.getView(viewId);
        // Only views implementing Checkable are updated
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return mViewHolder;
    }

    /**
     * @param viewId  The view id.
     * @param visible using View.VISIBLE or View.GONE
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        // true shows the view and false sets GONE, removing it from layout. setVisible instead
        // uses INVISIBLE, which keeps its space.
        mViewHolder.getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return mViewHolder;
    }

    /**
     * Set the image bitmap of the ImageView.
     *
     * @param viewId The view id.
     * @param bitmap The bitmap.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ((ImageView) mViewHolder.getView(viewId)).setImageBitmap(bitmap);
        return mViewHolder;
    }

    /**
     * Set the image drawable of the ImageView.
     *
     * @param viewId   The view id.
     * @param drawable The image drawable.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) mViewHolder.getView(viewId)).setImageDrawable(drawable);
        return mViewHolder;
    }

    /**
     * Set the image resource of the ImageView.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ((ImageView) mViewHolder.getView(viewId)).setImageResource(imageResId);
        return mViewHolder;
    }

    /**
     * Set the max of the ProgressBar.
     *
     * @param viewId The view id.
     * @param max    The max value of a ProgressBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setMax(@IdRes int viewId, int max) {
        ((ProgressBar) mViewHolder.getView(viewId)).setMax(max);
        return mViewHolder;
    }

    /**
     * @param viewId The view id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setNestView(@IdRes int viewId) {
        // Nested views get both click and long-click forwarding to the adapter and are also
        // recorded in the holder's nest-view set.
        addOnClickListener(viewId);
        addOnLongClickListener(viewId);

        mViewHolder.getNestViews().add(viewId);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on checked change listener of compound button
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) mViewHolder.getView(viewId)).setOnCheckedChangeListener(listener);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on click listener.
     * @return The BaseViewHolder for chaining.
     */
    @Deprecated
    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        mViewHolder.getView(viewId).setOnClickListener(listener);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on item click listener.
     * @return The BaseViewHolder for chaining.
     */
    @Deprecated
    public BaseViewHolder setOnItemClickListener(@IdRes int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView) mViewHolder.getView(viewId)).setOnItemClickListener(listener);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on item long click listener.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setOnItemLongClickListener(@IdRes int viewId, AdapterView.OnItemLongClickListener listener) {
        ((AdapterView) mViewHolder.getView(viewId)).setOnItemLongClickListener(listener);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on item selected click listener.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setOnItemSelectedClickListener(@IdRes int viewId, AdapterView.OnItemSelectedListener listener) {
        ((AdapterView) mViewHolder.getView(viewId)).setOnItemSelectedListener(listener);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on long click listener.
     * @return The BaseViewHolder for chaining.
     */
    @Deprecated
    public BaseViewHolder setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        mViewHolder.getView(viewId).setOnLongClickListener(listener);
        return mViewHolder;
    }

    /**
     * @param viewId   The view id.
     * @param listener The on touch listener.
     * @return The BaseViewHolder for chaining.
     */
    @Deprecated
    public BaseViewHolder setOnTouchListener(@IdRes int viewId, View.OnTouchListener listener) {
        mViewHolder.getView(viewId).setOnTouchListener(listener);
        return mViewHolder;
    }

    /**
     * Set the progress of the ProgressBar.
     *
     * @param viewId   The view id.
     * @param progress The progress.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setProgress(@IdRes int viewId, int progress) {
        ((ProgressBar) mViewHolder.getView(viewId)).setProgress(progress);
        return mViewHolder;
    }

    /**
     * @param viewId The view id.
     * @param rating The rating.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setRating(@IdRes int viewId, float rating) {
        ((RatingBar) mViewHolder.getView(viewId)).setRating(rating);
        return mViewHolder;
    }

    /**
     * @param viewId The view id.
     * @param tag    The tag of the view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTag(@IdRes int viewId, Object tag) {
        mViewHolder.getView(viewId).setTag(tag);
        return mViewHolder;
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        ((TextView) mViewHolder.getView(viewId)).setText(value);
        return mViewHolder;
    }

    /**
     * Set the text color of a TextView.
     *
     * @param viewId    The view id.
     * @param textColor The text color (not a resource id).
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        ((TextView) mViewHolder.getView(viewId)).setTextColor(textColor);
        return mViewHolder;
    }

    /**
     * Sets the typeface of a TextView.
     *
     * @param viewId   The view id.
     * @param typeface The typeface of a TextView.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTypeface(@IdRes int viewId, Typeface typeface) {
        TextView view = (TextView) mViewHolder.getView(viewId);
        view.setTypeface(typeface);
        // OR keeps the paint flags already set and only adds subpixel text positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return mViewHolder;
    }

    /**
     * Sets the visibility of the view.
     *
     * @param viewId  The view id.
     * @param visible visibility flag, using View.VISIBLE or View.INVISIBLE
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // false makes the view INVISIBLE, so it keeps its layout space, unlike setGone.
        mViewHolder.getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return mViewHolder;
    }


    /**
     * Converts the adapter layout position to a data position by subtracting header rows, e.g.
     * position 5 with 2 headers gives 3. A header row itself reports 0 rather than a negative
     * index.
     */
    private int getClickPosition() {
        if (mViewHolder.getLayoutPosition() >= mViewHolder.getAdapter().getHeaderLayoutCount()) {
            return mViewHolder.getLayoutPosition() - mViewHolder.getAdapter().getHeaderLayoutCount();
        } else {
            return 0;
        }
    }

    private View onCreateItemView(@LayoutRes int layoutRes, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the item itself; parent only
        // supplies layout params.
        View view = inflater.inflate(layoutRes, parent, false);
        return view;
    }

    private void onCreateViewHolder(@LayoutRes int layoutRes, ViewGroup parent) {
        // With a zero layout, the subclass must call onCreateViewHolder(View) before any other
        // method here, since they all dereference mViewHolder.
        if (layoutRes == 0) {
            return;
        }
        View view = onCreateItemView(layoutRes, parent);
        // The holder's setData forwards to this model, so binding logic lives in the subclass's
        // setData.
        mViewHolder = new BaseLzViewHolder<T>(view) {
            @Override
            public void setData(T data) {
                BaseItemModel.this.setData(data);

            }
        };

    }

    /**
     * 允许外部子类自定义ViewHolder
     *
     * @param view
     */
    protected void onCreateViewHolder(View view) {
        // Replaces any holder created in the constructor, so view lookups cached in the old holder
        // are not carried over.
        mViewHolder = new BaseLzViewHolder<T>(view) {
            @Override
            public void setData(T data) {
                BaseItemModel.this.setData(data);

            }
        };
    }

    /**
     * Set the progress and max of the ProgressBar.
     *
     * @param viewId   The view id.
     * @param progress The progress.
     * @param max      The max value of a ProgressBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setProgress(@IdRes int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) mViewHolder.getView(viewId);
        // Max is set first because ProgressBar clamps progress to the current max. Setting 150
        // before raising max from 100 to 200 would leave 100.
        view.setMax(max);
        view.setProgress(progress);
        return mViewHolder;
    }


    /**
     * @param viewId    The view id.
     * @param rating    The rating.
     * @param maxRating The range of the RatingBar to 0...max.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setRating(@IdRes int viewId, float rating, int maxRating) {
        RatingBar view = (RatingBar) mViewHolder.getView(viewId);
        // Max goes first so the rating is not clamped against the previous range.
        view.setMax(maxRating);
        view.setRating(rating);
        return mViewHolder;
    }


    /**
     * @param viewId The view id.
     * @param key    The key of tag, must be a resource id.
     * @param tag    The tag of the view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTag(@IdRes int viewId, int key, Object tag) {
        mViewHolder.getView(viewId).setTag(key, tag);
        return mViewHolder;
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     * @param strId  StringRes of a TextView.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        ((TextView) mViewHolder.getView(viewId)).setText(strId);
        return mViewHolder;
    }


    /**
     * Will set the typeface of TextView.
     *
     * @param typeface The typeface of a TextView.
     * @param viewIds  The view ids.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // Every id must name a TextView, or the cast throws. An empty id list changes nothing.
        for (int viewId : viewIds) {
            TextView view = (TextView) mViewHolder.getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return mViewHolder;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int resId, Object... formatArgs) {
        ((TextView) mViewHolder.getView(viewId)).setText(resId);
        return mViewHolder;
    }
}
