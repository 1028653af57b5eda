/*
 * Lists the mode strings a lock screen is started with, and the presenter and view pair that
 * handles keypad input in those modes.
 */
package app.api;

public final class AppLockContract {

    /**
     * AppLockPresenter.handleInput compares the view's reported mode with the flags from
     * FLAG_INPUT to FLAG_CLOSE_CHECK to decide whether to set, confirm, change, close or verify
     * the password. FLAG_SECURITY_QUESTION_CHECK goes to the security question screen instead.
     */
    public static final String FLAG_INPUT = "app_lock_flag_input";
    public static final String FLAG_CONFIRM = "app_lock_flag_confirm";
    public static final String FLAG_NEW_INPUT = "app_lock_flag_new_input";
    public static final String FLAG_ENTRY_CHECK = "app_lock_flag_entry_check";
    public static final String FLAG_ENTRYAPP = "app_lock_flag_entryApp";
    public static final String FLAG_UPDATE_PWD_CHECK = "app_lock_flag_updatePassword_check";
    public static final String FLAG_CLOSE_CHECK = "app_lock_flag_close_check";
    public static final String FLAG_SECURITY_QUESTION_CHECK = "app_lock_security_question_check";

    public interface Presenter extends Callback {


        // keypad
        void onKeyPress(int key);

        void onSecurityQuestion();

        void clearInput();
    }

    public interface View2 extends ActivityHost<Presenter> {

        void initActionBar();

        String getAccountManager();

        /**
         * Called after each change with the number of digits entered so far.
         */
        void getFragmentById(int size);

        void getLoadingDialog();

        void showAddShortcutDialog();


    }
}
