/*
 * Turns a data list into RecyclerView rows in a fixed order: one header row, the item rows, one
 * footer row, then a load-more row. When the list is empty and an empty view is in use, only the
 * empty row plus optional header and footer rows appear. Header, footer and empty rows are single
 * container views reused as holders, while item rows are inflated from a layout and their holder
 * class is found by reflection on the type argument. Binding any row also checks whether up-fetch
 * or load-more should fire, and data changes are notified at positions shifted by the header row.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorvinia.cylavik.ui.recyclerview.adapter.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, one layout per item (convert binds it), with
 * header and footer layouts, an empty view, a load-more footer that asks for the next page when
 * it is reached, up-fetch when the top is reached, and click listeners for items and their child
 * views. Adapter positions count the header layout first; listener positions are data indexes.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types for the fixed rows; an item type equal to one of them would be handled
     * as that fixed row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * mContext and mLayoutInflater are set when a holder is created, so they are null before the
     * first one.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as given, so changes made to it from outside need a notify call.
     */
    protected List<T> data;

    private RecyclerView mRecyclerView;

    /**
     * Each container becomes at most one row; whether it has children, not how many, decides
     * whether the row exists.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    /**
     * mIsUseEmpty allows the empty row at all; the two flags below let the header and footer rows
     * show beside it.
     */
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * mNextLoadEnable false means the last page was reached, mLoadMoreEnable false turns the row
     * off, and mLoading blocks a second request until complete, end or fail.
     */
    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    /**
     * How many rows from the end a bind triggers a load; setPreLoadNumber accepts only values
     * above 1.
     */
    private int mPreLoadNumber = 1;

    private UpFetchListener mUpFetchListener;
    private boolean mUpFetchEnable;
    private boolean mUpFetching;
    /**
     * Binding any adapter position at or below this fires up-fetch; the default 0 is the first
     * row.
     */
    private int mStartUpFetchPosition;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        // A null list becomes an empty ArrayList, so data is never null after construction.
        this.data = data == null ? new ArrayList<T>() : data;
        // 0 leaves mLayoutResId at 0; subclasses such as the multi-type adapter then choose
        // layouts by view type.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    @NonNull
    public List<T> getData() {
        return data;
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range indexes, negatives included, give null instead of throwing.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public void setNewData(@Nullable List<T> newData) {
        // Swaps the list reference and, when a load-more listener is set, reopens paging so the
        // next load may fire.
        this.data = newData == null ? new ArrayList<T>() : newData;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> newData) {
        // When the same list is passed, clearing it first would empty it before the copy, so the
        // copy is skipped and only a redraw is requested.
        if (newData != data) {
            data.clear();
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        data.add(item);
        notifyItemInserted(data.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, @NonNull T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        // The first new index plus the header row: 5 old items, 3 new, header present gives start
        // 6, count 3.
        notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void setData(int index, @NonNull T item) {
        data.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        data.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // Redraws everything when the list has just become empty, so the empty row can take the
        // place of the item rows.
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, data.size() - internalPosition);
    }

    /**
     * When the list changes from or to exactly this many items, the empty view and the rows swap
     * places, so the whole list is redrawn.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = data == null ? 0 : data.size();
        // Example: adding one item to an empty list leaves size 1, equal to the 1 passed, so the
        // empty row gives way through a full redraw.
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- recycler view

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // A second, different RecyclerView is refused; binding the same one again only sets the
        // adapter again.
        if (mRecyclerView != null && mRecyclerView != recyclerView) {
            throw new RuntimeException("Don't bind twice");
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void checkNotNull() {
        // Methods that need the bound RecyclerView throw here when none was bound.
        if (mRecyclerView == null) {
            throw new RuntimeException("please bind recyclerView first!");
        }
    }

    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        checkNotNull();
        return getViewByPosition(mRecyclerView, position, viewId);
    }

    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // The position is a layout position and so counts the header row; holders are cast to
        // BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.getView(viewId);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grids get a span lookup; staggered grids use setFullSpan when a row attaches.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept and asked for item rows, so existing span rules still
            // apply to items.
            final GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Header, footer, empty and load-more rows take the whole row width.
                    if (isFixedViewType(type)) {
                        return gridManager.getSpanCount();
                    }
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }

    // ---------------------------------------------------------------- counts and types

    @Override
    public int getItemCount() {
        // While the empty row shows, the count is 1 to 3 and neither item rows nor the load-more
        // row appear.
        if (getEmptyViewCount() == 1) {
            int count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
            return count;
        }
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Empty-mode order is optional header, empty, optional footer. Example: with the header
        // allowed and present, header 0, empty 1, footer 2; without it, empty 0, footer 1.
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    return header ? HEADER_VIEW : EMPTY_VIEW;
                case 1:
                    return header ? EMPTY_VIEW : FOOTER_VIEW;
                default:
                    return FOOTER_VIEW;
            }
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        // Example: header row and 3 items; position 2 is item 1, and position 4 is the footer if
        // there is one, else the load-more row.
        int adjPosition = position - numHeaders;
        int adapterCount = data.size();
        if (adjPosition < adapterCount) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition = adjPosition - adapterCount;
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /**
     * The view type of the item at this data index; one type unless a subclass says otherwise.
     */
    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter returns 0 here, so every item shares type 0 by default.
        return super.getItemViewType(position);
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    // ---------------------------------------------------------------- holders

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent on each creation.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K baseViewHolder;
        switch (viewType) {
            case LOADING_VIEW:
                baseViewHolder = getLoadingView(parent);
                break;
            case HEADER_VIEW:
                // The same container instance serves every holder of this type; detach frees it
                // from any earlier parent first.
                baseViewHolder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case EMPTY_VIEW:
                baseViewHolder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case FOOTER_VIEW:
                baseViewHolder = createBaseViewHolder(detach(mFooterLayout));
                break;
            default:
                // Only item rows get item click listeners, so fixed rows never report item clicks.
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(baseViewHolder);
        }
        baseViewHolder.attachAdapter(this);
        return baseViewHolder;
    }

    private static View detach(View view) {
        // A view can have one parent only, so it must leave the old one before it is attached
        // again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    /**
     * Builds the holder class named by this adapter's type argument K (its (View) constructor),
     * or a plain BaseViewHolder when K cannot be made that way.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The holder class is searched from this adapter's runtime class upward, so a concrete
        // class is found only when some subclass fixed K with a real type argument.
        Class<?> z = getInstancedGenericKClass(getClass());
        K k = null;
        if (z != null && !java.lang.reflect.Modifier.isAbstract(z.getModifiers())) {
            try {
                Constructor<?> constructor;
                // A non-static member class takes its enclosing instance as the first constructor
                // argument; the constructor is looked up with this adapter's runtime class as that
                // type, and if none matches, the exception leads to the fallback below.
                if (z.isMemberClass() && !java.lang.reflect.Modifier.isStatic(z.getModifiers())) {
                    constructor = z.getDeclaredConstructor(getClass(), View.class);
                    constructor.setAccessible(true);
                    k = (K) constructor.newInstance(this, view);
                } else {
                    constructor = z.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    k = (K) constructor.newInstance(view);
                }
            } catch (Exception ignored) {
                k = null;
            }
        }
        return k != null ? k : (K) new BaseViewHolder(view);
    }

    private Class<?> getInstancedGenericKClass(Class<?> z) {
        // Walks up the superclasses because the concrete adapter may sit several levels below the
        // class that names K.
        while (z != null && z != Object.class) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // The first type argument that is a BaseViewHolder type wins, so the item type T
                // is passed over unless it is a holder too.
                for (Type temp : ((ParameterizedType) type).getActualTypeArguments()) {
                    Class<?> raw = null;
                    if (temp instanceof Class) {
                        raw = (Class<?>) temp;
                    } else if (temp instanceof ParameterizedType
                            && ((ParameterizedType) temp).getRawType() instanceof Class) {
                        raw = (Class<?>) ((ParameterizedType) temp).getRawType();
                    }
                    if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                        return raw;
                    }
                }
            }
            z = z.getSuperclass();
        }
        return null;
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // A layout may be inflated before any holder was created, so the inflater is made here
        // when missing.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot false: the parent's layout params are applied, but RecyclerView attaches
        // the view itself.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    private K getLoadingView(ViewGroup parent) {
        View view = getItemView(mLoadMoreView.getLayoutId(), parent);
        K holder = createBaseViewHolder(view);
        // Retry wiring: only in the fail state does a click on this view set the row back to
        // default, and the row's next bind then starts a new load.
        int failId = mLoadMoreView.getLoadFailClickViewId();
        if (failId != 0) {
            View failView = holder.getView(failId);
            if (failView != null) {
                failView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            notifyLoadMoreToLoading();
                        }
                    }
                });
            }
        }
        return holder;
    }

    private void bindViewClickListener(final BaseViewHolder baseViewHolder) {
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        // Listeners are wired when a holder is created and only if set, so setting a listener
        // later affects holders made afterwards only.
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position minus the header row gives the data index; NO_POSITION means
                    // the holder has no current layout position.
                    int position = baseViewHolder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION || mOnItemClickListener == null) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = baseViewHolder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION || mOnItemLongClickListener == null) {
                        return false;
                    }
                    return mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Paging checks run on every bind, before binding, using the adapter position.
        autoUpFetch(position);
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                // Holder position minus the header row is the data index; getItem gives null when
                // it is out of range.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Fixed rows span every column in a staggered grid; other layout managers leave the params
        // unchanged.
        if (isFixedViewType(type)) {
            setFullSpan(holder);
        }
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull K holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    /**
     * Lets a header, footer or section row span the whole width of a staggered grid.
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    // ---------------------------------------------------------------- header and footer

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /**
     * The orientation is used only when the container is first made; later calls keep the first
     * orientation.
     */
    public int addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext(), orientation);
        }
        final int childCount = mHeaderLayout.getChildCount();
        // Out-of-range indexes append: with 2 views, index -1 or 5 becomes 2.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderLayout.addView(detach(header), index);
        // Only the first view adds the row; later views grow the existing container without a
        // notify.
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setHeaderView(View header) {
        return setHeaderView(header, 0, LinearLayout.VERTICAL);
    }

    public int setHeaderView(View header, int index) {
        return setHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int setHeaderView(View header, int index, int orientation) {
        // An index at or past the end appends instead; otherwise the view at that index is swapped
        // inside the existing row, which is not notified.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index, orientation);
        }
        mHeaderLayout.removeViewAt(index);
        mHeaderLayout.addView(detach(header), index);
        return index;
    }

    public int addFooterView(View footer) {
        return addFooterView(footer, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext(), orientation);
        }
        final int childCount = mFooterLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(detach(footer), index);
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setFooterView(View footer) {
        return setFooterView(footer, 0, LinearLayout.VERTICAL);
    }

    public int setFooterView(View footer, int index) {
        return setFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int setFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() <= index) {
            return addFooterView(footer, index, orientation);
        }
        mFooterLayout.removeViewAt(index);
        mFooterLayout.addView(detach(footer), index);
        return index;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        // The row disappears only when the container's last view is removed.
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            // -1 means the header does not show in empty mode, so nothing is notified.
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        int position = getHeaderViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        int position = getFooterViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    private LinearLayout newContainer(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        if (orientation == LinearLayout.VERTICAL) {
            layout.setOrientation(LinearLayout.VERTICAL);
            // Vertical containers fill the width and wrap their height; horizontal ones wrap their
            // width and fill the height.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    private int getHeaderViewPosition() {
        // Position of the header row: 0 normally; in empty mode 0 only when headers may show
        // beside the empty row, otherwise -1.
        if (getEmptyViewCount() == 1) {
            if (mHeadAndEmptyEnable) {
                return 0;
            }
        } else {
            return 0;
        }
        return -1;
    }

    private int getFooterViewPosition() {
        // In empty mode the footer follows the empty row and the header if shown, giving 2 or 1;
        // otherwise it follows the items, so header plus 5 items gives 6.
        if (getEmptyViewCount() == 1) {
            int position = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            if (mFootAndEmptyEnable) {
                return position;
            }
        } else {
            return getHeaderLayoutCount() + data.size();
        }
        return -1;
    }

    public int getHeaderLayoutCount() {
        // A row count, not a view count: always 0 or 1.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    // ---------------------------------------------------------------- empty view

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    public void setEmptyView(int layoutResId) {
        checkNotNull();
        setEmptyView(layoutResId, getRecyclerView());
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            // The wrapper is made once, sized from the first empty view's params; later views only
            // replace its child.
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(detach(emptyView));
        mIsUseEmpty = true;
        // A row is announced only when the wrapper is first made and the row will show; it comes
        // after the header row when that shows beside it.
        if (insert && getEmptyViewCount() == 1) {
            int position = 0;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            notifyItemInserted(position);
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    public void isUseEmpty(boolean isUseEmpty) {
        mIsUseEmpty = isUseEmpty;
    }

    /**
     * 1 while an empty view is set and in use and the list holds no items.
     */
    public int getEmptyViewCount() {
        // No empty view, empty mode switched off, or any data hides the empty row.
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        if (data.size() != 0) {
            return 0;
        }
        return 1;
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        openLoadMore(requestLoadMoreListener);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        openLoadMore(requestLoadMoreListener);
        // Fallback RecyclerView for posting the load request when bindToRecyclerView was not
        // called.
        if (getRecyclerView() == null) {
            mRecyclerView = recyclerView;
        }
    }

    private void openLoadMore(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        // Setting a listener enables paging without a notify; the row appears on the next redraw.
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    /**
     * 1 while load more is on and a listener is set and the list holds items; the footer row then
     * follows the items.
     */
    public int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        // After loadMoreEnd(true) the row stays hidden until setNewData or a new listener enables
        // the next load again.
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        // An empty list has no load-more row, so an empty page never triggers a load by itself.
        if (data.size() == 0) {
            return 0;
        }
        return 1;
    }

    public int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        // The counts before and after decide between remove, insert or nothing; a newly shown row
        // starts in the default state.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void notifyLoadMoreToLoading() {
        // A row already loading is left alone; otherwise it goes back to default, so its next bind
        // requests a page.
        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreComplete() {
        // Complete, end and fail each do nothing while the row is not shown.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages: the footer shows its end view, or goes away when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // Marks the end of paging; no further request starts because the status leaves default or
        // the row goes away.
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            // The position is computed from header, item and footer counts alone, which is where
            // the row sat before going away.
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // mNextLoadEnable stays true, so the fail view's click can reset the row and retry.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * Asks for the next page once a row within the preload distance of the end is bound.
     */
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Example: 20 rows in all and preload 1 means binding position 19 or later fires; preload
        // 3 makes that 17.
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        // Only from default; loading, fail and end states start no request.
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        // mLoading keeps a second request from starting before loadMoreComplete, loadMoreEnd or
        // loadMoreFail.
        if (!mLoading) {
            mLoading = true;
            if (getRecyclerView() != null) {
                // Posted so the listener runs after this bind pass, where changing data and
                // notifying the adapter is allowed.
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestLoadMoreListener != null) {
                            mRequestLoadMoreListener.onLoadMore();
                        }
                    }
                });
            } else {
                // Without a RecyclerView the listener runs at once, inside the bind.
                mRequestLoadMoreListener.onLoadMore();
            }
        }
    }

    // ---------------------------------------------------------------- up fetch

    public void setUpFetchEnable(boolean upFetch) {
        this.mUpFetchEnable = upFetch;
    }

    public boolean isUpFetchEnable() {
        return mUpFetchEnable;
    }

    public void setStartUpFetchPosition(int startUpFetchPosition) {
        mStartUpFetchPosition = startUpFetchPosition;
    }

    public void setUpFetching(boolean upFetching) {
        this.mUpFetching = upFetching;
    }

    public boolean isUpFetching() {
        return mUpFetching;
    }

    public void setUpFetchListener(UpFetchListener upFetchListener) {
        mUpFetchListener = upFetchListener;
    }

    private void autoUpFetch(int positions) {
        // While setUpFetching(true) holds, no call is made; the caller clears it once the fetch
        // ends.
        if (!isUpFetchEnable() || isUpFetching()) {
            return;
        }
        // Fires on each bind at or above the start position in the list, so repeated binds there
        // call again until setUpFetching is set.
        if (positions <= mStartUpFetchPosition && mUpFetchListener != null) {
            mUpFetchListener.onUpFetch();
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public interface RequestLoadMoreListener {
        void onLoadMore();
    }

    public interface UpFetchListener {
        void onUpFetch();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * The footer used until setLoadMoreView names another: the platform's load-more layout.
     */
    private static final class SimpleLoadMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return com.dorvinia.cylavik.ui.R.layout.view_load_more_footer;
        }

        @Override
        protected int getLoadingViewId() {
            return com.dorvinia.cylavik.ui.R.id.footer_loading;
        }

        @Override
        protected int getLoadFailViewId() {
            return com.dorvinia.cylavik.ui.R.id.list_footer_load_feild_text;
        }

        /**
         * 0 gives the default footer no end view id.
         */
        @Override
        protected int getLoadEndViewId() {
            return 0;
        }
    }
}
