/*
 * Stand-in for com.xiaopo.flying.puzzle.PuzzleLayout (PuzzleView), which no registry serves.
 * A layout cuts the view's rectangle into areas, one per photo. A subclass says how in layout(),
 * with addLine (cut one area in two at a ratio) and cutAreaEqualPart (cut one area into an equal
 * grid); the parts of a cut area take its place in the area order (top/left first, row by row),
 * and pieces are laid into the areas in that order. PuzzleView calls setOuterBounds whenever its
 * size changes, which lays the areas out anew. Inner lines can be moved with moveLine.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {
    private final List<Area> areas = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();
    /** The smallest width or height an area keeps when a line is moved, in pixels. */
    private float minAreaSize = 40f;

    /** Cut the outer area into the layout's areas (with addLine / cutAreaEqualPart). */
    public abstract void layout();

    public void setOuterBounds(RectF bounds) {
        areas.clear();
        lines.clear();
        Line top = new Line(Line.Direction.HORIZONTAL, bounds.top, null, null, true);
        Line bottom = new Line(Line.Direction.HORIZONTAL, bounds.bottom, null, null, true);
        Line left = new Line(Line.Direction.VERTICAL, bounds.left, top, bottom, true);
        Line right = new Line(Line.Direction.VERTICAL, bounds.right, top, bottom, true);
        areas.add(new Area(left, top, right, bottom));
        minAreaSize = Math.max(8f, Math.min(bounds.width(), bounds.height()) / 12f);
        layout();
    }

    public int getAreaCount() {
        return areas.size();
    }

    public Area getArea(int index) {
        return areas.get(index);
    }

    /**
     * Cuts area areaIndex in two: a VERTICAL line at ratio (0..1) of its width gives a left and a
     * right part, a HORIZONTAL one at ratio of its height a top and a bottom part.
     */
    protected void addLine(int areaIndex, Line.Direction direction, float ratio) {
        Area area = areas.get(areaIndex);
        Area first;
        Area second;
        Line line;
        if (direction == Line.Direction.VERTICAL) {
            line = new Line(direction, area.left.position + area.width() * ratio, area.top, area.bottom, false);
            first = new Area(area.left, area.top, line, area.bottom);
            second = new Area(line, area.top, area.right, area.bottom);
        } else {
            line = new Line(direction, area.top.position + area.height() * ratio, area.left, area.right, false);
            first = new Area(area.left, area.top, area.right, line);
            second = new Area(area.left, line, area.right, area.bottom);
        }
        lines.add(line);
        areas.set(areaIndex, first);
        areas.add(areaIndex + 1, second);
    }

    /** Cuts area areaIndex into rows x columns equal areas (row by row in the area order). */
    protected void cutAreaEqualPart(int areaIndex, int rows, int columns) {
        Area area = areas.get(areaIndex);
        List<Line> horizontal = new ArrayList<>();
        horizontal.add(area.top);
        for (int r = 1; r < rows; r++) {
            Line line = new Line(Line.Direction.HORIZONTAL, area.top.position + area.height() * r / rows,
                    area.left, area.right, false);
            horizontal.add(line);
            lines.add(line);
        }
        horizontal.add(area.bottom);
        List<Area> parts = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            Line top = horizontal.get(r);
            Line bottom = horizontal.get(r + 1);
            Line left = area.left;
            for (int c = 1; c <= columns; c++) {
                Line right;
                if (c == columns) {
                    right = area.right;
                } else {
                    right = new Line(Line.Direction.VERTICAL, area.left.position + area.width() * c / columns,
                            top, bottom, false);
                    lines.add(right);
                }
                parts.add(new Area(left, top, right, bottom));
                left = right;
            }
        }
        areas.remove(areaIndex);
        areas.addAll(areaIndex, parts);
    }

    /** The movable line near (x, y), or null. */
    Line findLine(float x, float y, float slop) {
        for (Line line : lines) {
            if (line.isNear(x, y, slop)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Moves an inner line to a new x (vertical) or y (horizontal), as far as every area beside it
     * keeps its smallest size. Returns whether it moved.
     */
    public boolean moveLine(Line line, float to) {
        if (line.outer) {
            return false;
        }
        float low = Float.NEGATIVE_INFINITY;
        float high = Float.POSITIVE_INFINITY;
        for (Area area : areas) {
            if (line.direction == Line.Direction.VERTICAL) {
                if (area.right == line) low = Math.max(low, area.left.position + minAreaSize);
                if (area.left == line) high = Math.min(high, area.right.position - minAreaSize);
            } else {
                if (area.bottom == line) low = Math.max(low, area.top.position + minAreaSize);
                if (area.top == line) high = Math.min(high, area.bottom.position - minAreaSize);
            }
        }
        if (low > high) {
            return false;
        }
        float clamped = Math.max(low, Math.min(high, to));
        if (clamped == line.position) {
            return false;
        }
        line.position = clamped;
        return true;
    }
}
