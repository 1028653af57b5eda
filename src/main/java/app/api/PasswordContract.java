/*
 * Declares the presenter and view pair for a password screen. The presenter checks or saves a
 * password and handles forgot and back actions; the view shows errors and a title.
 */
package app.api;

public final class PasswordContract {

    public interface  Presenter extends Callback {


        void checkPassword(String passWord);


        void onForgotPassword();

        void onBack();

        void savePassword(String ts,String pwd);
    }

    public interface  View2 extends ActivityHost<Presenter> {

        void showError(String msg);

        boolean initActionBar();

        void showTitle(String text);

        void getAccountManager();

        void getLoadingDialog();
    }
}
