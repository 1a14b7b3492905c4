/*
 * Stand-in for me.yokeyword.indexablerv.IndexableLayout (IndexableRecyclerView), which no registry
 * serves. Written from the app's caller (CityCheckActivity): a list of the adapter's items grouped
 * under letter titles by the first letter of their pinyin (A-Z, then "#"), below the header groups
 * (the last added on top), with a letter bar at the right edge: touching a letter scrolls to its
 * group and shows the letter in an overlay (setOverlayStyle_Center: a box in the middle;
 * setOverlayStyle_MaterialDesign: a bubble of the given colour beside the bar). Compare mode 0
 * keeps the items of a group in the order given, mode 1 sorts them by their whole pinyin. The
 * pinyin comes from the platform's ICU Han-Latin transliterator.
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.Transliterator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexableLayout extends FrameLayout implements IndexableAdapter.Observer {

    private static final int MODE_FAST = 0;
    private static final int MODE_ALL_LETTERS = 1;
    private static final String OTHER = "#";
    private static Transliterator transliterator;

    private final RecyclerView recycler;
    private final IndexBar indexBar;
    private final TextView overlay;
    private boolean materialOverlay;
    private IndexableAdapter<?> adapter;
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<>();
    private int compareMode = MODE_FAST;
    private final List<EntityWrapper<?>> rows = new ArrayList<>();
    private final RealAdapter realAdapter = new RealAdapter();

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setVisibility(GONE);
        addView(overlay);
        setOverlayStyle_Center();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) this.adapter.setObserver(null);
        this.adapter = adapter;
        adapter.setObserver(this);
        recycler.setAdapter(realAdapter);
        rebuild();
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        rebuild();
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> adapter) {
        headers.add(0, adapter);
        rebuild();
    }

    /** The overlay: a grey rounded box in the middle of the list. */
    public void setOverlayStyle_Center() {
        materialOverlay = false;
        GradientDrawable box = new GradientDrawable();
        box.setColor(0x99000000);
        box.setCornerRadius(dp(6));
        overlay.setBackground(box);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setLayoutParams(new LayoutParams(dp(72), dp(72), Gravity.CENTER));
        overlay.setTranslationY(0);
    }

    /** The overlay: a round bubble of this colour beside the letter bar, at the touched letter. */
    public void setOverlayStyle_MaterialDesign(int color) {
        materialOverlay = true;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(color);
        overlay.setBackground(bubble);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        LayoutParams lp = new LayoutParams(dp(56), dp(56), Gravity.END | Gravity.TOP);
        lp.rightMargin = dp(32);
        overlay.setLayoutParams(lp);
    }

    @Override
    public void onDatasChanged() {
        rebuild();
    }

    /**
     * Groups the items on the thread that called setDatas, setAdapter or setCompareMode, before
     * that call returns, and calls the IndexCallback from here; the library groups them on a
     * background thread and posts the result to the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        rows.clear();
        for (SimpleHeaderAdapter<?> header : headers) {
            if (header.indexTitle != null && !header.indexTitle.isEmpty()) {
                rows.add(new EntityWrapper<>(header.adapter, null, header.index, header.indexTitle, null, -1));
            }
            for (IndexableEntity item : header.datas) {
                String name = name(item);
                rows.add(new EntityWrapper<>(header.adapter, item, header.index, header.indexTitle, pinyin(name), -1));
            }
        }
        List<EntityWrapper> grouped = new ArrayList<>();
        IndexableAdapter.IndexCallback callback = null;
        if (adapter != null) {
            List<? extends IndexableEntity> items = adapter.getItems();
            Map<String, List<EntityWrapper>> groups = new LinkedHashMap<>();
            for (char c = 'A'; c <= 'Z'; c++) groups.put(String.valueOf(c), new ArrayList<EntityWrapper>());
            groups.put(OTHER, new ArrayList<EntityWrapper>());
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity item = items.get(i);
                String name = name(item);
                String pinyin = pinyin(name);
                item.setFieldPinyinIndexBy(pinyin);
                char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
                String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER;
                groups.get(letter).add(new EntityWrapper<>(adapter, item, letter, letter, pinyin, i));
            }
            for (Map.Entry<String, List<EntityWrapper>> group : groups.entrySet()) {
                List<EntityWrapper> members = group.getValue();
                if (members.isEmpty()) continue;
                if (compareMode == MODE_ALL_LETTERS) {
                    Collections.sort(members, new Comparator<EntityWrapper>() {
                        @Override
                        public int compare(EntityWrapper a, EntityWrapper b) {
                            return a.getPinyin().compareTo(b.getPinyin());
                        }
                    });
                }
                grouped.add(new EntityWrapper<>(adapter, null, group.getKey(), group.getKey(), null, -1));
                grouped.addAll(members);
            }
            callback = adapter.takeCallback();
        }
        for (EntityWrapper row : grouped) rows.add(row);
        List<String> letters = new ArrayList<>();
        for (EntityWrapper<?> row : rows) {
            String index = row.getIndex();
            if (index != null && !index.isEmpty() && !letters.contains(index)) letters.add(index);
        }
        indexBar.setLetters(letters);
        realAdapter.notifyDataSetChanged();
        if (callback != null) callback.onFinished(grouped);
    }

    /** The item's index text, trimmed (handed back to the item when trimming changed it). */
    private static String name(IndexableEntity item) {
        String raw = item.getFieldIndexBy();
        if (raw == null) return "";
        String trimmed = raw.trim();
        if (!trimmed.equals(raw)) item.setFieldIndexBy(trimmed);
        return trimmed;
    }

    /**
     * Pinyin comes from the platform's ICU transliterator rather than the library's own converter;
     * where getInstance or transliterate throws, the text itself is used, so a Han name keeps a
     * non-letter first character and files under #, while Latin text still works, e.g. "New York"
     * gives "newyork".
     */
    private static String pinyin(String text) {
        String latin;
        try {
            if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            latin = transliterator.transliterate(text);
        } catch (RuntimeException | LinkageError e) {
            latin = text;
        }
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    private void scrollToLetter(String letter) {
        for (int i = 0; i < rows.size(); i++) {
            if (letter.equals(rows.get(i).getIndex())) {
                RecyclerView.LayoutManager manager = recycler.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, 0);
                } else {
                    recycler.scrollToPosition(i);
                }
                return;
            }
        }
    }

    /** Rows: titles and items; each drawn by the view holders of the adapter it came from. */
    private final class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<IndexableAdapter<?>> sources = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            EntityWrapper<?> row = rows.get(position);
            int source = sources.indexOf(row.source);
            if (source < 0) {
                sources.add(row.source);
                source = sources.size() - 1;
            }
            return source * 2 + (row.isTitle() ? 0 : 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IndexableAdapter<?> source = sources.get(viewType / 2);
            return viewType % 2 == 0 ? source.onCreateTitleViewHolder(parent) : source.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final EntityWrapper row = rows.get(position);
            final IndexableAdapter source = row.source;
            if (row.isTitle()) {
                source.onBindTitleViewHolder(holder, row.getIndexTitle());
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                return;
            }
            source.onBindContentViewHolder(holder, (IndexableEntity) row.getData());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    IndexableAdapter.OnItemContentClickListener listener = source.getContentClickListener();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, row.getOriginalIndex(), current, row.getData());
                    }
                }
            });
        }
    }

    /** The letters down the right edge. */
    private final class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<String> letters = new ArrayList<>();
        private final int letterHeight;

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
            letterHeight = dp(16);
        }

        void setLetters(List<String> newLetters) {
            letters.clear();
            letters.addAll(newLetters);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int wanted = letters.size() * letterHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(wanted, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float step = letters.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
            for (int i = 0; i < letters.size(); i++) {
                float y = getPaddingTop() + step * i + step / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float step = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
                    int i = step <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / step);
                    i = Math.max(0, Math.min(letters.size() - 1, i));
                    String letter = letters.get(i);
                    overlay.setText(letter);
                    overlay.setVisibility(VISIBLE);
                    if (materialOverlay) {
                        overlay.setTranslationY(getTop() + getPaddingTop() + step * i + step / 2 - overlay.getHeight() / 2f);
                    }
                    scrollToLetter(letter);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    overlay.setVisibility(GONE);
                    return true;
                default:
                    return true;
            }
        }
    }
}
