/*
 * Checks that the VIP page's question link opens the FAQ screen, with its title set and a bundled
 * asset page loaded into the WebView that is the first child of ll_web. A plan and a logged-in
 * user are set up first because openVipPage waits until a price has been selected.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import io.virtualapp.R;

/** The payment FAQ, opened from the VIP page. */
public class PayNoticeTest extends PayTest {

    @Test
    public void theQuestionLinkOpensTheFaqPage() throws Exception {
        vipPlan(71, 3000, "1个月", 30);
        loggedIn("13700000071");
        VipOpenActivity page = openVipPage();

        click(page, R.id.question);
        PayNoticeActivity faq = follow(PayNoticeActivity.class);
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) faq.findViewById(R.id.ll_web)).getChildAt(0);
        assertEquals("file:///android_asset/pay_question.html", shadowOf(web).getLastLoadedUrl());
    }
}
