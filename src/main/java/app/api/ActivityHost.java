package app.api;

import android.app.Activity;
import android.content.Context;

/**
 * Base of every contract's view; P is the presenter type of that contract. A presenter hands
 * itself to its view with deliver(this) or attachPresenter(this). Screens take it by overriding
 * one of setPresenter, attachPresenter and deliver: each of the three calls the next in turn, so
 * any of them reaches the one a screen overrides. A screen must override one of them.
 */
public interface ActivityHost<P> {
    Context getContext();

    Activity getActivity2();

    default void deliver(Object presenter) {
        attachPresenter(presenter);
    }

    default void attachPresenter(Object presenter) {
        setPresenter(presenter);
    }

    default void setPresenter(Object presenter) {
        deliver(presenter);
    }
}
