package app.api;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import io.virtualapp.R;

/**
 * Shares the app through Umeng: the user's invite code with the download link, as a web link
 * card or as plain text, to the given platform. The listener hears the outcome.
 */
public final class ShareUtils {
    /** The app's download page, the link every share carries. */
    public static final String SHARE_URL = "http://download.example/share.html";

    private ShareUtils() {
    }

    /** share_text filled with the invite code and the download link. */
    private static String shareText(Activity activity, String inviteCode) {
        return String.format(activity.getResources().getString(R.string.share_text), inviteCode, SHARE_URL);
    }

    /**
     * A link card: the download page, titled with the app's name, described by the share text.
     */
    public static void shareWebLink(Activity activity, String inviteCode, SHARE_MEDIA platform, UMShareListener listener) {
        UMWeb web = new UMWeb(SHARE_URL);
        web.setTitle(activity.getResources().getString(R.string.app_name));
        web.setDescription(shareText(activity, inviteCode));
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    /** The share text alone (it holds the link). */
    public static void shareText(Activity activity, String inviteCode, SHARE_MEDIA platform, UMShareListener listener) {
        new ShareAction(activity).setPlatform(platform).withText(shareText(activity, inviteCode)).setCallback(listener).share();
    }
}
