/*
 * Presenter for a per-app switch screen. The constructor binds it to the view, and run loads the
 * app list through ActionBarHelper under the "sp_launch_index" key. Progress shows until the load
 * either delivers the list or fails.
 */
package app.api;

import android.app.Activity;

import java.util.List;

/**
 * Loads the cloned apps (as their grid tiles, in grid order) for a per-app switch screen.
 */
public final class NotificationPresenter implements NotificationContract.Presenter {
    private static final String LAUNCH_INDEX = "sp_launch_index";

    private final NotificationContract.View view;
    private final Activity activity;

    public NotificationPresenter(NotificationContract.View view) {
        this.view = view;
        this.activity = view.getActivity2();
        // Hands this presenter to the view through deliver, after the activity has been read from
        // it.
        view.deliver(this);
    }

    @Override
    public void run() {
        view.showProgress();
        ActionBarHelper.getInstance(activity).loadIndex(activity, LAUNCH_INDEX)
                .then(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        view.hideProgress();
                        // The loaded result must be a List<AppInfo2>; the cast is not checked
                        // here.
                        view.showApps((List<AppInfo2>) result);
                    }
                })
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure(Object error) {
                        view.hideProgress();
                        view.showError();
                    }
                });
    }
}
