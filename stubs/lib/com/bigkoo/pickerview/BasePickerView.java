/*
 * Part of the stand-in for com.bigkoo.pickerview (Android-PickerView), which no registry serves.
 * The common dialog behind OptionsPickerView and TimePickerView: a bottom dialog with a title bar
 * (取消 / title / 确定), a line that shows the current choice, and one to three columns side by
 * side. Each column is a scrolling list of rows (all rows are real TextViews); tapping a row
 * chooses it; 确定 hands the choice to the listener, 取消 (or back) drops it. A picker shown again
 * starts from the last confirmed choice.
 * Ids: libs2_picker_title, libs2_picker_selection, libs2_picker_submit, libs2_picker_cancel,
 * libs2_picker_column1..3 (the columns' ScrollViews); each row has the id libs2_picker_row and
 * its index as tag.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;

import java.util.List;

abstract class BasePickerView {
    private static final int[] COLUMN_IDS = {
            R.id.libs2_picker_column1, R.id.libs2_picker_column2, R.id.libs2_picker_column3};

    protected final Context context;
    String title;
    float lineSpacingMultiplier = 1.6f;
    int dividerColor;
    int textColorCenter;
    int textColorOut;
    int textSizeSp = 18;

    private Dialog dialog;
    private LinearLayout columnsView;
    private TextView selectionView;

    BasePickerView(Context context) {
        this.context = context;
        dividerColor = context.getResources().getColor(R.color.libs2_picker_divider);
        textColorCenter = context.getResources().getColor(R.color.libs2_picker_text_center);
        textColorOut = context.getResources().getColor(R.color.libs2_picker_text_out);
    }

    /** The rows of each column for the choice being made. */
    abstract List<List<String>> columns();

    /** The index chosen in each column for the choice being made. */
    abstract int[] working();

    /** A row of a column was tapped: record it and bring the other columns in line. */
    abstract void choose(int column, int index);

    /** The dialog opens: start the working choice from the confirmed one. */
    abstract void begin();

    /** 确定 was tapped: confirm the working choice and tell the listener. */
    abstract void submit();

    /** The text of the current choice, e.g. "1990-05-12". */
    abstract String describe();

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        begin();
        render();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(context, R.layout.libs2_picker_dialog, null);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        columnsView = content.findViewById(R.id.libs2_picker_columns);
        selectionView = content.findViewById(R.id.libs2_picker_selection);
        TextView titleView = content.findViewById(R.id.libs2_picker_title);
        titleView.setText(title == null ? "" : title);
        content.findViewById(R.id.libs2_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.libs2_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submit();
            }
        });
    }

    private void render() {
        columnsView.removeAllViews();
        List<List<String>> columns = columns();
        int[] chosen = working();
        float density = context.getResources().getDisplayMetrics().density;
        int rowPadding = (int) (textSizeSp * density * (lineSpacingMultiplier - 1f) / 2f + 4 * density);
        for (int c = 0; c < columns.size(); c++) {
            final int column = c;
            ScrollView scroll = new ScrollView(context);
            scroll.setId(COLUMN_IDS[c]);
            scroll.setVerticalScrollBarEnabled(false);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(rows, new ScrollView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            List<String> texts = columns.get(c);
            TextView chosenRow = null;
            for (int i = 0; i < texts.size(); i++) {
                final int index = i;
                TextView row = new TextView(context);
                row.setId(R.id.libs2_picker_row);
                row.setTag(i);
                row.setText(texts.get(i));
                row.setGravity(Gravity.CENTER);
                row.setSingleLine(true);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                row.setPadding(0, rowPadding, 0, rowPadding);
                if (i == chosen[c]) {
                    row.setTextColor(textColorCenter);
                    GradientDrawable frame = new GradientDrawable();
                    frame.setColor(0x00000000);
                    frame.setStroke(Math.max(1, (int) density), dividerColor);
                    row.setBackground(frame);
                    chosenRow = row;
                } else {
                    row.setTextColor(textColorOut);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(column, index);
                        render();
                    }
                });
                rows.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            columnsView.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            if (chosenRow != null) {
                final ScrollView s = scroll;
                final TextView target = chosenRow;
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        s.scrollTo(0, Math.max(0, target.getTop() - (s.getHeight() - target.getHeight()) / 2));
                    }
                });
            }
        }
        selectionView.setText(describe());
    }

    static String text(Object item) {
        if (item instanceof com.bigkoo.pickerview.model.IPickerViewData) {
            return ((com.bigkoo.pickerview.model.IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }
}
