/*
 * Pairs a profile presenter with its view. The presenter takes nickname and field updates, keyed
 * by a token, and avatar uploads from a Bitmap, raw bytes or a Uri with a file path, and returns
 * the current nickname and avatar URL. The view shows errors, loading, numeric progress, the
 * nickname and the avatar URL, and returns a token.
 */
package app.api;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ProfileContract {
    public interface ProfilePresenter extends Callback {
        void updateNickname(String token, String nickname);

        void uploadAvatarBitmap(Bitmap avatar);

        void uploadFileBytes(String fileName, byte[] fileBytes);

        void updateField(String token, String godsDId);

        void updateFieldLong(String token, long value);

        String getAvatarUrl();

        String getNickname();

        void onRefresh();

        void uploadAvatarUri(Uri uri, String filePath);
    }

    public interface ProfileView extends ActivityHost<ProfilePresenter> {
        void showError(String error);

        void showNickname(String nickname);

        void getAccountManager();

        void showLoading();

        void showProgress(long progress);

        void dismissLoading();

        void showAvatarUrl(String avatarUrl);

        String getToken();

        void showUserDetail();
    }
}
