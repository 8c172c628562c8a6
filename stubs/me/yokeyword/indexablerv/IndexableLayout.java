// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, the app's variant), which no registry serves: the members the app calls.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A RecyclerView of header rows and letter groups with an index bar on the right: touching a
 * letter scrolls to its group and shows the letter in an overlay.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class IndexableLayout extends FrameLayout {
    /** Sort by the first letter only, keeping the given order inside a group. */
    public static final int MODE_FAST = 0;
    /** Sort by the whole index field. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Keep the given order; groups follow their first appearance. */
    public static final int MODE_NONE = 2;

    public interface IIndexBarScrollListener {
        void onIndexBarScroll();

        void onIndexBarCancle();
    }

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView overlay;
    private final List<IndexableHeaderAdapter> headerAdapters = new ArrayList<>();
    private final ArrayList<EntityWrapper> items = new ArrayList<>();
    private final RealAdapter realAdapter = new RealAdapter();
    private IndexableAdapter adapter;
    private int compareMode = MODE_FAST;
    private IIndexBarScrollListener indexBarListener;

    public IndexableLayout(@NonNull Context context) {
        this(context, null);
    }

    public IndexableLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        LayoutParams barParams = new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addView(indexBar, barParams);
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The rows as shown, header rows first. */
    public ArrayList<EntityWrapper> getItems() {
        return items;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        recyclerView.setAdapter(realAdapter);
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        headerAdapter.attach(this);
        rebuild();
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        rebuild();
    }

    public void setOverlayStyle_MaterialDesign(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        overlay.setBackground(background);
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndexbarListener(IIndexBarScrollListener listener) {
        indexBarListener = listener;
    }

    // Only a first letter from A to Z gets its own group in this stub, so a name that starts with
    // a Chinese character falls under "#"; IndexableRecyclerView itself groups such names by the
    // pinyin of that character.
    static String indexOf(String field) {
        if (field == null || field.trim().isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(field.trim().charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** Rebuilds the rows from the headers and the adapter's items. */
    void rebuild() {
        items.clear();
        List<String> letters = new ArrayList<>();
        for (IndexableHeaderAdapter header : headerAdapters) {
            if (header.getIndex() != null && !letters.contains(header.getIndex())) {
                letters.add(header.getIndex());
            }
            for (Object data : header.getDatas()) {
                items.add(new EntityWrapper<>(header.getIndex(), header.getIndexTitle(), data, header.getItemViewType()));
            }
        }
        if (adapter != null) {
            List<IndexableEntity> entities = new ArrayList<>((List<IndexableEntity>) adapter.getItems());
            if (compareMode != MODE_NONE) {
                Collections.sort(entities, (a, b) -> {
                    String ia = indexOf(a.getFieldIndexBy());
                    String ib = indexOf(b.getFieldIndexBy());
                    if (!ia.equals(ib)) {
                        // '#' goes last
                        return ia.equals("#") ? 1 : ib.equals("#") ? -1 : ia.compareTo(ib);
                    }
                    if (compareMode == MODE_ALL_LETTERS) {
                        return String.valueOf(a.getFieldIndexBy()).compareToIgnoreCase(String.valueOf(b.getFieldIndexBy()));
                    }
                    return 0;
                });
            }
            Map<String, List<IndexableEntity>> groups = new LinkedHashMap<>();
            for (IndexableEntity entity : entities) {
                String field = entity.getFieldIndexBy();
                // This stub passes the lowercased field itself, where IndexableRecyclerView passes
                // the field's pinyin.
                entity.setFieldPinyinIndexBy(field == null ? "" : field.toLowerCase(Locale.ROOT));
                String index = indexOf(field);
                List<IndexableEntity> group = groups.get(index);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(index, group);
                }
                group.add(entity);
            }
            for (Map.Entry<String, List<IndexableEntity>> group : groups.entrySet()) {
                letters.add(group.getKey());
                items.add(new EntityWrapper<>(group.getKey(), group.getKey(), null, EntityWrapper.TYPE_TITLE));
                List<IndexableEntity> members = group.getValue();
                for (int i = 0; i < members.size(); i++) {
                    members.get(i).setGroupEnd(i == members.size() - 1);
                    items.add(new EntityWrapper<>(group.getKey(), group.getKey(), members.get(i), EntityWrapper.TYPE_CONTENT));
                }
            }
        }
        indexBar.setLetters(letters);
        realAdapter.notifyDataSetChanged();
    }

    private void scrollToIndex(String letter) {
        for (int i = 0; i < items.size(); i++) {
            if (letter.equals(items.get(i).getIndex())) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, 0);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EntityWrapper.TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == EntityWrapper.TYPE_CONTENT) {
                return adapter.onCreateContentViewHolder(parent);
            }
            for (IndexableHeaderAdapter header : headerAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no adapter for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EntityWrapper wrapper = items.get(position);
            int type = wrapper.getItemType();
            if (type == EntityWrapper.TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, wrapper.getIndexTitle());
            } else if (type == EntityWrapper.TYPE_CONTENT) {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) wrapper.getData());
            } else {
                for (IndexableHeaderAdapter header : headerAdapters) {
                    if (header.getItemViewType() == type) {
                        header.onBindContentViewHolder(holder, wrapper.getData());
                        return;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** The letters on the right; a touch picks the letter under the finger. */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<String> letters = new ArrayList<>();
        private final int rowHeight = dp(16);

        IndexBar(Context context) {
            super(context);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        void setLetters(List<String> newLetters) {
            letters.clear();
            letters.addAll(newLetters);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * letters.size());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < letters.size(); i++) {
                canvas.drawText(letters.get(i), getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int row = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / rowHeight)));
                    String letter = letters.get(row);
                    overlay.setText(letter);
                    overlay.setVisibility(VISIBLE);
                    scrollToIndex(letter);
                    if (indexBarListener != null) {
                        indexBarListener.onIndexBarScroll();
                    }
                    return true;
                default:
                    overlay.setVisibility(GONE);
                    if (indexBarListener != null) {
                        indexBarListener.onIndexBarCancle();
                    }
                    return true;
            }
        }
    }
}
