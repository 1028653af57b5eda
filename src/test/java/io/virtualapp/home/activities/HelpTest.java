/*
 * Checks the help screen reached from the user centre and its seven topics. A web topic opens
 * WebActivity with its url and title, and the last topic opens the local FAQ. The guide button
 * clears the two Once guide tags and returns home with a showGuide flag. The row helper lays the
 * list out before each lookup so the tapped position has a bound view.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.UserActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.WebActivity;
import jonathanfinerty.once.Once;

/** The help topics open their pages, "other questions" opens the local FAQ, and the guides can be replayed. */
public class HelpTest extends AccountTest {


    /**
     * Measures and lays the list out at a phone-sized 1080 by 1920 first. RecyclerView binds no
     * view holders until layout, so findViewHolderForAdapterPosition would otherwise return null
     * for the position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_wenti_1);
    }

    @Test
    public void topicsOpenTheirPagesAndTheLastOneTheLocalFaq() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Drains the screens UserActivity started during setup, so the next check sees only the
        // one the click starts.
        while (nextScreen(centre) != null) {
            // screens the user centre opened by itself
        }
        click(centre, R.id.enterCourse);
        assertEquals(HelpActivity.class.getName(), nextScreen(centre));

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.questionList);
        assertEquals(7, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("1.QQ电话实时变声", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.question_title)).getText().toString());

        tap(row(list, 1));
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://help.example/pageCode/37", page.getStringExtra("url"));
        assertEquals("微信电话实时变声", page.getStringExtra("title"));

        // Position 6 is the last of the seven topics, the one that goes to the local FAQ instead
        // of a web page.
        tap(row(list, 6));
        assertEquals(HelpOtherActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replayingTheGuideForgetsThatTheyWereSeenAndGoesHome() {
        // Both guides are marked as seen first, so the asserts below prove that the button forgets
        // them.
        Once.markDone("first add btn guide");
        Once.markDone("first start app guide");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        tap(help.findViewById(R.id.tv_begin_guide));

        assertFalse(Once.beenDone("first add btn guide"));
        assertFalse(Once.beenDone("first start app guide"));
        Intent home = shadowOf(help).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("showGuide", home.getStringExtra("flag"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
