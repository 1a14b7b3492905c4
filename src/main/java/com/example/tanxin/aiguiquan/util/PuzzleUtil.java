/*
 * Builds a PuzzleLayout from a picture count and a style by joining them into one two-digit key,
 * e.g. 6 and 2 give 62. Known templates split the canvas with fixed lines and equal cuts, and any
 * other key falls back to evenRows, which fills roughly square rows. The areas are computed only
 * when the puzzle library calls layout().
 */
package com.example.tanxin.aiguiquan.util;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * 模卡拼图布局：按图片数量和样式（MyFragmentData.getTemplate 里的 5/1、6/1、6/2、7/1、8/1、8/2、9/1）
 * 给出拼图区域，区域顺序即图片顺序。其他数量按行平均排列。
 */
public class PuzzleUtil {

    public static PuzzleLayout getPuzzleLayout(final int layout, final int style) {
        return new PuzzleLayout() {
            @Override
            public void layout() {
                // Only single-digit styles keep keys unique; e.g. layout 5 with style 11 would
                // give 61 and pick the 2x3 grid.
                switch (layout * 10 + style) {
                    case 51: // 左大图，右边 2x2
                        // Splits the whole canvas at 40% of its width; the right part, area 1, is
                        // then cut 2x2, giving 1 + 4 = 5 pictures.
                        addLine(0, Line.Direction.VERTICAL, 0.4f);
                        cutAreaEqualPart(1, 2, 2);
                        break;
                    case 61: // 2 行 3 列
                        cutAreaEqualPart(0, 2, 3);
                        break;
                    case 62: // 左大图，右边上 2 下 3
                        addLine(0, Line.Direction.VERTICAL, 0.34f);
                        // The right column is halved into two rows, which are cut into 3 and 2
                        // cells, giving 1 + 3 + 2 = 6 pictures.
                        addLine(1, Line.Direction.HORIZONTAL, 0.5f);
                        cutAreaEqualPart(2, 1, 3);
                        cutAreaEqualPart(1, 1, 2);
                        break;
                    case 71: // 左大图，右边 2x3
                        addLine(0, Line.Direction.VERTICAL, 0.3f);
                        cutAreaEqualPart(1, 2, 3);
                        break;
                    case 81: // 2 行 4 列
                        cutAreaEqualPart(0, 2, 4);
                        break;
                    case 82: // 左大图，右边上 3 下 4
                        // Same pattern with a 28% left column and rows of 4 and 3 cells: 1 + 4 + 3
                        // = 8 pictures.
                        addLine(0, Line.Direction.VERTICAL, 0.28f);
                        addLine(1, Line.Direction.HORIZONTAL, 0.5f);
                        cutAreaEqualPart(2, 1, 4);
                        cutAreaEqualPart(1, 1, 3);
                        break;
                    case 91: // 3x3
                        cutAreaEqualPart(0, 3, 3);
                        break;
                    default:
                        // A count of zero or less is treated as one picture filling the whole
                        // canvas.
                        evenRows(Math.max(1, layout));
                        break;
                }
            }

            /** count 张图按行排列：列数取平方根，最后一行放剩下的 */
            private void evenRows(int count) {
                // Example: count 7 gives 3 columns and ceil(7 / 3) = 3 rows; rows 0 and 1 get 3
                // cells each, and row 2 holds 7 - 3 * 2 = 1 picture.
                int columns = (int) Math.ceil(Math.sqrt(count));
                int rows = (int) Math.ceil(count / (float) columns);
                if (rows > 1) {
                    cutAreaEqualPart(0, rows, 1);
                }
                // Rows are cut from last to first, so area r must still be row r when its cut is
                // made.
                for (int r = rows - 1; r >= 0; r--) {
                    int inRow = r == rows - 1 ? count - columns * (rows - 1) : columns;
                    if (inRow > 1) {
                        cutAreaEqualPart(r, 1, inRow);
                    }
                }
            }
        };
    }
}
