/*
 * Pairs the view and presenter interfaces of the picture upload screen. The presenter picks,
 * previews and uploads an image and opens help; the view shows loading, the result or an error.
 */
package app.api;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class PictureContract {
    public interface PictureView extends ActivityHost<PicturePresenter> {
        void getAccountManager();
        void dismissLoading();
        void showLoading();
        void openResult();
        void showErrorMessage();
    }

    public interface PicturePresenter extends Callback {
        String getToken();
        void openHelpPage();
        void pickFromGallery();
        void takePhoto();

        void uploadPicture(byte[] picBytes);

        void handlePhotoResult(Intent data);

        void showPreview(Drawable drawable);
    }
}
