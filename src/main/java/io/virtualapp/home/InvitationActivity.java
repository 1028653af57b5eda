/*
 * Shows the signed-in user's invite code, invite count, earned amount and referrer code, or a
 * login prompt when no user detail is loaded. onCreate wires the views and runs an
 * InvitePresenter. showUserDetail stores the detail and calls updateView, which picks one of two
 * ViewStub panels: each is inflated on first use and only shown or hidden after that. Share, rules
 * and deduction clicks go to the presenter, share helpers or other screens, and share clicks are
 * ignored while no detail is held. onRestart reloads user info so the screen refreshes on return.
 */
package io.virtualapp.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.UserDetail;

import jonathanfinerty.once.Once;

import app.api.EventTracker;
import app.api.InvitePresenter;
import app.ShareHelper;
import app.api.ShareUtils;
import app.api.UserInfoContract;

public class InvitationActivity extends VActivity implements View.OnClickListener, UserInfoContract.View2 {

    private static final String TAG = InvitationActivity.class.getSimpleName();

    private View backIcon;

    /**
     * Each stub field stays null until its panel is first shown; once set, it marks that panel as
     * inflated, and later calls only toggle its visibility.
     */
    private ViewStub loginStub;
    private ViewStub inviteCodeStub;
    private TextView inviteCodeDescText;
    private TextView inviteUserCountText;
    private TextView benefitMonthCountText;
    private TextView loginButton;
    /**
     * This view lives inside the invite code stub's layout, so it stays null until
     * showInviteCodeView first inflates that stub.
     */
    TextView inviteCodeText;
    private TextView actionDescText;
    private LinearLayout shareMoreLayout;
    private RelativeLayout deductionLayout;
    private RelativeLayout parentInviteCodeLayout;
    private TextView parentInviteCodeText;
    private UserDetail userDetail;

    private LinearLayout shareQqLayout;
    private LinearLayout shareQqZoneLayout;
    private LinearLayout shareWechatLayout;
    private LinearLayout shareFriendCircleLayout;

    private boolean loginPending = true;
    /**
     * Filled by attachPresenter; loadUserInfo, sharing and the rules link all dereference it, so
     * it must be attached before they run.
     */
    private UserInfoContract.Presenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }

    private void setPresenter(UserInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must run after setContentView. The back icon and deduction row are wired separately in
     * bindClickListeners, which onCreate calls next.
     */
    private void initViews() {
        this.backIcon = this.findViewById(R.id.backIco);

        this.inviteCodeDescText = (TextView) this.findViewById(R.id.inviteCodeDesc);
        this.inviteUserCountText = (TextView) this.findViewById(R.id.inviteUserCount);
        this.benefitMonthCountText = (TextView) this.findViewById(R.id.getBenefitMonthCount);

        this.actionDescText = (TextView) this.findViewById(R.id.actionDesc);
        this.shareMoreLayout = (LinearLayout) this.findViewById(R.id.ll_shareMore);
        this.deductionLayout = (RelativeLayout) this.findViewById(R.id.rl_deduction);
        this.parentInviteCodeLayout = (RelativeLayout) this.findViewById(R.id.rl_parent_invite_code);
        this.parentInviteCodeText = (TextView) this.findViewById(R.id.my_invider_code);

        this.shareQqLayout = (LinearLayout) this.findViewById(R.id.ll_share_qq);
        this.shareQqZoneLayout = (LinearLayout) this.findViewById(R.id.ll_share_qq_zone);
        this.shareWechatLayout = (LinearLayout) this.findViewById(R.id.ll_share_wechat);
        this.shareFriendCircleLayout = (LinearLayout) this.findViewById(R.id.ll_share_friend_cricle);

        this.shareQqLayout.setOnClickListener(this);
        this.shareQqZoneLayout.setOnClickListener(this);
        this.shareWechatLayout.setOnClickListener(this);
        this.shareFriendCircleLayout.setOnClickListener(this);

        this.actionDescText.setOnClickListener(this);
        this.shareMoreLayout.setOnClickListener(this);
    }

    /**
     * Repeats the share row lookup and wiring from initViews; setting the same listener again
     * replaces it with itself, so a second call changes nothing.
     */
    private void bindShareViews() {



        shareQqLayout = (LinearLayout) this.findViewById(R.id.ll_share_qq);
        shareQqZoneLayout = (LinearLayout) this.findViewById(R.id.ll_share_qq_zone);
        shareWechatLayout = (LinearLayout) this.findViewById(R.id.ll_share_wechat);
        shareFriendCircleLayout = (LinearLayout) this.findViewById(R.id.ll_share_friend_cricle);


        shareQqLayout.setOnClickListener(this);
        shareQqZoneLayout.setOnClickListener(this);
        shareWechatLayout.setOnClickListener(this);
        shareFriendCircleLayout.setOnClickListener(this);

        actionDescText.setOnClickListener(this);
        shareMoreLayout.setOnClickListener(this);
    }

    private void bindClickListeners() {


        backIcon.setOnClickListener(this);
        deductionLayout.setOnClickListener(this);
    }

    private static void noOp() {
    }

    /**
     * The first call finds and inflates the login stub and wires its button; later calls only make
     * the panel visible. Either way, the invite code panel is hidden if it was inflated.
     */
    private void showLoginView() {
        if (loginStub == null) {

            loginStub = (ViewStub) this.findViewById(R.id.vsbLogin);
            loginPending = false;
            loginStub.inflate();
            // The login button exists only after inflate, so it is looked up here rather than in
            // initViews.
            loginButton = (TextView) this.findViewById(R.id.login);
            loginButton.setOnClickListener(this);

            // The description view sits outside the stub, so it is cleared here to keep invite
            // wording from showing beside the login prompt.
            inviteCodeDescText.setText("");
        } else {

            loginStub.setVisibility(View.VISIBLE);
        }
        if (inviteCodeStub != null) {
            inviteCodeStub.setVisibility(View.GONE);
        }
    }

    /**
     * Requires userDetail to be non-null, which updateView ensures. The code, counts,
     * description and parent invite code row are refreshed on every call.
     */
    private void showInviteCodeView() {
        if (inviteCodeStub == null) {
            inviteCodeStub = (ViewStub) this.findViewById(R.id.vsbInviteCode);
            inviteCodeStub.inflate();
            inviteCodeText = (TextView) this.findViewById(R.id.inviteCode);
        } else {
            inviteCodeStub.setVisibility(View.VISIBLE);
        }

            // The code, counts and description are rewritten on every call, so a fresh UserDetail
            // from loadUserInfo replaces the old values. For example, an invite count of 3 becomes
            // "<font><big>3</big></font> 位", which shows an enlarged 3 followed by the suffix.
            inviteCodeText.setText(userDetail.getInviteCode());
            String inviteUserCount = "<font><big>" + userDetail.getInviteUserCount() + "</big></font> 位";
            inviteUserCountText.setText(Html.fromHtml(inviteUserCount));

            String inviteCoin = "<font><big>" + userDetail.getInviteCoin() + "</big></font> 元";
            benefitMonthCountText.setText(Html.fromHtml(inviteCoin));
            String inviteCodeDesc = userDetail.getInviteCodeDesc();
            // highlight the part of the description after "扣" up to and including "费用"
            int index1 = inviteCodeDesc.indexOf("扣");
            // Example: for "ab扣cd费用ef", index1 is 2 and index2 is 5, so the span covers 3 to 7,
            // which is "cd费用". The description must be non-null and must contain "费用" at or after
            // "扣". Otherwise the end falls before the start and setSpan throws.
            int index2 = inviteCodeDesc.indexOf("费用");
            SpannableString spannableString = new SpannableString(inviteCodeDesc);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC440B")), index1 + 1, index2 + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            inviteCodeDescText.setText(spannableString);

            // Long-pressing the code copies the text shown at that moment to the clipboard. The
            // listener is set again on each refresh and replaces the earlier one.
            inviteCodeText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", inviteCodeText.getText());
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getApplicationContext(), "成功添加到剪切板",
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
            });

        if (loginStub != null) {

            loginStub.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so the referrer row appears only when a
        // non-empty code is present.
        String parentInviteCode = userDetail.getParentInviteCode();
        if (TextUtils.isEmpty(parentInviteCode)) {
            parentInviteCodeLayout.setVisibility(View.GONE);
        } else {
            parentInviteCodeText.setText(parentInviteCode);
            parentInviteCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attachPresenter(Object presenter) {
        this.presenter = (UserInfoContract.Presenter) presenter;

    }

    @Override
    public void showInviteSuccess() {

        Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
        loadUserInfo();
    }

    @Override
    public void loadUserInfo() {
        presenter.getUserInfo(presenter.getToken());
    }

    @Override
    public void showUserDetail(UserDetail detail) {
        this.userDetail = detail;
        updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every share action reads the invite code from userDetail, so these clicks return early
        // before login. Back, login, rules and deduction clicks still go through.
        if (userDetail == null && (id == R.id.ll_shareMore || id == R.id.ll_share_qq || id == R.id.ll_share_qq_zone
                || id == R.id.ll_share_wechat || id == R.id.ll_share_friend_cricle)) {
            return;
        }
        switch (v.getId()) {
            case R.id.backIco:

                finish();
                break;
            case R.id.login:

                LoginActivity.startWithFlag(InvitationActivity.this, "activity_flag_loginout");
                break;
            case R.id.ll_shareMore:
                presenter.shareInviteCode(userDetail.getInviteCode());
                break;
            case R.id.ll_share_qq:
                String code = userDetail.getInviteCode();

                // The share_text resource is formatted with two string arguments, the code first
                // and the download link second. Its placeholders must match that order.
                String codeDesc = String.format(getResources().getString(R.string.share_text), code, "http://download.example/share.html");

                // ShareHelper is given the target app's package and activity names directly, along
                // with the formatted text.
                ShareHelper shareHelper = new ShareHelper(this);
                shareHelper.share("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "QQ", "sss", codeDesc, ShareHelper.DEFAULT_TYPE, null);
                EventTracker.track("8001", "QQ", null, null);
                break;
            case R.id.ll_share_qq_zone:
                // This path sends only the raw invite code, not the formatted share_text message,
                // through the Umeng SDK. The outcome is reported to shareListener.
                ShareUtils.shareText(this, userDetail.getInviteCode(), SHARE_MEDIA.QZONE, shareListener);
                break;
            case R.id.ll_share_wechat:
                String code2 = userDetail.getInviteCode();

                String codeDesc2 = String.format(getResources().getString(R.string.share_text), code2, "http://download.example/share.html");

                ShareHelper shareHelper2 = new ShareHelper(this);
                shareHelper2.share("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信", "sss", codeDesc2, ShareHelper.DEFAULT_TYPE, null);
                EventTracker.track("8001", "QQ", null, null);
                break;
            case R.id.ll_share_friend_cricle:
                ShareUtils.shareText(this, userDetail.getInviteCode(), SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                break;
            case R.id.actionDesc:
                presenter.openInviteRules();
                break;
            case R.id.rl_deduction:
                DealRecordActivity.start(this);
                break;
        }

    }

    /**
     * All four callbacks are empty, so the start, success, error and cancel of a Umeng share cause
     * no visible change on this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public final void onStart(SHARE_MEDIA media) {

        }

        @Override
        public final void onResult(SHARE_MEDIA media) {

        }

        @Override
        public final void onError(SHARE_MEDIA media, Throwable t) {

        }

        @Override
        public final void onCancel(SHARE_MEDIA media) {

        }
    };


    /**
     * Whether userDetail is null is the only thing that decides which panel is shown.
     */
    private void updateView() {
        if (userDetail == null) {
            showLoginView();
        } else {
            showInviteCodeView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records this tag with the Once library before the activity is set up, so later checks of
        // the tag report it as done.
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        initViews();
        bindClickListeners();
        // The presenter is created only after the views are found and wired, because the view
        // callbacks here dereference those fields.
        new InvitePresenter(this).run();
    }

    @Override
    protected void onRestart() {
        // Returning to this screen, for example after LoginActivity opened from the login button,
        // fetches the user info again so the panels match the current login.
        super.onRestart();
        loadUserInfo();
    }


}
