/*
 * Part of the stand-in for florent37 ExpectAnim (see ExpectAnim): one expectation about a
 * view's end state, made by the static methods of Expectations.
 */
package com.github.florent37.expectanim.core;

public abstract class AnimExpectation {
    /** Size first (scale, height), so that positions can use the end size. */
    void applySize(ExpectationPlan.ViewState state) {
    }

    void applyPosition(ExpectationPlan.ViewState state, ExpectationPlan plan) {
    }
}
