/*
 * Builds FrameLayout, LinearLayout and RelativeLayout parameter objects from sizes and margins
 * given in density-independent pixels. Every size goes through toPixels, so the MATCH_PARENT and
 * WRAP_CONTENT constants survive while other sizes are scaled by Dimensions.dpToPx. Margins go
 * straight to dpToPx. The RelativeLayout helpers all funnel into relativeParamsWithRules, which
 * treats a negative rule, verb or anchor as meaning no rule. The fixed-shape helpers (row, icon,
 * text, centred) bake in preset dp sizes and margins.
 */
package app.api;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.view.Gravity;

public final class Layouts
{
    /**
     * These hold the Android framework's MATCH_PARENT and WRAP_CONTENT values, so callers can pass
     * them as sizes; toPixels depends on both being negative.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    // Negative values (MATCH_PARENT, WRAP_CONTENT) are passed through; all others are converted from dp to pixels.
    public static int toPixels(float value)
    {
        // For example, toPixels(-2.0f) returns -2 untouched, while toPixels(16.0f) returns
        // dpToPx(16.0f); a NaN fails the < test and is also sent to dpToPx.
        return (int) (!(value < 0.0f) ? Dimensions.dpToPx(value) : value);
    }

    public static FrameLayout.LayoutParams frameParams(int width, float height)
    {
        // The int width is widened to float for toPixels, so both sizes follow the same sentinel
        // rule.
        return new FrameLayout.LayoutParams(toPixels(width), toPixels(height));
    }

    public static FrameLayout.LayoutParams frameParamsWithMargins(int width, float height, int gravity, float left, float top, float right, float bottom)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixels(width), toPixels(height), gravity);
        // Unlike the sizes, margins are always scaled, so a negative margin is converted rather
        // than kept as a sentinel.
        params.setMargins(Dimensions.dpToPx(left), Dimensions.dpToPx(top), Dimensions.dpToPx(right), Dimensions.dpToPx(bottom));
        return params;
    }

    public static FrameLayout.LayoutParams frameParamsWithGravity(int width, int height, int gravity)
    {
        return new FrameLayout.LayoutParams(toPixels(width), toPixels(height), gravity);
    }

    private static LinearLayout.LayoutParams weightedRowParams()
    {
        // With a width of 0 dp and weight 1, the view takes its share of the row's leftover space;
        // the height of -1 stays MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(0.0f), toPixels(-1.0f), 1.0f);
        // Only the left side gets a margin, of 8 dp.
        params.setMargins(Dimensions.dpToPx(8.0f), Dimensions.dpToPx(0.0f), Dimensions.dpToPx(0.0f), Dimensions.dpToPx(0.0f));
        return params;
    }

    public static LinearLayout.LayoutParams linearParams(int width, int height)
    {
        return new LinearLayout.LayoutParams(toPixels(width), toPixels(height));
    }

    private static LinearLayout.LayoutParams linearParamsWeighted(int width, int height, float weight)
    {
        return new LinearLayout.LayoutParams(toPixels(width), toPixels(height), weight);
    }

    private static LinearLayout.LayoutParams linearParamsGravity(int width, int height, float weight, int gravity)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(width), toPixels(height), weight);
        // This sets the child's alignment inside its LinearLayout parent, not the gravity of its
        // own content.
        params.gravity = gravity;
        return params;
    }

    private static LinearLayout.LayoutParams linearParamsFull(int width, int height, float weight, int gravity, int left, int top,
                                                               int right, int bottom)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(width), toPixels(height), weight);
        params.setMargins(Dimensions.dpToPx(left), Dimensions.dpToPx(top), Dimensions.dpToPx(right), Dimensions.dpToPx(bottom));
        params.gravity = gravity;
        return params;
    }

    private static RelativeLayout.LayoutParams relativeParams(float width, float height, int left, int top, int right, int bottom, int verb,
                                                              int anchor)
    {
        // Passes MATCH_PARENT as the rule, so only the verb-with-anchor rule can be applied.
        return relativeParamsWithRules(width, height, left, top, right, bottom, MATCH_PARENT, verb, anchor);
    }

    private static RelativeLayout.LayoutParams relativeParamsWithRules(float width, float height, int left, int top, int right, int bottom,
                                                                      int rule, int verb, int anchor)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toPixels(width), toPixels(height));
        // A negative value such as MATCH_PARENT (-1) means no rule; zero or above is added as a
        // rule without an anchor.
        if (rule >= 0) {
            params.addRule(rule);
        }
        // The anchored rule is added only when both verb and anchor are non-negative.
        // relativeParamsMargins passes -1 for both, so its result carries margins only.
        if (verb >= 0 && anchor >= 0) {
            params.addRule(verb, anchor);
        }
        // The margins are written through the fields and scaled by dpToPx, with no sentinel check.
        params.leftMargin = Dimensions.dpToPx(left);
        params.topMargin = Dimensions.dpToPx(top);
        params.rightMargin = Dimensions.dpToPx(right);
        params.bottomMargin = Dimensions.dpToPx(bottom);
        return params;
    }

    private static RelativeLayout.LayoutParams relativeParamsEdge(int width, int height, int rule, int verb)
    {
        // The rule and verb arguments land in the verb and anchor slots, with no standalone rule,
        // so the result carries at most one anchored rule.
        return relativeParamsWithRules(width, height, 0, 0, 0, 0, MATCH_PARENT, rule, verb);
    }

    private static RelativeLayout.LayoutParams relativeParamsRule(int width, int height, int rule, int verb, int anchor)
    {
        return relativeParamsWithRules(width, height, 0, 0, 0, 0, rule, verb, anchor);
    }

    private static RelativeLayout.LayoutParams relativeParamsMargins(int width, int height, int left, int top, int right, int bottom)
    {
        return relativeParamsWithRules(width, height, left, top, right, bottom, MATCH_PARENT, MATCH_PARENT, MATCH_PARENT);
    }

    private static RelativeLayout.LayoutParams relativeParamsAnchored(int width, int height, int left, int top, int right, int bottom, int rule)
    {
        // Only the standalone rule is used; verb and anchor are -1, so the anchored branch is
        // skipped.
        return relativeParamsWithRules(width, height, left, top, right, bottom, rule, MATCH_PARENT, MATCH_PARENT);
    }

    private static FrameLayout.LayoutParams frameParamsAligned(int width, int height, int gravity)
    {
        return new FrameLayout.LayoutParams(toPixels(width), toPixels(height), gravity);
    }

    private static LinearLayout.LayoutParams iconParams()
    {
        // A fixed 24 dp square with an 8 dp margin on its right side only.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(24.0f), toPixels(24.0f));
        params.setMargins(Dimensions.dpToPx(0.0f), Dimensions.dpToPx(0.0f), Dimensions.dpToPx(8.0f), Dimensions.dpToPx(0.0f));
        // Centres the 24dp icon in its row.
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    private static RelativeLayout.LayoutParams relativeSizedParams(int width, int height)
    {
        // All three rule slots are -1, so this yields just the converted size with zero margins.
        return relativeParamsWithRules(width, height, 0, 0, 0, 0, MATCH_PARENT, MATCH_PARENT, MATCH_PARENT);
    }

    private static LinearLayout.LayoutParams textParams()
    {
        // Wraps the width and fills the height, since -2 and -1 pass through toPixels unchanged,
        // with 4 dp margins on the left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(-2.0f), toPixels(-1.0f));
        params.setMargins(Dimensions.dpToPx(4.0f), Dimensions.dpToPx(0.0f), Dimensions.dpToPx(4.0f), Dimensions.dpToPx(0.0f));
        return params;
    }

    private static RelativeLayout.LayoutParams relativeAnchoredParams(int width, int height, int rule)
    {
        return relativeParamsWithRules(width, height, 0, 0, 0, 0, rule, MATCH_PARENT, MATCH_PARENT);
    }

    private static LinearLayout.LayoutParams centeredWrapParams()
    {
        // Both sizes wrap their content, and the gravity centres the view vertically within its
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(-2.0f), toPixels(-2.0f));
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }
}
