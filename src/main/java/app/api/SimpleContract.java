package app.api;

/**
 * Contract of the in-app web page (WebActivity): the view gives the address of the page it shows.
 */
public final class SimpleContract {

    public interface View2 extends ActivityHost<Presenter> {
        /**
         * The address of the page the screen shows (its "url" extra).
         */
        String getAccountManager();
    }

    public interface Presenter extends Callback {
    }
}
