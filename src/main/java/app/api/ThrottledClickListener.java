/*
 * Click listener base that lets one click through across all instances until the view's message
 * queue runs the posted re-enable task; subclasses put their action in onThrottledClick.
 */
package app.api;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    static boolean clickEnabled = true;
    // Posted on click; re-enables clicks once the view's message queue reaches it.
    private static final Runnable reenableClicksTask = new Runnable() {
        @Override
        public final void run() {
            ThrottledClickListener.clickEnabled = true;
        }
    };

    public abstract void onThrottledClick();

    @Override
    public final void onClick(View view) {
        if (clickEnabled) {
            // The flag is cleared before posting and before the action, so any click delivered
            // before the runnable runs is dropped, on this listener or any other.
            clickEnabled = false;
            view.post(reenableClicksTask);
            onThrottledClick();
        }
    }
}
