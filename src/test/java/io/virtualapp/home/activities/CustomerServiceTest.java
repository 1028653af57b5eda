/*
 * Tests the customer service QQ. The first test sets the backend's kefuqq and fetches settings
 * until UserStore holds it. It then opens the function library's service link, checks the dialog's
 * "企业客服QQ：" line, copies the bare number with a toast, and closes the dialog. The second test sets
 * no kefuqq; copy_qq on the VIP page then shows a failure toast.
 */
package io.virtualapp.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.SettingsService;
import app.api.UserStore;
import io.virtualapp.R;
import io.virtualapp.home.AccountTest;
import io.virtualapp.home.VipOpenActivity;

/** The customer service QQ (the operator's kefuqq) in its dialog, copied for the user. */
public class CustomerServiceTest extends AccountTest {

    /**
     * Registers the phone only if the backend has no user for it, so calling this twice reuses the
     * account, then logs in.
     */
    private static void loggedIn(String phone) throws InterruptedException {
        if (backend.accounts.userByPhone(phone) == null) {
            account(phone, "secret1");
        }
        logIn(phone, "secret1");
    }

    @Test
    public void theFunctionLibrarysServiceLinkShowsTheQqAndCopiesIt() throws Exception {
        backend.settings.kefuqq = "800012345";
        Context app = RuntimeEnvironment.getApplication();
        // Fetches with an empty argument and no callback, so the next line polls UserStore until
        // the QQ arrives.
        SettingsService.getInstance(app).fetchSettings("", null);
        waitFor(() -> "800012345".equals(UserStore.getInstance(app).getQq()));
        loggedIn("13700001002");

        FunctionLibraryActivity library = Robolectric.buildActivity(FunctionLibraryActivity.class).setup().get();
        TextView link = library.findViewById(R.id.tv_qq_customService);
        Spanned text = (Spanned) link.getText();
        // The first clickable span of the service link is clicked directly, which opens the
        // dialog.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("企业客服QQ：800012345", ((TextView) dialog.findViewById(R.id.qqNum)).getText().toString());
        // The clipboard gets only the number, without the dialog's prefix.
        tap(dialog.findViewById(R.id.copy_qq));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服成功添加到剪切板", ShadowToast.getTextOfLatestToast());
        tap(dialog.findViewById(R.id.close));
        // The close view dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAServiceQqTheVipPageSaysCopyingFailed() throws Exception {
        // This test sets no kefuqq before opening the VIP page.
        loggedIn("13700001003");
        VipOpenActivity page = Robolectric.buildActivity(VipOpenActivity.class).setup().get();

        tap(page.findViewById(R.id.copy_qq));

        // With no QQ to copy, the page shows this failure toast.
        assertEquals("复制qq号码失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
