package app.api;

import android.view.View;

/**
 * Told when a guide layout has been inflated, with the guide that shows it, so its buttons can be
 * bound.
 */
public interface GuideViewCallback {

    void onViewReady(View view, Guide guide);
}
