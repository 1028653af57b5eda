/*
 * Collects a four-digit code from keypad presses and acts on it according to the mode string the
 * view reports. onKeyPress appends digits to inputBuffer and, at the fourth, passes the code to
 * handleInput. handleInput either stores the code as the password or compares it with the stored
 * one in a check method. Every check method finishes the activity on a match, and on a mismatch
 * calls showAddShortcutDialog. The password and lock state live in ConfigStore2, and locked apps
 * in AppLockManager.
 */
package app.api;

import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.home.AddLockActivity;
import io.virtualapp.home.AppLockActivity;
import io.virtualapp.home.AppLockSecurityActivity;

public final class AppLockPresenter implements AppLockContract.Presenter {
    private static final String TAG = AppLockActivity.class.getSimpleName();
    AppLockContract.View2 view;
    UserStore session;
    AppLockManager lockedAppStore;
    /**
     * Digits typed so far; onKeyPress keeps the length at four or less.
     */
    private StringBuffer inputBuffer;
    private ConfigStore2 passwordStore;

    public AppLockPresenter(AppLockContract.View2 view) {
        this.view = view;
        this.view.deliver(this);
        passwordStore = new ConfigStore2(view.getContext());
        inputBuffer = new StringBuffer();
        this.session = UserStore.getInstance(view.getContext());
        this.lockedAppStore = new AppLockManager(view.getContext());
    }

    @Override
    public final void run() {
    }

    /**
     * password holds the four-digit code. The FLAG_INPUT and FLAG_NEW_INPUT branches store it; the
     * others re-read inputBuffer, which holds the same digits. An empty or unknown mode does
     * nothing and leaves the buffer full.
     */
    private void handleInput(String password) {
        String from = view.getAccountManager();
        // The first entry is stored, then the screen restarts in confirm mode so checkConfirm can
        // compare the second entry against it.
        if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_INPUT)) {
            passwordStore.setPassword(password);
            clearInput();
            //go to confirm state
            AppLockActivity.start(view.getContext(), AppLockContract.FLAG_CONFIRM);
            view.getActivity2().finish();
        } else if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_CONFIRM)) {
            checkConfirm(inputBuffer.toString());
        } else if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_CLOSE_CHECK)) {
            checkClose(inputBuffer.toString());
        } else if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_UPDATE_PWD_CHECK)) {
            checkUpdatePassword(inputBuffer.toString());
        } else if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_NEW_INPUT)) {
            passwordStore.setPassword(password);
            clearInput();
            //going to AddLockActivity
            AddLockActivity.startClearTop(view.getContext());
        } else if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_ENTRY_CHECK)) {
            checkEntry(inputBuffer.toString());
        } else if (!TextUtils.isEmpty(from) && from.equals(AppLockContract.FLAG_ENTRYAPP)) {
            checkEntryApp(inputBuffer.toString());
        }
    }

    private void checkConfirm(String input) {
        // Succeeds only when the second entry equals the stored code; openLock then turns the lock
        // on.
        if (passwordStore.getPassword().equals(input)) {
            session.getPhone();
            //input is right set state to true
            passwordStore.openLock();

            view.initActionBar();
            view.getActivity2().finish();
        } else {
            view.showAddShortcutDialog();
        }
    }

    private void checkClose(String input) {
        if (passwordStore.getPassword().equals(input)) {
            session.getPhone();
            // Closing turns the lock off and empties the locked-app list, so no app keeps its
            // protection.
            passwordStore.closeLock();
            lockedAppStore.clearLockList();
            Toast.makeText(view.getContext(), "密码锁关闭成功", Toast.LENGTH_SHORT).show();
            view.getLoadingDialog();
            view.getActivity2().finish();
        } else {
            view.showAddShortcutDialog();
        }
    }

    private void checkUpdatePassword(String input) {
        if (passwordStore.getPassword().equals(input)) {
            //going to input password
            AppLockActivity.start(view.getContext(), AppLockContract.FLAG_NEW_INPUT);
            view.getActivity2().finish();
        } else {
            view.showAddShortcutDialog();
        }
    }

    private void checkEntry(String input) {
        if (passwordStore.getPassword().equals(input)) {
            //going to AddLockActivity
            AddLockActivity.start(view.getContext());
            view.getActivity2().finish();
        } else {
            view.showAddShortcutDialog();
        }
    }

    private void checkEntryApp(String input) {
        if (passwordStore.getPassword().equals(input)) {
            view.getActivity2().setResult(291);
            view.getActivity2().finish();
        } else {
            view.showAddShortcutDialog();
        }
    }

    @Override
    public final void onKeyPress(int key) {
        // Key -1 removes the last digit and is ignored on an empty buffer; keys 0 to 9 add a
        // digit; other keys are ignored. Trace: with 3 digits, pressing 7 meets length+1 == 4, so
        // 7 is appended, the view gets 4, and handleInput runs. On a full buffer a further digit
        // is not appended, and handleInput reruns with the same four digits.
        switch (key) {
            case -1:
                if (inputBuffer.length() > 0) {
                    inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    view.getFragmentById(inputBuffer.length());
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (inputBuffer.length() + 1 < 4) {
                    inputBuffer.append(key);
                    view.getFragmentById(inputBuffer.length());
                } else if (inputBuffer.length() + 1 == 4) {
                    inputBuffer.append(key);
                    view.getFragmentById(inputBuffer.length());
                    handleInput(inputBuffer.toString());
                } else {
                    handleInput(inputBuffer.substring(0, 4));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSecurityQuestion() {
        // Opens the security question screen in its check mode.
        AppLockSecurityActivity.start(view.getContext(), AppLockContract.FLAG_SECURITY_QUESTION_CHECK);
    }

    @Override
    public final void clearInput() {
        inputBuffer.delete(0, inputBuffer.length());
    }
}
