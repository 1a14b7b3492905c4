/*
 * Part of the stand-in for florent37 ExpectAnim (see ExpectAnim): works out each view's end
 * state from its expectations, in the order the views were given (a view placed relative to
 * another uses that one's end state when it was given before it), and sets the views part of the
 * way between start and end. Positions are in the coordinates of the root view.
 */
package com.github.florent37.expectanim.core;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpectationPlan {
    private final List<View> views = new ArrayList<>();
    private final List<AnimExpectation[]> expectations = new ArrayList<>();
    private Map<View, ViewState> states;

    public void add(View view, AnimExpectation[] expectations) {
        views.add(view);
        this.expectations.add(expectations == null ? new AnimExpectation[0] : expectations);
        states = null;
    }

    public void setPercent(float percent) {
        if (states == null) {
            for (View v : views) {
                if (v == null || v.getVisibility() == View.VISIBLE && !v.isLaidOut()) {
                    return; // not laid out yet: nothing to start from
                }
            }
            compute();
        }
        float p = Math.max(0f, Math.min(1f, percent));
        for (ViewState s : states.values()) {
            s.apply(p);
        }
    }

    private void compute() {
        states = new LinkedHashMap<>();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ViewState s = new ViewState(view);
            for (AnimExpectation e : expectations.get(i)) {
                if (e != null) {
                    e.applySize(s);
                }
            }
            for (AnimExpectation e : expectations.get(i)) {
                if (e != null) {
                    e.applyPosition(s, this);
                }
            }
            s.finish();
            states.put(view, s);
        }
    }

    /** The rectangle a view will take up at the end (or takes up now, if it does not move). */
    RectF endRect(View view) {
        ViewState s = states.get(view);
        if (s != null) {
            return s.endRect();
        }
        return new ViewState(view).currentRect();
    }

    /** Where a view's layout box is, without its own translation and scale, in root coordinates. */
    static float[] origin(View view) {
        float x = view.getLeft();
        float y = view.getTop();
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            x += group.getLeft() + group.getTranslationX() - group.getScrollX();
            y += group.getTop() + group.getTranslationY() - group.getScrollY();
            parent = group.getParent();
        }
        return new float[]{x, y};
    }

    static final class ViewState {
        final View view;
        final float originX;
        final float originY;
        final int width;
        final int startHeight;
        final float startTx;
        final float startTy;
        final float startScaleX;
        final float startScaleY;
        float endScaleX;
        float endScaleY;
        int endHeight;
        boolean changesHeight;
        float heightShift;
        /** end visual left/top in root coordinates; null: as now */
        Float endLeft;
        Float endTop;
        float endTx;
        float endTy;

        ViewState(View view) {
            this.view = view;
            float[] o = origin(view);
            originX = o[0];
            originY = o[1];
            width = view.getWidth();
            startHeight = view.getHeight();
            startTx = view.getTranslationX();
            startTy = view.getTranslationY();
            startScaleX = view.getScaleX();
            startScaleY = view.getScaleY();
            endScaleX = startScaleX;
            endScaleY = startScaleY;
            endHeight = startHeight;
            endTx = startTx;
            endTy = startTy;
        }

        float endVisualWidth() {
            return width * endScaleX;
        }

        float endVisualHeight() {
            return endHeight * endScaleY;
        }

        void finish() {
            float defaultTy = startTy + heightShift;
            endTx = endLeft == null ? startTx : endLeft - originX - width * (1 - endScaleX) / 2f;
            endTy = endTop == null ? defaultTy : endTop - originY - endHeight * (1 - endScaleY) / 2f;
        }

        RectF endRect() {
            float left = originX + endTx + width * (1 - endScaleX) / 2f;
            float top = originY + endTy + endHeight * (1 - endScaleY) / 2f;
            return new RectF(left, top, left + endVisualWidth(), top + endVisualHeight());
        }

        RectF currentRect() {
            float left = originX + startTx + width * (1 - startScaleX) / 2f;
            float top = originY + startTy + startHeight * (1 - startScaleY) / 2f;
            return new RectF(left, top, left + width * startScaleX, top + startHeight * startScaleY);
        }

        void apply(float p) {
            view.setTranslationX(startTx + (endTx - startTx) * p);
            view.setTranslationY(startTy + (endTy - startTy) * p);
            view.setScaleX(startScaleX + (endScaleX - startScaleX) * p);
            view.setScaleY(startScaleY + (endScaleY - startScaleY) * p);
            if (changesHeight) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    int h = Math.round(startHeight + (endHeight - startHeight) * p);
                    if (lp.height != h) {
                        lp.height = h;
                        view.setLayoutParams(lp);
                    }
                }
            }
        }
    }
}
