/*
 * Checks that the function library lists a feature from the fake backend for a logged-in user and
 * shows the user's nickname and a membership button. It also checks that tapping the feature opens
 * its introduction page and that the button leads to the VIP screen. The feature helper builds the
 * backend record. The test adds that record before logging in and opening the user centre, then
 * follows the click into the library.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import backend.Backend;
import backend.RewardRoutes;
import io.virtualapp.R;
import io.virtualapp.home.RewardTest;
import io.virtualapp.home.UserActivity;
import io.virtualapp.home.VipOpenActivity;
import io.virtualapp.home.net.bean.BasicFeaturesInfo;

/** The function library, reached from "我的". */
public class FunctionLibraryTest extends RewardTest {

    /**
     * Builds one backend feature record. The brief and tutorial are derived from the title and id,
     * so feature(21, ...) gets a tutorial path ending in /tutorial/21 under the fake backend's
     * url.
     */
    static RewardRoutes.Feature feature(int id, String title) {
        RewardRoutes.Feature feature = new RewardRoutes.Feature();
        feature.id = id;
        feature.title = title;
        feature.brief = title + "，一键体验";
        feature.openPackageName = "com.example.voicepack";
        feature.introduce = Arrays.asList("海量声音", "一键发送");
        feature.tutorial = backend.url() + "/tutorial/" + id;
        return feature;
    }

    @Test
    public void listsTheFunctionsAndOpensOne() throws Exception {
        backend.rewards.features.add(feature(21, "声音包"));
        Backend.User user = account("13900000041", "secret1");
        user.nickname = "小明";
        logIn("13900000041", "secret1");

        UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(me, R.id.enter_function_library);
        FunctionLibraryActivity library = follow(me, FunctionLibraryActivity.class);
        // The list fills asynchronously, so this waits for two rows. The one added feature lands
        // at position 1, as the tap below shows.
        waitFor(() -> rows(library, R.id.id_recyclerview_basic_fun) == 2);
        assertEquals("小明", ((TextView) library.findViewById(R.id.name)).getText().toString());
        assertEquals("开通会员", ((TextView) library.findViewById(R.id.tryout)).getText().toString());
        assertEquals(2, rows(library, R.id.id_recyclerview_adv_fun));

        tapRow(library, R.id.id_recyclerview_basic_fun, 1);
        Intent page = org.robolectric.Shadows.shadowOf(library).getNextStartedActivity();
        assertEquals(FunctionIntroductionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("声音包", ((BasicFeaturesInfo) page.getSerializableExtra("key_ext_function_info")).getTitle());

        click(library, R.id.tryout);
        assertEquals(VipOpenActivity.class.getName(), nextScreen(library));
    }
}
