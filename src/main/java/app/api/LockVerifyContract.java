/*
 * Declares the presenter and view pair for a screen that toggles checked image views, clears the
 * selection, and sets or updates a security question and answer. The view reports a phone value,
 * shows loading and sets a select-all state.
 */
package app.api;

import io.virtualapp.widgets.CheckImageView;

public final class LockVerifyContract {

    public interface Presenter extends Callback {

        void toggleCheck(CheckImageView imgView);

        void setPassword(String question, String answer);

        void clearSelection();

        void updateQuestion(String question, String answer);

    }

    public interface View2 extends ActivityHost<Presenter> {

        void notifyChanged();

        String getPhone();

        void getAccountManager();

        void showLoading();

        void dismissLoading();

        void setCheckAll(boolean isAll);
    }
}
