package app.api;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import io.virtualapp.home.net.bean.PraiseResultInfo;

/**
 * Contract of the praise result screen (PraiseResultActivity) and CustomerServicePresenter: the
 * review status of the uploaded screenshot, a new upload, and the customer-service QQ.
 */
public final class ServiceContract {

    public interface View extends ActivityHost<Presenter> {
        /**
         * Asks the presenter for the review status.
         */
        void showEmptyView();

        void showLoading();

        void hideLoading();

        void showUploadProgress();

        void hideUploadProgress();

        void showPraiseResult(PraiseResultInfo praiseResultInfo);

        /**
         * A new picture was uploaded: show the screen again with its status.
         */
        void refreshPicture();

        /**
         * The customer-service QQ of the last status answer, or "".
         */
        String getQqNumber();
    }

    public interface Presenter extends Callback {
        void checkPraiseStatus();

        void bindGoldButton(android.view.View anchor);

        void bindServiceButton(android.view.View anchor);

        void handlePhotoResult(Intent data);

        void showPreview(Drawable drawable);

        void openHelpPage();
    }
}
