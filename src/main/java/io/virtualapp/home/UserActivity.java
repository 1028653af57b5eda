/*
 * Shows the user's profile page. It binds the header and menu rows and sends every row tap through
 * one switch in onClick. It also renders the user detail and status that arrive through the
 * UserInfoView callbacks. Each resume builds and starts a fresh UserCenterPresenter, and the view
 * keeps whatever presenter is handed to setPresenter. Refresh, status checks and several taps go
 * through that presenter. The userDetail field is shared with InviteShareListener, the VIP page
 * and the app-lock check, and it is replaced both by presenter callbacks and by results returned
 * to onActivityResult. Nickname text carries "Wvip"/"Uvip" markers that applyVipSpans swaps for
 * icons.
 */
package io.virtualapp.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.shinerise.login.R;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.activities.AboutActivity;
import io.virtualapp.home.activities.FeedbackActivity;
import io.virtualapp.home.activities.FunctionIntroductionActivity;
import io.virtualapp.home.activities.FunctionLibraryActivity;
import io.virtualapp.home.activities.HelpActivity;
import io.virtualapp.home.activities.SettingActivity;
import io.virtualapp.home.activities.TaskManageActivity;
import io.virtualapp.home.broadcast.ThirdLoginListenerBroadcast;
import io.virtualapp.home.net.bean.CheckStatusInfo;
import io.virtualapp.home.net.bean.UserDetail;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

import jonathanfinerty.once.Once;

import app.api.SharePopup;
import app.api.DismissListener;
import app.api.DismissClickListener;
import app.api.DialogHelper;
import app.api.DialogCallback;
import app.api.UserInfoContract2;
import app.api.UserCenterPresenter;
import app.api.ConfigStore2;
import app.api.UserStore;
import app.api.IconSpan;
import app.api.EventTracker;
import app.api.AppInstallUtil;
import app.api.ImageLoader2;
import com.google.gson.Gson;

/**
 * 我的页面
 */

public class UserActivity extends VActivity implements View.OnClickListener, UserInfoContract2.UserInfoView {

    private static final String TAG = UserActivity.class.getSimpleName();
    /**
     * Stays true until the activity is restarted; after that, showFirstLoading no longer
     * shows the loading indicator.
     */
    private boolean firstResume = true;
    private UserStore userManager;
    /**
     * Passed to every share call made through InviteShareListener; all four callbacks are empty,
     * so a share outcome changes nothing on this page.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * 分享成功的回调
         *
         * @param share_media 平台名称
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        /**
         * 分享失败的回调
         *
         * @param share_media 平台名称
         * @param throwable   错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        /**
         * 分享取消的回调
         *
         * @param share_media 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private View backButton;
    private ImageView headImage;
    private TextView nameText;
    private TextView vipExpireText;
    private View enterVipView;
    private View enterFunctionLibraryView;
    private View enterSettingView;
    private View enterTaskManagerView;
    private View enterVersionView;
    private View enterCourseView;
    private View enterShareView;
    private View enterPraiseView;
    private View enterAboutView;
    private View enterAppLockView;
    private View changeVoiceView;
    private View enterInviteView;
    private View feedbackView;

    /**
     * Consulted only to see whether an app-lock password exists, which picks the AppLockActivity
     * mode in checkAppLock.
     */
    private ConfigStore2 appLockHelper;
    /**
     * Holds the last status handed to showCheckStatus.
     */
    private CheckStatusInfo checkStatusInfo;
    /**
     * Kept so unregisterLoginReceiver removes the same instance that registerLoginReceiver added.
     */
    private ThirdLoginListenerBroadcast loginBroadcast;
    private UserInfoContract2.UserInfoPresenter presenter;

    private void assignPresenter(UserInfoContract2.UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    /**
     * NEW_TASK lets a non-activity context start the page; CLEAR_TOP closes activities above an
     * existing instance in its task instead of stacking another copy.
     */
    public static void startClearTop(Context context) {
        Intent starter = new Intent(context, UserActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Listens on the in-process local broadcast bus for ACTION_IS_WNBSQ_USER and answers with an
     * informational dialog whose single button just closes it. It is registered in onCreate and
     * removed in onDestroy, so it lives exactly as long as the activity.
     */
    private void registerLoginReceiver() {
        loginBroadcast = new ThirdLoginListenerBroadcast(new ThirdLoginListenerBroadcast.Callback() {
            @Override
            public void onWnbsqUser() {
                DialogHelper.showTryoutDialog(getContext(), "温馨提示", "请在V8.2.4版本以上的万能变声器使用相同QQ登录，登录后三小虎助手即可获取到您万能变声器的VIP身份", "知道了", new DialogCallback() {

                    @Override
                    public void onDialog(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_IS_WNBSQ_USER");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginBroadcast, intentFilter);
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginBroadcast);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(io.virtualapp.R.layout.activity_user);
        appLockHelper = new ConfigStore2(this);
        userManager = UserStore.getInstance(this);
        // bindViews must run before setClickListeners, which dereferences every field it fills.
        bindViews();
        setClickListeners();
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the presenter saves, and presenter may still be null if
        // no resume ever delivered one, hence the guard.
        unregisterLoginReceiver();
        if (presenter != null) {
            presenter.onSaveInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        firstResume = false;
        // onRestart runs before onResume, so this refresh goes to the presenter left from the
        // previous resume, not the one about to be built.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is built and started on every resume. Clicks, refresh and
        // showCheckStatus call presenter without a null check, so they assume a presenter has
        // already been assigned.
        new UserCenterPresenter(this).start();
    }

    @Override
    public void initActionBar() {

    }

    /**
     * Looks up each view by id in activity_user; an id missing from the layout leaves its field
     * null and setClickListeners would then throw.
     */
    private void bindViews() {
        backButton = findViewById(io.virtualapp.R.id.backIco);
        headImage = findViewById(io.virtualapp.R.id.headIco);
        nameText = findViewById(io.virtualapp.R.id.name);
        vipExpireText = findViewById(io.virtualapp.R.id.vip_expire_tv);
        enterVipView = findViewById(io.virtualapp.R.id.enterVip);
        enterFunctionLibraryView = findViewById(io.virtualapp.R.id.enter_function_library);
        enterSettingView = findViewById(io.virtualapp.R.id.enterSetting);
        enterTaskManagerView = findViewById(io.virtualapp.R.id.enterTaskManager);
        enterVersionView = findViewById(io.virtualapp.R.id.enterVersion);
        enterCourseView = findViewById(io.virtualapp.R.id.enterCourse);
        feedbackView = findViewById(io.virtualapp.R.id.feedback);
        enterShareView = findViewById(io.virtualapp.R.id.enterShare);
        enterPraiseView = findViewById(io.virtualapp.R.id.enterPraise);
        enterAboutView = findViewById(io.virtualapp.R.id.enterAbout);
        enterAppLockView = findViewById(io.virtualapp.R.id.enterApplock);
        changeVoiceView = findViewById(io.virtualapp.R.id.rl_change_voice);
        enterInviteView = findViewById(io.virtualapp.R.id.enterInvite);

    }

    /**
     * Makes this activity the single listener for sixteen views, so every tap arrives in onClick
     * keyed by view id.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        enterVipView.setOnClickListener(this);
        enterFunctionLibraryView.setOnClickListener(this);
        enterSettingView.setOnClickListener(this);
        enterTaskManagerView.setOnClickListener(this);
        enterVersionView.setOnClickListener(this);
        enterCourseView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        enterShareView.setOnClickListener(this);
        enterPraiseView.setOnClickListener(this);
        enterAboutView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        enterAppLockView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        changeVoiceView.setOnClickListener(this);
        enterInviteView.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        presenter.onRefresh();
    }

    @Override
    public void showCheckStatus(CheckStatusInfo checkStatus) {
        checkStatusInfo = checkStatus;
        presenter.onCheckStatusLoaded(checkStatus);
    }

    @Override
    public void showUserDetail(UserDetail userDetail) {
        // A null detail is ignored, leaving the label, avatar and userDetail as they were.
        if (userDetail != null) {
            this.userDetail = userDetail;
            if (!TextUtils.isEmpty(userDetail.getNickname())) {
                nameText.setText(userDetail.getNickname());
                //设置有昵称的背景
                nameText.setBackgroundColor(getResources().getColor(io.virtualapp.R.color.icon_accent));
                nameText.setTextColor(getResources().getColor(io.virtualapp.R.color.white));
            } else {
                // Without a nickname the label shows whatever presenter.getAvatarUrl returns; both
                // branches set the same colors.
                nameText.setText(presenter.getAvatarUrl());
                //设置无昵称的背景
                nameText.setBackgroundColor(getResources().getColor(io.virtualapp.R.color.icon_accent));
                nameText.setTextColor(getResources().getColor(io.virtualapp.R.color.white));
            }

            if (!TextUtils.isEmpty(userDetail.getPortrait())) {
                ImageLoader2.with(this).load(userDetail.getPortrait()).into(headImage);
            } else {
                ImageLoader2.with(this).load(io.virtualapp.R.drawable.app_head).into(headImage);
            }
            if (userDetail.isVip()) {
                // For example "Tom" becomes "Tom  Uvip". If the label still contains the login
                // prompt 登录, the method returns here and skips the icon span and the expiry line.
                String nickName = nameText.getText().toString() + "  Uvip";
                if (nickName.contains("登录")) return;
                nameText.setText(nickName);
            }
            // Runs for non-VIP users too; with no marker in the text it simply rewraps the plain
            // label.
            applyVipSpans();
            if (userDetail.isVip()) {
                long expireMts = userDetail.getVip().getExpireTime();
                // format(Object) takes the long as epoch milliseconds and renders it as yyyy.MM.dd
                // in the default time zone.
                String dateStr = new SimpleDateFormat("yyyy.MM.dd").format(expireMts);
                vipExpireText.setText("VIP会员" + dateStr + "到期");
                vipExpireText.setVisibility(View.VISIBLE);
            } else {
                vipExpireText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the object handed in is not a UserInfoPresenter.
        this.presenter = (UserInfoContract2.UserInfoPresenter) presenter;
    }

    @Override
    public void showError(String result) {
        // The error text replaces the name label until the next showUserDetail restores it.
        nameText.setText(result);
    }

    @Override
    public void showFirstLoading() {
        if (firstResume)
            super.showLoading();
    }

    @Override
    public void onLogoutSuccess() {
        // Logout only hides the loading indicator here; the label and userDetail keep their last
        // values.
        super.dismissLoading();
    }

    @Override
    public UserDetail getUserDetail() {
        return userDetail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with extras is handled. The "head" extra is cast straight to Bitmap, and
        // the "userDetail" extra replaces the field wholesale.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Serializable userDetailString = data.getSerializableExtra("userDetail");
                Parcelable bitmap = data.getParcelableExtra("head");
                if (bitmap != null) {
                    headImage.setImageBitmap((Bitmap) bitmap);
                }
                if (userDetailString != null) {
                    userDetail = (UserDetail) userDetailString;
                    if (!TextUtils.isEmpty(userDetail.getNickname())) {
                        nameText.setText(userDetail.getNickname());
                    }
                    // Unlike showUserDetail, this path also appends the Wvip marker before Uvip,
                    // so a user who is both ends up as "Name  Wvip  Uvip".
                    if (userDetail.isWnbsqVip()) {
                        String nickName = nameText.getText().toString() + "  Wvip";
                        if (nickName.contains("登录")) return;
                        nameText.setText(nickName);
                    }
                    if (userDetail.isVip()) {
                        String nickName = nameText.getText().toString() + "  Uvip";
                        if (nickName.contains("登录")) return;
                        nameText.setText(nickName);
                    }
                    applyVipSpans();
                }
            }
        }

    }

    /**
     * 用当前用户信息刷新昵称和VIP标识
     */
    private void refreshNickname() {
        if (!TextUtils.isEmpty(userDetail.getNickname())) {
            nameText.setText(userDetail.getNickname());
        }
        if (userDetail.isWnbsqVip()) {
            String nickName = nameText.getText().toString() + "  Wvip";
            if (nickName.contains("登录")) return;
            nameText.setText(nickName);
        }
        if (userDetail.isVip()) {
            String nickName = nameText.getText().toString() + "  Uvip";
            if (nickName.contains("登录")) return;
            nameText.setText(nickName);
        }
        applyVipSpans();
    }

    /**
     * Rebuilds the label as a SpannableString and covers each marker's four characters with a 30
     * by 32 pixel icon. For "Tom  Wvip  Uvip", Wvip starts at 5 and its span covers 5 to 9, while
     * Uvip starts at 11 and its span covers 11 to 15, ends exclusive.
     */
    private void applyVipSpans() {
        String finalNickname = nameText.getText().toString();
        int wStartIndex = finalNickname.indexOf("Wvip");
        int wEndIndex = wStartIndex + 4;
        int uStartIndex = finalNickname.indexOf("Uvip");
        int uEndIndex = uStartIndex + 4;

        SpannableString styledString = new SpannableString(finalNickname);
        //set style here
        if (wStartIndex > 0) {
            Drawable drawable = getResources().getDrawable(io.virtualapp.R.drawable.vip_wnbsq);
            int x = 30;
            int y = 32;
            drawable.setBounds(0, 0, x, y);//前两位是控制在textView中X轴和Y轴的位置,后两位表示绘制的长宽值
            styledString.setSpan(new IconSpan(drawable), wStartIndex, wEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (uStartIndex > 0) {
            Drawable drawable = getResources().getDrawable(io.virtualapp.R.drawable.vip_zhusou_rmb);
            int x = 30;
            int y = 32;
            drawable.setBounds(0, 0, x, y);//前两位是控制在textView中X轴和Y轴的位置,后两位表示绘制的长宽值
            styledString.setSpan(new IconSpan(drawable), uStartIndex, uEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        // setText replaces the whole label, so spans from an earlier call are dropped and only
        // markers present now get icons.
        nameText.setText(styledString);
    }

    /**
     * Package-private so InviteShareListener can read it. It stays null until a presenter or an
     * activity result supplies one, and sharing and checkAppLock both stop early on null.
     */
    UserDetail userDetail;

    /**
     * Records event 1412 and opens the VIP page with the current detail, the same steps the
     * enterVip click branch takes inline.
     */
    private void openVipPage() {
        EventTracker.track("1412", null, null, null);
        VipOpenActivity.startWithDetail(this, userDetail);
    }

    /**
     * 在页面底部弹出分享面板
     */
    private void showSharePopup(View anchor) {
        // The listener gets this activity, so a share choice reads userDetail when the user
        // selects a platform, not when the pane opens.
        final SharePopup sharePopup = new SharePopup("UserActivity", getActivity2(), new InviteShareListener(this));
        View paneView = LayoutInflater.from(sharePopup.context).inflate(R.layout.dialog_share_pane_layout, null);
        sharePopup.popupWindow = new PopupWindow(paneView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even one built from a null bitmap, lets the focusable popup close
        // on outside touches on older platform versions.
        sharePopup.popupWindow.setBackgroundDrawable(new BitmapDrawable(sharePopup.context.getResources(), (Bitmap) null));
        sharePopup.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopup.popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        sharePopup.popupWindow.setOnDismissListener(new DismissListener(sharePopup));
        paneView.findViewById(R.id.view_dissmiss).setOnClickListener(new DismissClickListener(sharePopup));
        // All five share rows use the popup's one itemClickListener, which decides the type code
        // that reaches InviteShareListener.
        paneView.findViewById(R.id.ll_share_qq).setOnClickListener(sharePopup.itemClickListener);
        paneView.findViewById(R.id.ll_share_qq_zone).setOnClickListener(sharePopup.itemClickListener);
        paneView.findViewById(R.id.ll_share_wechat).setOnClickListener(sharePopup.itemClickListener);
        paneView.findViewById(R.id.ll_share_friend_cricle).setOnClickListener(sharePopup.itemClickListener);
        paneView.findViewById(R.id.ll_share_weibo).setOnClickListener(sharePopup.itemClickListener);
        // The anchor only supplies a window token; BOTTOM gravity with zero offsets pins the pane
        // to the bottom edge of the screen.
        sharePopup.popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case io.virtualapp.R.id.backIco:
                finish();
                break;
            case io.virtualapp.R.id.headIco:
                // With no nickname from the presenter, a head tap reloads the data instead of
                // opening the nickname editor.
                if (TextUtils.isEmpty(presenter.getNickname())) {
                    refresh();
                    return;
                }
                presenter.onEditNickname();
                break;
            case io.virtualapp.R.id.enterVip:
                EventTracker.track("1412", null, null, null);
                VipOpenActivity.startWithDetail(this, userDetail);
                break;
            case io.virtualapp.R.id.enter_function_library:
                EventTracker.track("1402", null, null, null);
                Intent i = new Intent(this, FunctionLibraryActivity.class);
                startActivity(i);
                break;
            case io.virtualapp.R.id.enterInvite:
                EventTracker.track("1413", null, null, null);
                InvitationActivity.start(getContext());
                break;
            case io.virtualapp.R.id.rl_change_voice:
                // The voice row opens nothing itself; the presenter's answer comes back through
                // showCheckStatus.
                presenter.onCheckStatus();
                break;
            case io.virtualapp.R.id.enterApplock:
                checkAppLock();
                break;
            case io.virtualapp.R.id.enterTaskManager:
                EventTracker.track("1407", null, null, null);
                launchActivity(TaskManageActivity.class);
                break;
            case io.virtualapp.R.id.enterVersion:
                EventTracker.track("1408", null, null, null);
                // Bugly's upgrade check, flagged as manual and not silent, so the user sees its
                // result.
                Beta.checkUpgrade(true, false);
                break;
            case io.virtualapp.R.id.enterCourse:
                EventTracker.track("1409", null, null, null);
                launchActivity(HelpActivity.class);
                break;
            case io.virtualapp.R.id.feedback:
                // Feedback is the only event here sent with an extra argument, "-1".
                EventTracker.track("1900", "-1", null, null);
                launchActivity(FeedbackActivity.class);
                break;
            case io.virtualapp.R.id.enterSetting:
                EventTracker.track("1404", null, null, null);
                launchActivity(SettingActivity.class);
                break;
            case io.virtualapp.R.id.enterShare:
                EventTracker.track("1410", null, null, null);
                showSharePopup(v);
                break;
            case io.virtualapp.R.id.enterPraise:
                // No tracking event for rating, unlike most rows.
                AppInstallUtil.rateApp(UserActivity.this);
                break;
            case io.virtualapp.R.id.enterAbout:
                EventTracker.track("1411", null, null, null);
                launchActivity(AboutActivity.class);
                break;
        }
    }


    /**
     * Decides whether the app-lock row opens the lock screen or the feature introduction. A null
     * userDetail shows an error toast and closes the page. Otherwise the check parses the cached
     * JSON from UserStore, not the field, and looks for function id 4 that is open and not yet
     * expired. A match opens AppLockActivity in entry-check mode when a password is set, else in
     * input mode. With no match the introduction for function 4 opens; an empty cache opens
     * nothing.
     */
    private void checkAppLock() {
        EventTracker.track("1406", null, null, null);
        if (userDetail == null) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String jsonCache = UserStore.getInstance(this).getUserDetailJson();
        if (!TextUtils.isEmpty(jsonCache)) {
            Gson parser = new Gson();
            // This local shadows the field, so the decision rests on the cached copy, which may
            // differ from what the page shows.
            UserDetail userDetail = parser.fromJson(jsonCache, UserDetail.class);
            List<UserDetail.FunctionsBeanX> functions = userDetail.getFunctions();
            if (functions != null) {
                for (UserDetail.FunctionsBeanX function : functions) {
                    //获取功能id为4 的那个功能，即applock
                    //判断功能是否开启，是否过期
                    if (4 == function.getFunctionId() && function.isIsOpen() && System.currentTimeMillis() < function.getExpireTime()) {
                        presenter.getAvatarUrl();
                        if (appLockHelper.isPasswordSet()) {
                            AppLockActivity.start((Context) this, "app_lock_flag_entry_check");
                        } else {
                            AppLockActivity.start((Context) this, "app_lock_flag_input");
                        }
                        return;
                    }
                }
            }
            // Reached when the function list is null or no entry qualifies.
            FunctionIntroductionActivity.startWithFunction(getContext(), 4);
        }
    }

}
