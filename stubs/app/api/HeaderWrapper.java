// Stand-in for SmartRefreshLayout 1.x's RefreshHeaderWrapper (not served): wraps a view as a refresh header.
package app.api;

import android.support.annotation.NonNull;
import android.view.View;

public class HeaderWrapper extends RefreshComponentWrapper implements RefreshHeader {
    public HeaderWrapper(@NonNull View wrapped) {
        super(wrapped);
    }
}
