package app.api;

/**
 * Once TooltipBuilder.enableDelegate() is on, a tap on the tooltip goes to callback instead of
 * closing the tooltip, so the caller decides when and how it closes.
 */
public class DismissDelegate {

    public interface Callback {

        void onDismiss();
    }

    private final Callback callback;

    public DismissDelegate(Callback callback) {
        this.callback = callback;
    }

    void dismiss() {
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
