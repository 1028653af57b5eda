package app.api;

import java.util.List;

/**
 * Contract for the item list screen. The presenter reloads through refresh(), and the view shows
 * results with showList or showEmpty.
 */
public final class ItemListContract {
    public interface View2 extends ActivityHost<Presenter> {
        void showList(List<AppInfo2> list);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }
    public interface Presenter extends Callback {
        void refresh();

        String getToken();
    }
}
