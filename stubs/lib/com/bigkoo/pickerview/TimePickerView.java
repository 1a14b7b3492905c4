/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView), which no registry
 * serves. Written from the app's calls: a Builder with the listener, setType (YEAR_MONTH_DAY or
 * YEAR_MONTH), setLabel, setDividerColor, setContentSize, setDate (the first choice), setRangDate
 * (the first and last day that can be chosen), build(); then show(View). The dialog (see
 * BasePickerView) has a year, a month and (for YEAR_MONTH_DAY) a day column, whose rows read
 * "1990年", "5月", "12日" (or the labels set, where not empty), limited to the range.
 * 确定 calls onTimeSelect(date at 00:00 of the chosen day, or of the 1st for YEAR_MONTH, the view
 * given to show).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String[] labels = new String[6];
        private Integer dividerColor;
        private int contentSize = 18;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Only the year, month and day labels are read (by build). This stub has no hour, minute
         * or second columns, so the other three are ignored, unlike the library's time picker,
         * which can show such columns with these labels.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * As in OptionsPickerView, this colors the frame round the chosen row rather than divider
         * lines.
         */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            TimePickerView picker = new TimePickerView(context, listener, type);
            if (dividerColor != null) {
                picker.dividerColor = dividerColor;
            }
            picker.textSizeSp = contentSize;
            picker.yearLabel = label(labels[0], "年");
            picker.monthLabel = label(labels[1], "月");
            picker.dayLabel = label(labels[2], "日");
            Calendar from = start != null ? start : new GregorianCalendar(1900, Calendar.JANUARY, 1);
            Calendar to = end != null ? end : new GregorianCalendar(2100, Calendar.DECEMBER, 31);
            if (to.before(from)) {
                Calendar swap = from;
                from = to;
                to = swap;
            }
            picker.startYmd = ymd(from);
            picker.endYmd = ymd(to);
            picker.confirmed = picker.clampYmd(ymd(date != null ? date : Calendar.getInstance()));
            return picker;
        }

        /**
         * In this stub an empty label falls back to the default as well, so "" still shows 年, 月 or
         * 日. The library's WheelTime.setLabels falls back only on null, so there "" leaves the
         * column without a suffix.
         */
        private static String label(String given, String fallback) {
            return given == null || given.isEmpty() ? fallback : given;
        }

        private static int[] ymd(Calendar c) {
            return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
        }
    }

    private final OnTimeSelectListener listener;
    private final Type type;
    private String yearLabel;
    private String monthLabel;
    private String dayLabel;
    private int[] startYmd;
    private int[] endYmd;
    /** year, month (0-11), day of month */
    private int[] confirmed;
    private int[] chosen;
    private final int[] working = new int[3];
    private View clickedView;

    private TimePickerView(Context context, OnTimeSelectListener listener, Type type) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    public void show(View v) {
        clickedView = v;
        show();
    }

    private boolean withDay() {
        return type == Type.YEAR_MONTH_DAY;
    }

    private int firstMonth(int year) {
        return year == startYmd[0] ? startYmd[1] : 0;
    }

    private int lastMonth(int year) {
        return year == endYmd[0] ? endYmd[1] : 11;
    }

    private int firstDay(int year, int month) {
        return year == startYmd[0] && month == startYmd[1] ? startYmd[2] : 1;
    }

    private int lastDay(int year, int month) {
        int days = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYmd[0] && month == endYmd[1] ? Math.min(days, endYmd[2]) : days;
    }

    private int[] clampYmd(int[] ymd) {
        int year = Math.max(startYmd[0], Math.min(endYmd[0], ymd[0]));
        int month = Math.max(firstMonth(year), Math.min(lastMonth(year), ymd[1]));
        int day = Math.max(firstDay(year, month), Math.min(lastDay(year, month), ymd[2]));
        return new int[]{year, month, day};
    }

    @Override
    List<List<String>> columns() {
        List<List<String>> columns = new ArrayList<>();
        List<String> years = new ArrayList<>();
        for (int y = startYmd[0]; y <= endYmd[0]; y++) {
            years.add(y + yearLabel);
        }
        columns.add(years);
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(chosen[0]); m <= lastMonth(chosen[0]); m++) {
            months.add((m + 1) + monthLabel);
        }
        columns.add(months);
        if (withDay()) {
            List<String> days = new ArrayList<>();
            for (int d = firstDay(chosen[0], chosen[1]); d <= lastDay(chosen[0], chosen[1]); d++) {
                days.add(d + dayLabel);
            }
            columns.add(days);
        }
        return columns;
    }

    @Override
    int[] working() {
        working[0] = chosen[0] - startYmd[0];
        working[1] = chosen[1] - firstMonth(chosen[0]);
        working[2] = chosen[2] - firstDay(chosen[0], chosen[1]);
        return working;
    }

    @Override
    void begin() {
        chosen = confirmed.clone();
    }

    @Override
    void choose(int column, int index) {
        int[] next = chosen.clone();
        if (column == 0) {
            next[0] = startYmd[0] + index;
        } else if (column == 1) {
            next[1] = firstMonth(chosen[0]) + index;
        } else {
            next[2] = firstDay(chosen[0], chosen[1]) + index;
        }
        chosen = clampYmd(next);
    }

    @Override
    void submit() {
        confirmed = chosen.clone();
        Date date = new GregorianCalendar(chosen[0], chosen[1], withDay() ? chosen[2] : 1).getTime();
        if (listener != null) {
            listener.onTimeSelect(date, clickedView);
        }
    }

    @Override
    String describe() {
        String ym = chosen[0] + "-" + two(chosen[1] + 1);
        return withDay() ? ym + "-" + two(chosen[2]) : ym;
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
