/*
 * Part of the stand-in for florent37 ExpectAnim (see ExpectAnim): an end height in pixels;
 * withGravity(horizontal, vertical) says which edge stays put (TOP: the top, BOTTOM: the bottom,
 * CENTER_VERTICAL: the middle).
 */
package com.github.florent37.expectanim.core;

import android.view.Gravity;

public class SizeAnimExpectation extends AnimExpectation {
    private final int height;
    private int verticalGravity = Gravity.TOP;

    SizeAnimExpectation(int height) {
        this.height = height;
    }

    public SizeAnimExpectation withGravity(int horizontalGravity, int verticalGravity) {
        this.verticalGravity = verticalGravity;
        return this;
    }

    @Override
    void applySize(ExpectationPlan.ViewState s) {
        s.endHeight = height;
        s.changesHeight = true;
        int gravity = verticalGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.BOTTOM) {
            s.heightShift = s.startHeight - height;
        } else if (gravity == Gravity.CENTER_VERTICAL) {
            s.heightShift = (s.startHeight - height) / 2f;
        } else {
            s.heightShift = 0;
        }
    }
}
