package app.api;

/**
 * Where a GuideLayout's tip goes: the side of the highlight it sits on (a Gravity) and its
 * distance from the highlight's edge in pixels. A negative offset moves the tip over the
 * highlight.
 */
public class Params {
    public int gravity;
    public int offset;

    Params(int gravity, int offset) {
        this.gravity = gravity;
        this.offset = offset;
    }
}
