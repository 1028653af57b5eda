/*
 * Wraps a runnable together with a public delay value. run clears the wrapped task after it
 * completes, so later calls do nothing, and it prints any error except NoClassDefFoundError.
 */
package app.api;

public final class DelayedRunnable implements Runnable {
    private Runnable runnable = null; public long delay;

    public DelayedRunnable(Runnable runnable, long delay) { this.runnable = runnable; this.delay = delay; }

    @Override public final void run() { try { if (this.runnable != null) { this.runnable.run(); this.runnable = null; } } catch (Throwable e) { if (!(e instanceof NoClassDefFoundError)) { e.printStackTrace(); } } }
}
