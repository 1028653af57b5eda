/*
 * Exercises the long-press menu on a home screen tile. LaunchAppTest.homeWith gives a home screen
 * with one cloned app, and LaunchAppTest.tile gives its view. The menu is the latest AlertDialog,
 * and its items are picked by position: 1 is rename, 2 is delete. Each action opens a further
 * dialog whose ok button commits it. The test then waits for the home adapter to change before
 * checking VirtualAppManager or PackageHelper.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.PackageHelper;
import app.api.VirtualAppManager;
import io.virtualapp.AppTest;
import io.virtualapp.R;

/** A long press on a cloned app offers moving, renaming and deleting it. */
public class ManageAppTest extends AppTest {

    @Test
    public void deleteRemovesTheAppFromTheSpace() throws Exception {
        HomeActivity home = LaunchAppTest.homeWith("com.example.chat", "Chat");
        LaunchAppTest.tile(home, 0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is delete, which asks for confirmation in a second dialog rather than
        // deleting at once.
        shadowOf(menu.getListView()).performItemClick(2);

        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();

        waitFor(() -> home.adapter.getAppCount() == 0);
        assertFalse(VirtualAppManager.get().isInstalled("com.example.chat"));
    }

    @Test
    public void renameNeedsANameAndThenShowsIt() throws Exception {
        HomeActivity home = LaunchAppTest.homeWith("com.example.chat", "Chat");
        LaunchAppTest.tile(home, 0).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.nickname);

        // An empty name is refused with a toast and the dialog stays usable, so the same field is
        // filled in again below.
        name.setText("");
        rename.findViewById(R.id.ok).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("Work chat");
        rename.findViewById(R.id.ok).performClick();
        // The new name shows first in the adapter's item, and PackageHelper then keeps it for the
        // package as well.
        waitFor(() -> "Work chat".equals(home.adapter.items.get(0).getName()));
        assertEquals("Work chat", PackageHelper.getInstance().getPackageItem("com.example.chat").getName());
    }
}
