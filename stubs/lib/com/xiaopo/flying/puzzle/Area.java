/*
 * Part of the stand-in for com.xiaopo.flying.puzzle (PuzzleView), which no registry serves:
 * one rectangle of a puzzle layout, between a left, top, right and bottom line; a piece (one
 * photo) fills it.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

public class Area {
    final Line left;
    final Line top;
    final Line right;
    final Line bottom;

    Area(Line left, Line top, Line right, Line bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectF getRect() {
        return new RectF(left.position, top.position, right.position, bottom.position);
    }

    public boolean contains(float x, float y) {
        return x >= left.position && x < right.position && y >= top.position && y < bottom.position;
    }

    float width() {
        return right.position - left.position;
    }

    float height() {
        return bottom.position - top.position;
    }
}
