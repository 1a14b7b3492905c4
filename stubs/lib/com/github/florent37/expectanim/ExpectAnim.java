/*
 * Stand-in for com.github.florent37.expectanim.ExpectAnim (florent37 ExpectAnim), which no
 * registry serves. Written from MyFragment's calls: new ExpectAnim().expect(view).toBe(...)
 * (repeated), toAnimation(), then setPercent(float) as the page scrolls. The end state of each
 * view (scale, height, position; see core.Expectations) is worked out once, when setPercent is
 * first called on laid-out views, from the state the views have then; setPercent(p) puts every
 * view at p (0..1) of the way from that start state to its end state.
 */
package com.github.florent37.expectanim;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;
import com.github.florent37.expectanim.core.ExpectationPlan;

public class ExpectAnim {
    private final ExpectationPlan plan = new ExpectationPlan();

    public ViewExpectation expect(View view) {
        return new ViewExpectation(this, view);
    }

    void add(View view, AnimExpectation[] expectations) {
        plan.add(view, expectations);
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    public void setPercent(float percent) {
        plan.setPercent(percent);
    }
}
