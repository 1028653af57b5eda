// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served): the styles the app names.
package app.api;

public enum SpinnerStyle {
    /** The component moves with the content. */
    Translate,
    /** The component stretches with the pull. */
    Scale
}
