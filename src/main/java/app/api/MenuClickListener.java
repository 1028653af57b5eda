/*
 * Click handler that shows the home activity's menu; the menu field must be set before any click.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.HomeActivity;

public final class MenuClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    public MenuClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.menu.show();
    }
}
