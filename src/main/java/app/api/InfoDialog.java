/*
 * Shows the pay page's notes in a dialog with the theme the caller passes, which closes when the
 * user taps outside it or the close button.
 */
package app.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import io.virtualapp.R;

/**
 * The pay page's explanation: the payment notes, closed with "我知道了".
 */
public final class InfoDialog extends Dialog {

    public InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_pay_info);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.pay_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
