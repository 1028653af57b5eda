/*
 * Fragment base that holds a presenter of a Callback subtype, set through setPresenter. It tracks
 * whether the fragment is attached to a host by setting attached in onAttach and clearing it in
 * onDetach.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment<T extends Callback> extends Fragment {

    protected T presenter;
    protected boolean attached;

    private T getPresenter() {
        return presenter;
    }

    private static Account getAppComponent() {
        return AccountFactory.getAccount();
    }

    private boolean isAttached() {
        return attached;
    }

    private void finishSelf() {
        finishActivity();
    }

    public final void finishActivity() {
        // getActivity returns null when the fragment is not attached, so the call then does
        // nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        this.attached = true;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        this.attached = false;
        super.onDetach();
    }
}
