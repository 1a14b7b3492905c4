/*
 * Stand-in for q.rorbin.badgeview.Badge (BadgeView 1.1.x), which no registry serves. Written from
 * the app's caller (CheckUpdateActivity): a badge bound to a target view, set up by a chain of
 * setters, hidden by hide.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeText(String badgeText);

    Badge setBadgeGravity(int gravity);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);
}
