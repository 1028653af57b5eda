// Stand-in for SmartRefreshLayout 1.x's RefreshFooterWrapper (not served): wraps a view as a refresh footer.
package app.api;

import android.support.annotation.NonNull;
import android.view.View;

public class FooterWrapper extends RefreshComponentWrapper implements RefreshFooter {
    public FooterWrapper(@NonNull View wrapped) {
        super(wrapped);
    }
}
