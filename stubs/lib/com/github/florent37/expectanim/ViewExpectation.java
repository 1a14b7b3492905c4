/*
 * Part of the stand-in for florent37 ExpectAnim (see ExpectAnim): what expect(view) returns;
 * toBe(...) names the view's end state and goes back to the ExpectAnim for the next view.
 */
package com.github.florent37.expectanim;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

public class ViewExpectation {
    private final ExpectAnim expectAnim;
    private final View view;

    ViewExpectation(ExpectAnim expectAnim, View view) {
        this.expectAnim = expectAnim;
        this.view = view;
    }

    public ExpectAnim toBe(AnimExpectation... expectations) {
        expectAnim.add(view, expectations);
        return expectAnim;
    }
}
