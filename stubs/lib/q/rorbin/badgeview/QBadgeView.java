/*
 * Stand-in for q.rorbin.badgeview.QBadgeView (BadgeView 1.1.x), which no registry serves. Written
 * from the app's caller: a small red rounded badge with white text (a dot when the text is empty)
 * drawn over a target view. bindTarget puts the target and the badge into one frame, in the
 * target's place and with its layout params; gravity and offsets place the badge in that frame.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the badge as a TextView put into a frame beside its target, unlike the library's
 * QBadgeView, which is a plain View that draws the badge itself; each setter stores its value and
 * calls refresh, which reshapes the badge and sets its gravity and margins in that frame.
 */
public class QBadgeView extends TextView implements Badge {

    private FrameLayout frame;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offsetX;
    private int offsetY;
    private int padding;
    private final GradientDrawable background = new GradientDrawable();

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        background.setColor(Color.parseColor("#E84E40"));
        setBackground(background);
        padding = dp(4);
        offsetX = dp(1);
        offsetY = dp(1);
        setVisibility(GONE);
        refresh();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) throw new IllegalStateException("targetView can not be null");
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent instanceof BadgeFrame) {
            frame = (FrameLayout) parent;
        } else if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            frame = new BadgeFrame(getContext());
            parent.addView(frame, index, lp);
            frame.addView(targetView, new FrameLayout.LayoutParams(
                    lp == null || lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            throw new IllegalStateException("targetView must have a parent");
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(VISIBLE);
        refresh();
        return this;
    }

    /** The frame that holds a target and its badge. */
    private static final class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        setText(badgeText == null ? "" : badgeText);
        if (frame != null) setVisibility(VISIBLE);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : Math.round(padding);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : Math.round(offsetX);
        this.offsetY = isDpValue ? dp(offsetY) : Math.round(offsetY);
        refresh();
        return this;
    }

    /**
     * The animate flag is ignored in this stub, which only sets the badge GONE at once, unlike the
     * library, whose hide(true) plays an animation before the badge disappears.
     */
    @Override
    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    /** Applies shape, padding and placement: a pill around the text, or a dot without text. */
    private void refresh() {
        boolean dot = getText().length() == 0;
        int size = dot ? dp(8) : 0;
        setMinWidth(size);
        setMinHeight(size);
        setMinimumWidth(size);
        setMinimumHeight(size);
        int p = dot ? 0 : padding;
        setPadding(p, p / 2, p, p / 2);
        background.setCornerRadius(dp(50));
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.gravity = badgeGravity;
            int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
            flp.leftMargin = horizontal == Gravity.LEFT ? offsetX : 0;
            flp.rightMargin = horizontal == Gravity.RIGHT ? offsetX : 0;
            flp.topMargin = vertical == Gravity.TOP ? offsetY : 0;
            flp.bottomMargin = vertical == Gravity.BOTTOM ? offsetY : 0;
            setLayoutParams(flp);
        }
    }
}
