/*
 * Tests the activity centre: activities seeded on the backend appear as rows, and tapping a row
 * starts the screen for that activity's type. Each test registers and logs in an account before
 * opening the centre. The second test also stores a praise submission for that user, so the praise
 * row leads to its result screen instead.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;

/** The activity centre, reached from the VIP page's "活动中心". */
public class ActionGoldTest extends RewardTest {

    /**
     * Builds a backend activity of the given type; desc and reward are fixed text made from the
     * title, e.g. "邀请好友" gets desc "邀请好友，赚金币".
     */
    static RewardRoutes.Activity activity(String type, String title) {
        RewardRoutes.Activity activity = new RewardRoutes.Activity();
        activity.type = type;
        activity.title = title;
        activity.desc = title + "，赚金币";
        activity.reward = "+20金币";
        return activity;
    }

    @Test
    public void listsTheActivitiesAndOpensTheChosenTask() throws Exception {
        backend.rewards.activities.add(activity("1", "好评送金币"));
        backend.rewards.activities.add(activity("2", "邀请好友"));
        account("13900000001", "secret1");
        logIn("13900000001", "secret1");

        VipOpenActivity vip = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
        click(vip, R.id.tryout);
        ActionGoldActivity centre = follow(vip, ActionGoldActivity.class);
        waitFor(() -> rows(centre, R.id.actionList) == 2);

        // Rows keep insertion order, so position 1 is the type-"2" activity (invitation) and
        // position 0 is type "1" (praise). nextScreen pops the started intent, so the second check
        // sees only what the second tap started.
        tapRow(centre, R.id.actionList, 1);
        assertEquals(InvitationActivity.class.getName(), nextScreen(centre));
        tapRow(centre, R.id.actionList, 0);
        assertEquals(PraiseActivity.class.getName(), nextScreen(centre));
    }

    @Test
    public void thePraiseTaskUnderReviewOpensItsResult() throws Exception {
        backend.rewards.activities.add(activity("1", "好评送金币"));
        Backend.User user = account("13900000002", "secret1");
        logIn("13900000002", "secret1");
        RewardRoutes.Praise praise = new RewardRoutes.Praise();
        praise.picture = new byte[]{1, 2, 3};
        // A picture plus status "0", stored under the user's id, is the praise under review that
        // should send the praise row to PraiseResultActivity.
        praise.status = "0";
        backend.rewards.praises.put(user.userId, praise);

        ActionGoldActivity centre = Robolectric.buildActivity(ActionGoldActivity.class).setup().get();
        waitFor(() -> rows(centre, R.id.actionList) == 1);
        tapRow(centre, R.id.actionList, 0);
        assertEquals(PraiseResultActivity.class.getName(), nextScreen(centre));
    }
}
