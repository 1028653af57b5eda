package app.api;

/**
 * Presenter of the in-app web page. The page, its JS bridge and the login gate before the VIP page
 * are the screen's own; the presenter only joins the screen.
 */
public class SimplePresenter implements SimpleContract.Presenter {
    final SimpleContract.View2 view;

    public SimplePresenter(SimpleContract.View2 view) {
        this.view = view;
        this.view.deliver(this);
    }

    /**
     * The screen has already started loading its page; there is nothing else to load first.
     */
    @Override
    public void run() {
    }
}
