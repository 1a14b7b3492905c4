/*
 * Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView), which no registry
 * serves. Written from the app's calls: a Builder with the listener, the style setters it calls,
 * setSelectOptions, build(); then setPicker with one column, or two or three linked columns
 * (the second column's rows are options2Items.get(first choice), the third's
 * options3Items.get(first).get(second)), or setNPicker with three independent columns; show(),
 * isShowing(), dismiss(). 确定 calls onOptionsSelect(options1, options2, options3, null) with the
 * chosen indexes (0 for a column that is not there). Row texts: IPickerViewData's text, else
 * toString(). The dialog is described in BasePickerView.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private float lineSpacingMultiplier = 1.6f;
        private Integer dividerColor;
        private Integer textColorCenter;
        private int contentTextSize = 18;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Stored as given, so a value below 1 or above 4 is kept here; the library's WheelView
         * clamps the multiplier to 1.0 to 4.0. In this stub it only sets the row padding worked
         * out in BasePickerView.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /**
         * Here the color draws the frame round the chosen row (see BasePickerView). The library
         * uses it for the divider lines above and below the middle row of its wheels.
         */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            OptionsPickerView picker = new OptionsPickerView(context, listener);
            picker.title = title;
            picker.lineSpacingMultiplier = lineSpacingMultiplier;
            if (dividerColor != null) {
                picker.dividerColor = dividerColor;
            }
            if (textColorCenter != null) {
                picker.textColorCenter = textColorCenter;
            }
            picker.textSizeSp = contentTextSize;
            picker.confirmed = new int[]{option1, option2, option3};
            return picker;
        }
    }

    private final OnOptionsSelectListener listener;
    private List<?> options1Items = Collections.emptyList();
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private List<?> nOptions2;
    private List<?> nOptions3;
    private boolean linked = true;
    private int[] confirmed = new int[3];
    private final int[] working = new int[3];

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.linked = true;
        this.options1Items = options1Items == null ? Collections.emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.nOptions2 = null;
        this.nOptions3 = null;
    }

    /** Three columns that do not depend on each other. */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        this.linked = false;
        this.options1Items = options1Items == null ? Collections.emptyList() : options1Items;
        this.nOptions2 = options2Items;
        this.nOptions3 = options3Items;
        this.options2Items = null;
        this.options3Items = null;
    }

    private int columnCount() {
        if (linked) {
            return options3Items != null ? 3 : options2Items != null ? 2 : 1;
        }
        return nOptions3 != null ? 3 : nOptions2 != null ? 2 : 1;
    }

    private List<?> items(int column) {
        if (column == 0) {
            return options1Items;
        }
        if (!linked) {
            List<?> list = column == 1 ? nOptions2 : nOptions3;
            return list == null ? Collections.emptyList() : list;
        }
        if (column == 1) {
            return at(options2Items, working[0]);
        }
        List<? extends List<?>> byFirst = at(options3Items, working[0]);
        return at(byFirst, working[1]);
    }

    private static <E> E at(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size() || list.get(index) == null) {
            @SuppressWarnings("unchecked")
            E empty = (E) Collections.emptyList();
            return empty;
        }
        return list.get(index);
    }

    private static int clamp(int index, int size) {
        return size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }

    @Override
    List<List<String>> columns() {
        List<List<String>> columns = new ArrayList<>();
        for (int c = 0; c < columnCount(); c++) {
            List<String> texts = new ArrayList<>();
            for (Object item : items(c)) {
                texts.add(text(item));
            }
            columns.add(texts);
        }
        return columns;
    }

    @Override
    int[] working() {
        return working;
    }

    @Override
    void begin() {
        for (int c = 0; c < 3; c++) {
            working[c] = c < columnCount() ? clamp(confirmed[c], items(c).size()) : 0;
        }
    }

    @Override
    void choose(int column, int index) {
        working[column] = index;
        if (linked) {
            // a new first (or second) choice brings its own list of the later columns
            for (int c = column + 1; c < columnCount(); c++) {
                working[c] = 0;
            }
        }
    }

    @Override
    void submit() {
        confirmed = working.clone();
        if (listener != null) {
            listener.onOptionsSelect(working[0], working[1], working[2], null);
        }
    }

    @Override
    String describe() {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < columnCount(); c++) {
            List<?> items = items(c);
            if (working[c] < items.size()) {
                if (sb.length() > 0) {
                    sb.append(" - ");
                }
                sb.append(text(items.get(working[c])));
            }
        }
        return sb.toString();
    }
}
