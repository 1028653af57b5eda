/*
 * Checks under Robolectric that the manifest starts a WrapperApp and that VApp.getApp() returns
 * that same instance. It also checks that Once answers without the test setting it up, which shows
 * VApp's set-up ran.
 */
package io.virtualapp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jonathanfinerty.once.Once;

@RunWith(RobolectricTestRunner.class)
public class VAppTest {

    @Test
    public void manifestApplicationStartsVAppAsItsDelegate() {
        Application running = RuntimeEnvironment.getApplication();
        assertTrue(running instanceof WrapperApp);
        assertSame(running, VApp.getApp());
        // VApp's set-up ran: Once answers without being initialised by the test.
        Once.markDone("vapp test");
        assertTrue(Once.beenDone("vapp test"));
    }
}
