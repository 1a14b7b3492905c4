/*
 * Part of the stand-in for florent37 ExpectAnim (see ExpectAnim): a place in the parent or
 * beside another view, with an optional margin in dp (withMarginDp).
 */
package com.github.florent37.expectanim.core;

import android.view.View;

public class PositionAnimExpectation extends AnimExpectation {
    enum Kind { TOP_OF_PARENT, LEFT_OF_PARENT, CENTER_HORIZONTAL_IN_PARENT, SAME_CENTER_VERTICAL_AS, TO_RIGHT_OF, BELOW_OF }

    private final Kind kind;
    private final View other;
    private float marginDp;

    PositionAnimExpectation(Kind kind, View other) {
        this.kind = kind;
        this.other = other;
    }

    public PositionAnimExpectation withMarginDp(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    @Override
    void applyPosition(ExpectationPlan.ViewState s, ExpectationPlan plan) {
        float margin = marginDp * s.view.getResources().getDisplayMetrics().density;
        View parent = s.view.getParent() instanceof View ? (View) s.view.getParent() : null;
        float[] parentOrigin = parent == null ? new float[2] : ExpectationPlan.origin(parent);
        switch (kind) {
            case TOP_OF_PARENT:
                s.endTop = parentOrigin[1] + margin;
                break;
            case LEFT_OF_PARENT:
                s.endLeft = parentOrigin[0] + margin;
                break;
            case CENTER_HORIZONTAL_IN_PARENT:
                s.endLeft = parentOrigin[0] + ((parent == null ? 0 : parent.getWidth()) - s.endVisualWidth()) / 2f;
                break;
            case SAME_CENTER_VERTICAL_AS:
                s.endTop = plan.endRect(other).centerY() - s.endVisualHeight() / 2f;
                break;
            case TO_RIGHT_OF:
                s.endLeft = plan.endRect(other).right + margin;
                break;
            case BELOW_OF:
                s.endTop = plan.endRect(other).bottom + margin;
                break;
        }
    }
}
