/*
 * Defines string codes for pay pages, order actions and UI events; PAGE_PAY is the event id
 * PayPageLauncher reports when it opens the pay page.
 */
package app.api;

public final class PayPageCodes {
    public static final String PAGE_PAY         = "10000";
    public static final String PAGE_ORDER       = "10001";
    public static final String PAGE_PAY_RESULT  = "10002";
    public static final String PAGE_REFUND      = "10003";

    public static final String ACTION_QUERY     = "10011";
    public static final String ACTION_CREATE    = "10012";
    public static final String ACTION_CANCEL    = "10013";

    public static final String EVENT_CLICK      = "10101";
    public static final String EVENT_SHOW       = "10102";
    public static final String EVENT_CLOSE      = "10103";
}
