/*
 * Opens the customer-service dialog on each click. Every click builds a fresh AlertDialog in the
 * NoBackGroundDialog style from the anchor view's context. Its close control dismisses it, and its
 * btn_ok and copy_qq controls get copy listeners bound to the presenter. The anchor is kept only
 * to supply that context.
 */
package app.api;

import android.support.v7.app.AlertDialog;
import android.view.View;

import io.virtualapp.R;

final class ServiceDialogClickListener implements View.OnClickListener {
    private final CustomerServicePresenter presenter;
    private final View anchor;

    ServiceDialogClickListener(CustomerServicePresenter presenter, View view) {
        this.presenter = presenter;
        this.anchor = view;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(anchor.getContext(), R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(anchor.getContext(), R.layout.dialog_customer_service, null);
        dialog.setView(contentView);
        contentView.findViewById(R.id.close).setOnClickListener(new DialogDismissListener(dialog));
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new ServiceNumberCopyListener(presenter));
        contentView.findViewById(R.id.copy_qq).setOnClickListener(new ServiceNumberCopyListener2(presenter));
        dialog.show();
    }
}
