/*
 * Declares the paged trade-record contract: the presenter loads a page, optionally as a refresh,
 * and the view shows the records with a hasNext flag and toggles progress.
 */
package app.api;

import io.virtualapp.home.net.bean.DealInfo;

import java.util.List;

public final class TradeRecordContract {

    public interface View2 extends ActivityHost<Presenter> {
        void hideProgress();

        void showAddShortcutDialog();

        void showProgress();

        void showTradeRecords(List<DealInfo> deals, boolean hasNext, boolean refresh);

        void loadFirstPage();
    }

    public interface Presenter extends Callback {
        void loadTradeRecords(boolean refresh, int page);

        String getToken();
    }
}
