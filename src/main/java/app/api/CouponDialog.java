/*
 * Builds two AlertDialogs on a transparent-background style: one shows a coupon's name and expiry
 * date with a confirm image, and the other collects a coupon code and hands it to a listener. The
 * exchange dialog saves its message view and commit button in instance fields, which showMessage
 * and enableCommit then act on. Those two methods therefore only work after showExchangeDialog has
 * run on the same instance. Both dialogs close on a touch outside them, and neither dismisses
 * itself on a button tap; that is left to the listener, which receives the dialog.
 */
package app.api;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;

import io.virtualapp.R;

public final class CouponDialog {
    public Activity activity;

    /**
     * The expiry text is the formatted expire time followed by a fixed suffix. With a null
     * listener the confirm image does nothing.
     */
    private AlertDialog showCouponResult(Activity activity, CouponInfo.ResultBean resultBean, final ResultListener listener) {
        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_coupon_result, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        TextView tv_validity_period = (TextView) view.findViewById(R.id.tv_validity_period);
        ImageView iv_use_right_now = (ImageView) view.findViewById(R.id.iv_use_right_now);

        tv_discount.setText(resultBean.getName());
        tv_validity_period.setText(DateUtils.formatDate(resultBean.getExpireTime()) + " 日前有效");

        iv_use_right_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        });

        dialog.show();

        return dialog;
    }

    public TextView messageView;
    public TextView commitButton;

    private AlertDialog showExchangeDialog(Activity activity, final ExchangeListener listener) {
        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_coupon_exchange, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_no_valid_result);
        final EditText exchangeText = view.findViewById(R.id.et_coupon);
        // Any edit hides the error message, and a non-empty field enables the commit button;
        // nothing here disables the button again when the field is cleared.
        exchangeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    enableCommit();
                }
                showMessage(false, "");
            }
        });

        commitButton = (TextView) view.findViewById(R.id.iv_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed first, so a code made only of spaces counts as empty and
                // shows the error. Otherwise the trimmed code, this instance and the dialog go to
                // the listener, and the message is hidden after it returns. With a null listener a
                // non-empty code is silently ignored.
                if (TextUtils.isEmpty(exchangeText.getText().toString().trim())) {
                    showMessage(true, "兑换码不能为空");
                } else {
                    if (listener != null) {
                        String content = exchangeText.getText().toString().trim();
                        listener.onExchange(CouponDialog.this, dialog, content);
                        showMessage(false, "");
                    }
                }
            }
        });

        dialog.show();
        return dialog;
    }

    private void enableCommit() {
        commitButton.setEnabled(true);
    }

    /**
     * INVISIBLE rather than GONE keeps the message's space in the layout. The message text is
     * ignored when show is false.
     */
    public final void showMessage(boolean show, String message) {
        if (show) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
        } else {
            this.messageView.setVisibility(View.INVISIBLE);
        }
    }

    public interface ExchangeListener {
        void onExchange(CouponDialog couponDialog, AlertDialog dialog, String couponCode);
    }

    public interface ResultListener {
        void onConfirm(AlertDialog dialog);
    }

}
