/*
 * Logs in first as a user whose VIP expiry is a minute ahead, then as one whose expiry passed a
 * minute ago. It checks that UserStore's VIP flag follows each backend record.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.api.UserStore;
import backend.Backend;

/** The VIP right the app holds is the backend's, and ends with its time. */
public class VipStatusTest extends PayTest {

    @Test
    public void aVipWhoseTimeHasRunOutIsNotVip() throws Exception {
        UserStore userStore = UserStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        Backend.User vip = account("13700000101", "secret1");
        vip.vipExpireTime = System.currentTimeMillis() + 60_000L;
        logInAndSync("13700000101");
        waitFor(userStore::isVip);

        Backend.User expired = account("13700000102", "secret1");
        expired.vipExpireTime = System.currentTimeMillis() - 60_000L;
        logInAndSync("13700000102");
        // The wait gives the second login time to replace the first user's VIP state. The
        // assertion after it repeats the final check.
        waitFor(() -> !userStore.isVip());
        assertFalse(userStore.isVip());
    }
}
