/*
 * Stand-in for com.github.florent37.expectanim.core.Expectations (florent37 ExpectAnim), which no
 * registry serves: the static expectations that MyFragment imports.
 */
package com.github.florent37.expectanim.core;

import android.view.View;

/**
 * Only placement, scale and height expectations exist in this stub, whereas ExpectAnim's
 * Expectations also offers others, such as alpha() and visible().
 */
public class Expectations {
    private Expectations() {
    }

    public static PositionAnimExpectation topOfParent() {
        return new PositionAnimExpectation(PositionAnimExpectation.Kind.TOP_OF_PARENT, null);
    }

    public static PositionAnimExpectation leftOfParent() {
        return new PositionAnimExpectation(PositionAnimExpectation.Kind.LEFT_OF_PARENT, null);
    }

    public static PositionAnimExpectation centerHorizontalInParent() {
        return new PositionAnimExpectation(PositionAnimExpectation.Kind.CENTER_HORIZONTAL_IN_PARENT, null);
    }

    public static PositionAnimExpectation sameCenterVerticalAs(View other) {
        return new PositionAnimExpectation(PositionAnimExpectation.Kind.SAME_CENTER_VERTICAL_AS, other);
    }

    public static PositionAnimExpectation toRightOf(View other) {
        return new PositionAnimExpectation(PositionAnimExpectation.Kind.TO_RIGHT_OF, other);
    }

    public static PositionAnimExpectation belowOf(View other) {
        return new PositionAnimExpectation(PositionAnimExpectation.Kind.BELOW_OF, other);
    }

    public static AnimExpectation scale(final float scaleX, final float scaleY) {
        return new AnimExpectation() {
            @Override
            void applySize(ExpectationPlan.ViewState s) {
                s.endScaleX = scaleX;
                s.endScaleY = scaleY;
            }
        };
    }

    public static SizeAnimExpectation height(int height) {
        return new SizeAnimExpectation(height);
    }
}
