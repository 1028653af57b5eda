/*
 * Clickable text span whose click opens the customer service dialog through DialogHelper with the
 * deal record screen's context. Its text is drawn underlined.
 */
package io.virtualapp.home;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.api.DialogHelper;

final class CustomerServiceSpan extends ClickableSpan {
    final DealRecordActivity activity;

    CustomerServiceSpan(DealRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        DialogHelper.showCustomerServiceDialog(activity.getContext());
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after the default draw state, so the link always stays underlined.
        ds.setUnderlineText(true);
    }
}
