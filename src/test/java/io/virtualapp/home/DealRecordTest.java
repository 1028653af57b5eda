/*
 * Tests the trade record list opened from the invitation page, against the test backend that
 * PayTest provides. One test seeds 21 trades, follows the deduction entry to the records screen,
 * and checks the first page, its order and a second page loaded by pulling up. The other test
 * checks the empty state for a user with no trades.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import io.virtualapp.R;

/** The trade and deduction records, opened from the invitation page. */
public class DealRecordTest extends PayTest {

    @Test
    public void listsTheRecordsNewestFirstAndPagesOn() throws Exception {
        Backend.User user = loggedIn("13700000081");
        // The test adds twenty-one trades, one more than the first page holds, so the load-more
        // step has exactly one left to fetch. Trade i carries the amount "-i".
        for (int i = 1; i <= 21; i++) {
            backend.pay.addTrade(user.userId, "金币开通VIP " + i, "-" + i, "2", "金币");
        }
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        click(invite, R.id.rl_deduction);
        DealRecordActivity records = follow(DealRecordActivity.class);

        // The list loads from the backend, so the test polls until the first page of 20 items is
        // shown.
        waitFor(() -> records.adapter.getItemCount() == 20);
        // Trade 21 was added last, so finding it at index 0 shows the newest-first order.
        assertEquals("金币开通VIP 21", records.adapter.deals.get(0).getDescription());
        assertEquals(View.GONE, records.findViewById(R.id.iv_noData).getVisibility());

        ((SmartRefreshLayout) records.findViewById(R.id.bodyDate)).autoLoadMore();
        // The second page brings the one remaining record, trade 1, to index 20.
        waitFor(() -> records.adapter.getItemCount() == 21);
        assertEquals("金币开通VIP 1", records.adapter.deals.get(20).getDescription());
    }

    @Test
    public void withoutRecordsTheEmptyPictureShows() throws Exception {
        loggedIn("13700000082");
        DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class).setup().get();
        // The toast shows that the empty load has finished, so the picture check after it does not
        // race the request.
        waitFor(() -> "没有更多数据了哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, records.findViewById(R.id.iv_noData).getVisibility());
        assertEquals(0, records.adapter.getItemCount());
    }
}
