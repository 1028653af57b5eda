/*
 * Sends the user's invite code as a web link to the social platform picked in the share pane. Each
 * call reads the profile activity's cached user detail, its host activity and its share-result
 * listener, so the only state it holds is the activity reference. The call runs when the user
 * makes a selection.
 */
package io.virtualapp.home;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.api.SharePopup;
import app.api.ShareUtils;
import app.api.EventTracker;

final class InviteShareListener implements SharePopup.ShareTypeListener {
    /**
     * Package-private so the popup can build this with the profile activity; its userDetail and
     * shareListener are read live on each selection.
     */
    final UserActivity activity;

    InviteShareListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShareTypeSelected(int type) {
        // Type codes map as 1 QQ, 2 QZone, 3 WeChat, 4 WeChat Moments, 5 Weibo. Any other value
        // does nothing. Weibo is the only choice that records no tracking event. Logged out,
        // there is no invite code to share.
        if (this.activity.userDetail == null) {
            return;
        }
        // Each case ends the method right after its share call, so case order has no effect.
        switch (type) {
            case 5: {
                ShareUtils.shareWebLink(this.activity.getActivity2(), this.activity.userDetail.getInviteCode(), SHARE_MEDIA.SINA, this.activity.shareListener);
                break;
            }
            case 3: {
                // The event is recorded before the share call, so it counts even if the user later
                // cancels inside the share SDK.
                EventTracker.track("2002", null, null, null);
                ShareUtils.shareWebLink(this.activity.getActivity2(), this.activity.userDetail.getInviteCode(), SHARE_MEDIA.WEIXIN, this.activity.shareListener);
                return;
            }
            case 4: {
                EventTracker.track("2003", null, null, null);
                ShareUtils.shareWebLink(this.activity.getActivity2(), this.activity.userDetail.getInviteCode(), SHARE_MEDIA.WEIXIN_CIRCLE, this.activity.shareListener);
                return;
            }
            case 1: {
                EventTracker.track("2000", null, null, null);
                ShareUtils.shareWebLink(this.activity.getActivity2(), this.activity.userDetail.getInviteCode(), SHARE_MEDIA.QQ, this.activity.shareListener);
                return;
            }
            case 2: {
                EventTracker.track("2001", null, null, null);
                ShareUtils.shareWebLink(this.activity.getActivity2(), this.activity.userDetail.getInviteCode(), SHARE_MEDIA.QZONE, this.activity.shareListener);
                return;
            }
        }
    }
}
