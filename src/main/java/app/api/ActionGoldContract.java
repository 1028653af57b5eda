/*
 * Declares the presenter and view pair for a screen that fetches and lists activity-gold entries.
 * The presenter fetches, opens the praise page and returns a user id, while the view toggles
 * loading state and shows the fetched ActionGoldInfo list.
 */
package app.api;

import io.virtualapp.home.net.bean.ActionGoldInfo;

import java.util.List;

public final class ActionGoldContract {

    public interface Presenter extends Callback {


        void openPraise();

        void fetchActions();

        void onStop();

        String getUserId();

    }

    public interface View2 extends ActivityHost<Presenter> {


        void showLoading();

        void showActions(List<ActionGoldInfo> datalist);

        void loadActions();

        void dismissLoading();
    }
}
