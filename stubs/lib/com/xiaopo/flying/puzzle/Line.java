/*
 * Part of the stand-in for com.xiaopo.flying.puzzle (PuzzleView), which no registry serves:
 * a straight line of a puzzle layout, horizontal (at a y) or vertical (at an x). The four outer
 * lines are fixed; a line made by cutting an area can be moved (PuzzleLayout.moveLine), and
 * every area that it bounds follows. start/end are the lines it runs between.
 */
package com.xiaopo.flying.puzzle;

public class Line {
    public enum Direction {
        HORIZONTAL, VERTICAL
    }

    final Direction direction;
    float position;
    final Line start;
    final Line end;
    final boolean outer;

    Line(Direction direction, float position, Line start, Line end, boolean outer) {
        this.direction = direction;
        this.position = position;
        this.start = start;
        this.end = end;
        this.outer = outer;
    }

    public Direction getDirection() {
        return direction;
    }

    /** Whether (x, y) is within slop of this line, between its ends. */
    boolean isNear(float x, float y, float slop) {
        if (direction == Direction.VERTICAL) {
            return Math.abs(x - position) <= slop && y >= start.position && y <= end.position;
        }
        return Math.abs(y - position) <= slop && x >= start.position && x <= end.position;
    }
}
