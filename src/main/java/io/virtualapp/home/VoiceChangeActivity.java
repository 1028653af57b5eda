/*
 * Drives the real-time voice-change screen. It lists apps that can be switched for voice changing,
 * lets the user turn a floating window on or off, and shows VIP or trial status on the finish
 * button. onCreate binds the views, creates a VoiceChangePresenter, saves default voice and
 * sound-effect selections for the user on first entry, wires the click and switch listeners, and
 * may schedule a highlight guide. showVoiceList and showTrialInfo implement
 * VoiceChangeContract.View to refresh the list and the button, and onResume reruns the presenter.
 * The switch listener, enableFloatWindow and a FloatPermissionManager listener share the static
 * pendingFloatPermission flag to decide when FloatWindowManager3 starts, stops or is retried.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.activities.FunctionIntroductionActivity;
import io.virtualapp.home.models.VoiceTypeInfo;
import io.virtualapp.home.net.bean.UserDetail;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import app.api.ActionBarHelper;
import app.api.AppInfo2;
import app.api.DensityUtil;
import app.api.DividerItemDecoration3;
import app.api.EventTracker;
import app.api.FeedbackListCallback;
import app.api.FeedbackService;
import app.api.FloatPermissionManager;
import app.api.FloatWindowManager3;
import app.api.GuideBuilder;
import app.api.GuideClickAction;
import app.api.GuideManager;
import app.api.GuideOffsetAction;
import app.api.GuideOverlayBuilder;
import app.api.GuideStep;
import app.api.HighlightShape;
import app.api.HighlightStep;
import app.api.VoiceAppListCallback;
import app.api.MenuItem;
import app.api.NamedValue;
import app.api.PackageItem;
import app.api.PreferenceStore;
import app.api.PresenterTask;
import app.api.SoundEffectManager;
import app.api.UserStore;
import app.api.VirtualAppManager;
import app.api.VoiceAppAdapter;
import app.api.VoiceChangeContract;
import app.api.VoiceChangePresenter;
import app.api.VoiceTypeManager;
import com.google.gson.Gson;

/**
 * 变声页面
 */

public class VoiceChangeActivity extends VActivity implements View.OnClickListener, VoiceChangeContract.View {

    static final String logTag = VoiceChangeActivity.class.getSimpleName();
    /**
     * Created in onCreate before anything reads presenter.settings, so createAppItem and the
     * enabled-apps lookup depend on onCreate having run first.
     */
    public VoiceChangePresenter presenter;
    private ImageView backButton;
    private ImageView helpButton;
    private TextView titleView;
    private TextView feedbackView;
    public RecyclerView appList;
    private Button finishButton;
    private RelativeLayout voiceLiveSettingLayout;
    private RelativeLayout floatSettingLayout;
    private Switch floatSwitch;
    public ScrollView listScrollView;
    public LinearLayout listEmptyLayout;
    public TextView appSwitchTips;
    /**
     * Listener that enableFloatWindow registers on the shared FloatPermissionManager. It is kept
     * so the previous one can be removed before a new one is added, and again in onDestroy, which
     * leaves at most one listener from this activity registered.
     */
    private FloatPermissionManager.Listener floatWindowCallback;

    /**
     * Parsed from the stored JSON in onCreate and again in every onResume; it stays null when no
     * JSON is stored.
     */
    UserDetail userDetail;
    /**
     * Set to this in onCreate so the delayed guide runnable can hand the activity to GuideBuilder.
     */
    Activity hostActivity;
    /**
     * 当前的变声类型
     */
    VoiceTypeInfo voiceType;

    /**
     * 是否正等待授权
     */
    public static boolean pendingFloatPermission = false;


    /**
     * Builds one list row; tag carries the package name so the row can be matched back to its
     * package. selected mirrors whether VirtualAppManager reports the package installed. hidden is
     * only assigned for installed packages and is true when PreferenceStore marks the package
     * enabled for the presenter's user id. For a package that is not installed, hidden keeps
     * MenuItem's default.
     */
    private MenuItem createAppItem(String appName, String packageName, Drawable icon) {
        MenuItem item = new MenuItem();
        item.title = appName;
        item.icon = icon;
        item.tag = packageName;
        item.subtitle = "请安装并加载到示例应用中运行";
        if (VirtualAppManager.getInstance().isInstalled(packageName)) {
            item.selected = true;
            if (PreferenceStore.getInstance().isEnabled(packageName, presenter.settings.getUserId())) {
                item.hidden = true;
            } else {
                item.hidden = false;
            }
        } else {
            item.selected = false;
        }
        return item;
    }

    /**
     * Starts the screen with no extras; onCreate takes the current voice type from PreferenceStore
     * for the stored user id.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceChangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 带着语音类型
     */
    public static void startWithVoiceType(Context context, VoiceTypeInfo voiceTypeInfo) {
        // putExtra with a VoiceTypeInfo only compiles because that type is Serializable or
        // Parcelable, and the value travels under the "voiceType" key.
        Intent intent = new Intent(context, VoiceChangeActivity.class);
        intent.putExtra("voiceType", voiceTypeInfo);
        context.startActivity(intent);
    }

    private void bindPresenter(VoiceChangePresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        feedbackView = (TextView) findViewById(R.id.tv_feedBack);
        // 获取应用列表
        this.appList = (RecyclerView) this.findViewById(R.id.app_list);
        this.appList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            //禁止RecyclerView内容滑动
            public final boolean canScrollVertically() {
                return false;
            }
        });
        //禁止RecyclerView嵌套滑动
        this.appList.setNestedScrollingEnabled(false);
        this.appList.setHasFixedSize(true);
        //防止页面加载成功焦点默认给予RecyclerView的item
        this.appList.setFocusable(false);
        this.appList.addItemDecoration(new DividerItemDecoration3(this));
        // 完成按钮
        this.finishButton = (Button) this.findViewById(R.id.finishBtn);
        this.voiceLiveSettingLayout = (RelativeLayout) findViewById(R.id.voice_live_setting_layout);
        this.floatSettingLayout = (RelativeLayout) this.findViewById(R.id.float_setting_layout);
        this.floatSwitch = (Switch) this.findViewById(R.id.float_switch);
        boolean isCheck = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("key_is_last_visit", false);
        this.floatSwitch.setChecked(isCheck);
        this.listScrollView = (ScrollView) this.findViewById(R.id.list_scroll_view);
        this.listEmptyLayout = (LinearLayout) this.findViewById(R.id.list_empty_layout);
        this.appSwitchTips = (TextView) this.findViewById(R.id.app_switch_tips);
    }

    private void loadUserAndSettings() {
        String userDetailJson = UserStore.getInstance(this).getUserDetailJson();
        if (!TextUtils.isEmpty(userDetailJson)) {
            Gson jsonParser = new Gson();
            this.userDetail = jsonParser.fromJson(userDetailJson, UserDetail.class);
        }
        this.titleView.setText("实时变声");
        ActionBarHelper actionBarHelper = ActionBarHelper.getInstance(this);
        actionBarHelper.register(this, "sp_launch_index").subscribe(new VoiceAppListCallback(this));
        String userId = UserStore.getInstance(this).getUserId();
        List<VoiceTypeInfo> voiceTypeManager = new ArrayList<>();
        List<NamedValue> soundEffectManager = new ArrayList<>();
        voiceTypeManager.addAll(VoiceTypeManager.getInstance(this).voiceTypes);
        List<VoiceTypeInfo> enableList = PreferenceStore.getInstance().getEnabledApps(presenter.settings.getUserId());
        voiceTypeManager.addAll(enableList);
        soundEffectManager.addAll(SoundEffectManager.getInstance(this.getApplicationContext()).sounds);

        String lastSelectedSoundTypes = PreferenceStore.getInstance().getString(userId, "v_s");
        if (TextUtils.isEmpty(lastSelectedSoundTypes)
                || lastSelectedSoundTypes.equals("0")) {
            // 第一次进入变声界面, 保存全部声音
            StringBuilder stringBuilder = new StringBuilder();
            for (VoiceTypeInfo voiceTypeInfo : voiceTypeManager) {
                stringBuilder.append(voiceTypeInfo.name).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PreferenceStore.getInstance().putString(userId, "v_s", stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());

            for (NamedValue namedValue : soundEffectManager) {
                stringBuilder.append(namedValue.key).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PreferenceStore.getInstance().putString(userId, "e_s", stringBuilder.toString());
            Once.markDone("first entry float view item settings" + userId);
        }
        if (!UserStore.getInstance(this).isVip() && UserStore.getInstance(this).getTrail() <= 0) {
            this.floatSwitch.setEnabled(false);
        }

    }

    /**
     * Builds the feedback sentence so that only its tail is a blue, underlined, clickable link,
     * then attaches it to feedbackView.
     */
    private void setupFeedbackLink() {
        String prefix = "没有您想要试用的APP? ";
        String str = "快反馈给我们";
        // '?' sits at index 11 of the 13-character prefix, so startIndex is 12 (the trailing
        // space) and endIndex is 13 + 6 = 19, the full length. Both spans therefore cover the
        // space plus the six-character link text.
        int startIndex = prefix.indexOf("?") + 1;
        int endIndex = (prefix + str).length();
        SpannableString ssb = new SpannableString(prefix + str);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                VoiceChangePresenter presenter = VoiceChangeActivity.this.presenter;
                long lastTime = System.currentTimeMillis();
                // Requests the feedback list from FeedbackService and hands the result to a
                // PresenterTask bound to the presenter that is current at click time.
                FeedbackService.getInstance(presenter.activity).fetchFeedbackList(new PresenterTask(presenter));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The default ClickableSpan styling is kept and the underline is set explicitly so
                // the link stays underlined.
                ds.setUnderlineText(true);
            }

        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.feedbackView.setText(ssb);
        // A transparent highlight keeps the TextView from painting a coloured block behind the
        // span while it is pressed.
        this.feedbackView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes touches to the ClickableSpan; without it, onClick is never
        // called.
        this.feedbackView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void seedDefaultSettings() {
        String userId = UserStore.getInstance(this).getUserId();
        List<VoiceTypeInfo> voiceTypeManager = new ArrayList<>();
        List<NamedValue> soundEffectManager = new ArrayList<>();
        voiceTypeManager.addAll(VoiceTypeManager.getInstance(this).voiceTypes);
        List<VoiceTypeInfo> enableList = PreferenceStore.getInstance().getEnabledApps(presenter.settings.getUserId());
        voiceTypeManager.addAll(enableList);
        soundEffectManager.addAll(SoundEffectManager.getInstance(this.getApplicationContext()).sounds);

        String lastSelectedSoundTypes = PreferenceStore.getInstance().getString(userId, "v_s");
        if (TextUtils.isEmpty(lastSelectedSoundTypes)
                || lastSelectedSoundTypes.equals("0")) {
            // 第一次进入变声界面, 保存全部声音
            StringBuilder stringBuilder = new StringBuilder();
            for (VoiceTypeInfo voiceTypeInfo : voiceTypeManager) {
                stringBuilder.append(voiceTypeInfo.name).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PreferenceStore.getInstance().putString(userId, "v_s", stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());

            for (NamedValue namedValue : soundEffectManager) {
                stringBuilder.append(namedValue.key).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PreferenceStore.getInstance().putString(userId, "e_s", stringBuilder.toString());
            Once.markDone("first entry float view item settings" + userId);
        }
    }

    private void bindClickListeners() {
        this.backButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        this.floatSettingLayout.setOnClickListener(this);
        this.floatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    pendingFloatPermission = true;
                    enableFloatWindow();
                    EventTracker.track("2404", null, null, null);
                } else {
                    pendingFloatPermission = false;
                    disableFloatWindow();
                }
            }
        });
        this.voiceLiveSettingLayout.setOnClickListener(this);
    }

    /**
     * Non-VIP users whose trial is used up are sent to VipOpenActivity. Everyone else broadcasts a
     * refresh to the floating window, marks the first-entry flag and returns to HomeActivity. The
     * VIP check reads userDetail, which onCreate and onResume fill from stored JSON.
     */
    private void onFinishClicked() {
        UserStore userStorage = UserStore.getInstance(this.getContext());
        if (!this.userDetail.isVip() && userStorage.getTrail() <= 0) {
            VipOpenActivity.start(this.getContext());
        } else {
            // 通知浮窗刷新数据后返回首页
            Intent intent = new Intent();
            // This action string has to match the receiver registered with LocalBroadcastManager;
            // a local broadcast stays inside this process.
            intent.setAction("FLOAT_WINDOW_DATA_REFRESH_ACTION");
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent);
            // Once records this key persistently, so later checks of "first entry voice modify"
            // see it as done.
            Once.markDone("first entry voice modify");
            HomeActivity.start(this.getContext());
        }
    }

    /**
     * 打开浮窗
     */
    final void enableFloatWindow() {

        // While the window is already running, nothing happens, so repeated toggles do not start
        // it twice or register extra listeners.
        if (!FloatWindowManager3.getInstance().running.get()) {
            // The previous listener is removed before a new one is created so repeated calls do
            // not stack callbacks on the shared manager.
            if (this.floatWindowCallback != null) {
                FloatPermissionManager.getInstance().removeListener(this.floatWindowCallback);
            }
            this.floatWindowCallback = new FloatPermissionManager.Listener() {

                @Override
                public final void onGranted() {
                    // Starts the window when FloatPermissionManager later reports the permission
                    // granted; a denial is ignored here.
                    FloatWindowManager3.getInstance().start(VoiceChangeActivity.this.getContext());
                }

                @Override
                public final void onDenied() {
                }
            };
            FloatPermissionManager.getInstance().addListener(this.floatWindowCallback);
            // The result of this check, together with the SDK level, picks one of the three
            // branches below.
            boolean check = FloatPermissionManager.getInstance().checkOverlayPermission(this);

            // Without permission, both remaining branches uncheck the switch. Because the listener
            // is attached, setChecked(false) re-enters onCheckedChanged, which clears
            // pendingFloatPermission and calls stop. The first branch restores the flag when the
            // switch was on, so onResume retries.
            if (!check && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                boolean wasChecked = this.floatSwitch.isChecked();
                this.floatSwitch.setChecked(false);
                pendingFloatPermission = wasChecked;
                Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else if (check) {
                // With permission already held, the window starts at once.
                FloatWindowManager3.getInstance().start(VoiceChangeActivity.this.getContext());
                //vivo手机
                if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                    // On vivo devices the switch is left as it is, and a dialog points the user to
                    // the phone's security app in case the window did not appear.
                    showFloatPermissionHelp();
                } else {
                    // Ticking an already checked switch does not change its state, so the change
                    // listener is not called again.
                    floatSwitch.setChecked(true);
                }
            } else {
                // Below Android N without permission, the switch is unchecked and the flag is not
                // restored, so onResume does not retry.
                this.floatSwitch.setChecked(false);
                Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops the window. The switch listener calls this whenever the switch becomes unchecked,
     * including the programmatic unchecks in enableFloatWindow.
     */
    private void disableFloatWindow() {
        FloatWindowManager3.getInstance().stop(this.getContext());
    }

    /**
     * The positive button dismisses the dialog and opens NoFloatWindowActivity as a help page; the
     * negative button only dismisses.
     */
    private void showFloatPermissionHelp() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("温馨提醒")
                .setMessage("如悬浮窗未成功开启, 请前往手机管家或安全中心中打开悬浮窗权限")
                .setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        open(NoFloatWindowActivity.class);
                    }
                })
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public final void setPresenter(Object presenter) {
        // Casts the contract's Object argument, so passing anything other than a
        // VoiceChangePresenter throws ClassCastException.
        this.presenter = (VoiceChangePresenter) presenter;
    }

    @Override
    public final void showVoiceList(List<AppInfo2> appInfos) {
        // Visibility follows the raw list size, before filtering. For example, a non-empty list
        // with no PackageItem shows the list area and tips but produces zero rows.
        if (appInfos.size() > 0) {
            this.listScrollView.setVisibility(View.VISIBLE);
            this.listEmptyLayout.setVisibility(View.GONE);
            this.appSwitchTips.setVisibility(View.VISIBLE);
        } else {
            this.listScrollView.setVisibility(View.GONE);
            this.listEmptyLayout.setVisibility(View.VISIBLE);
            this.appSwitchTips.setVisibility(View.GONE);
        }
        final List<MenuItem> menuItems = new ArrayList<>();
        for (AppInfo2 item : appInfos) {
            // Only PackageItem entries become rows; other AppInfo2 kinds are dropped.
            if (item instanceof PackageItem) {
                String appName = item.getName();
                String appPackage = item.getPackageName();
                Drawable icon = item.getIcon();
                menuItems.add(createAppItem(appName, appPackage, icon));
            }
        }
        // A new adapter is built on every call. Its switch listener receives the same menuItems
        // list instance, so a toggled row can reach its MenuItem and package tag.
        VoiceAppAdapter adapter = new VoiceAppAdapter(this, menuItems);
        adapter.listener = new VoiceAppSwitchListener(this, menuItems);
        this.appList.setAdapter(adapter);
    }

    @Override
    public final void showTrialInfo() {
        // Forces FeedbackService to refetch, then fetches with a null callback, so the result is
        // not handled here.
        FeedbackService.getInstance(this).needsRefresh = true;
        FeedbackService.getInstance(this).fetchFeedbackList((FeedbackListCallback) null);
        // Reads userDetail, parsed from stored JSON; VIP users just get a "return home" label.
        if (!this.userDetail.isVip()) {
            long trail = UserStore.getInstance(this).getTrail();
            if (trail <= 0L) {
                this.finishButton.setText("试用时间已用完 请开通VIP使用");
            } else {
                // 剩余试用时间, 超过5分钟按分钟显示
                long seconds = trail / 1000L;
                if (seconds > 300L) {
                    this.finishButton.setText("确定并试用(" + seconds / 60L + "分钟)");
                } else {
                    this.finishButton.setText("确定并试用(" + seconds + " 秒)");
                }
            }
        } else {
            this.finishButton.setText("返回首页");
        }
    }

    @Override
    public final void getLoadingDialog() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the views registered in onCreate; ids that are not handled fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.voice_live_setting_layout:
                VoiceChangeSettingActivity.start(this);
                break;

            case R.id.float_setting_layout:
                // The floating-window settings page is VIP-only; other users see a toast instead.
                if (UserStore.getInstance(this).isVip()) {
                    FloatViewSettingActivity.start(this);
                } else {
                    showToast("开通VIP能畅享所有功能哦");
                }
                break;
            case R.id.finishBtn:
                onFinishClicked();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_help:
                FunctionIntroductionActivity.startWithFunctionFlag(this.getContext(), 7, "course_in");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_voice);
        hostActivity = this;
        String userId = UserStore.getInstance(this).getUserId();
        // The voice type comes from PreferenceStore for the stored user id and is set before any
        // view is bound.
        voiceType = PreferenceStore.getInstance().getVoiceType(userId);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        feedbackView = (TextView) findViewById(R.id.tv_feedBack);
        // 获取应用列表
        this.appList = (RecyclerView) this.findViewById(R.id.app_list);
        this.appList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            //禁止RecyclerView内容滑动
            public final boolean canScrollVertically() {
                return false;
            }
        });
        //禁止RecyclerView嵌套滑动
        this.appList.setNestedScrollingEnabled(false);
        this.appList.setHasFixedSize(true);
        //防止页面加载成功焦点默认给予RecyclerView的item
        this.appList.setFocusable(false);
        this.appList.addItemDecoration(new DividerItemDecoration3(this));
        // 完成按钮
        this.finishButton = (Button) this.findViewById(R.id.finishBtn);
        this.voiceLiveSettingLayout = (RelativeLayout) findViewById(R.id.voice_live_setting_layout);
        this.floatSettingLayout = (RelativeLayout) this.findViewById(R.id.float_setting_layout);
        this.floatSwitch = (Switch) this.findViewById(R.id.float_switch);
        // The switch starts from the "key_is_last_visit" default preference. Its change listener
        // is attached further down, so restoring the state here does not call enableFloatWindow.
        boolean isCheck = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("key_is_last_visit", false);
        this.floatSwitch.setChecked(isCheck);
        this.listScrollView = (ScrollView) this.findViewById(R.id.list_scroll_view);
        this.listEmptyLayout = (LinearLayout) this.findViewById(R.id.list_empty_layout);
        this.appSwitchTips = (TextView) this.findViewById(R.id.app_switch_tips);

        // Must come before the getEnabledApps call below, which reads presenter.settings.
        presenter=new VoiceChangePresenter(this);
        String userDetailJson = UserStore.getInstance(this).getUserDetailJson();
        if (!TextUtils.isEmpty(userDetailJson)) {
            Gson jsonParser = new Gson();
            this.userDetail = jsonParser.fromJson(userDetailJson, UserDetail.class);
        }
        this.titleView.setText("实时变声");
        ActionBarHelper actionBarHelper = ActionBarHelper.getInstance(this);
        // Subscribes a VoiceAppListCallback holding this activity to what ActionBarHelper
        // registers under "sp_launch_index".
        actionBarHelper.register(this, "sp_launch_index").subscribe(new VoiceAppListCallback(this));


        String userId2 = UserStore.getInstance(this).getUserId();
        List<VoiceTypeInfo> voiceTypeManager = new ArrayList<>();
        List<NamedValue> soundEffectManager = new ArrayList<>();
        // The combined list is the built-in voice types followed by the user's enabled entries. It
        // is only used to seed the defaults below.
        voiceTypeManager.addAll(VoiceTypeManager.getInstance(this).voiceTypes);
        List<VoiceTypeInfo> enableList = PreferenceStore.getInstance().getEnabledApps(presenter.settings.getUserId());
        voiceTypeManager.addAll(enableList);
        soundEffectManager.addAll(SoundEffectManager.getInstance(this.getApplicationContext()).sounds);

        // "v_s" holds the comma-joined selected voice names. Empty or "0" means nothing was ever
        // chosen, so every voice name and every sound-effect key is saved as selected.
        String lastSelectedSoundTypes = PreferenceStore.getInstance().getString(userId2, "v_s");
        if (TextUtils.isEmpty(lastSelectedSoundTypes)
                || lastSelectedSoundTypes.equals("0")) {
            // 第一次进入变声界面, 保存全部声音
            StringBuilder stringBuilder = new StringBuilder();
            for (VoiceTypeInfo voiceTypeInfo : voiceTypeManager) {
                // Each name is followed by a comma, and deleteCharAt then removes the final one;
                // names A, B and C produce "A,B,C".
                stringBuilder.append(voiceTypeInfo.name).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PreferenceStore.getInstance().putString(userId2, "v_s", stringBuilder.toString());
            // The builder is cleared and reused to build the "e_s" string from the sound-effect
            // keys in the same way.
            stringBuilder.delete(0, stringBuilder.length());

            for (NamedValue namedValue : soundEffectManager) {
                stringBuilder.append(namedValue.key).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PreferenceStore.getInstance().putString(userId2, "e_s", stringBuilder.toString());
            // The user id suffix makes this Once flag per user, so another account on the device
            // gets its own first-entry state.
            Once.markDone("first entry float view item settings" + userId2);
        }
        // Non-VIP users with no trial time left cannot toggle the floating window at all.
        if (!UserStore.getInstance(this).isVip() && UserStore.getInstance(this).getTrail() <= 0) {
            this.floatSwitch.setEnabled(false);
        }


        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        floatSettingLayout.setOnClickListener(this);
        // Checking sets pendingFloatPermission and tries to open the window; unchecking clears the
        // flag and stops the window. The programmatic setChecked calls in enableFloatWindow also
        // arrive here.
        this.floatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    pendingFloatPermission = true;
                    enableFloatWindow();
                    EventTracker.track("2404", null, null, null);
                } else {
                    pendingFloatPermission = false;
                    disableFloatWindow();
                }
            }
        });
        this.voiceLiveSettingLayout.setOnClickListener(this);
        // Called after the presenter is assigned, because the link's click handler reads
        // this.presenter when tapped.
        setupFeedbackLink();


        // The guide is shown only once "first click voice type guide" has been marked and before
        // "finish settings guide" has been marked; otherwise onCreate ends here.
        if (!Once.beenDone("first click voice type guide") || Once.beenDone("finish settings guide")) {
            return;
        }

        // Runs 300 ms later on the switch's message queue, after onCreate has returned.
        floatSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideManager guideManager = GuideManager.getInstance();
                Activity activity = VoiceChangeActivity.this.hostActivity;
                Switch switchView = VoiceChangeActivity.this.floatSwitch;
                Button finishView = VoiceChangeActivity.this.finishButton;
                // Tapping the finish highlight runs the normal finish logic and marks the guide
                // done, which makes the check above return on later visits.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoiceChangeActivity.this.onFinishClicked();
                        Once.markDone("finish settings guide");
                    }
                };
                // 引导已在显示时不再重复弹出
                if (guideManager.currentGuide != null && guideManager.currentGuide.showing) {
                    return;
                }

                // 42 dp converted to pixels and passed negated as the offset for the second guide
                // step.
                final int translateDistance = DensityUtil.dpToPx(VApp.getApp(), 42f);
                GuideStep step2 = new GuideStep.GuideStepBuilder().
                        //传递要偏移的距离
                                withOffset(new GuideOffsetAction(guideManager, 0 - translateDistance)).
                        //设置点击事件
                                withClick(new GuideClickAction(guideManager, clickListener)).step;

                // These four dp values are converted to pixels and negated to form the inset array
                // for the finish highlight; at density 2 they become -130, -12, -130, -12.
                int x = DensityUtil.dpToPx(VApp.getApp(), 65);
                int dx = DensityUtil.dpToPx(VApp.getApp(), 6);
                int y = DensityUtil.dpToPx(VApp.getApp(), 65);
                int dy = DensityUtil.dpToPx(VApp.getApp(), 6);

                GuideOverlayBuilder builder = GuideBuilder.create(activity);
                builder.key = "setupFinish";
                builder.cancelable = true;
                HighlightStep step1 = new HighlightStep()
                        .highlight(switchView, HighlightShape.HighlightShapeType.CIRCLE)
                        .setTipLayout(R.layout.guide_float_switch)
                        .highlight(finishView, HighlightShape.HighlightShapeType.ROUND_RECTANGLE, 8, new int[]{0 - x, 0 - dx, 0 - y, 0 - dy}, step2);
                // With clickThrough false, taps on the highlighted views are not passed through to
                // them while the guide shows.
                step1.clickThrough = false;

                builder.addHighlight(step1);
                // Storing the built guide here is what the showing check above reads on later
                // runs.
                guideManager.currentGuide = builder.build();
            }
        }, 300);

    }

    @Override
    public void onResume() {
        super.onResume();
        // User detail is reread on every resume so VIP or trial changes stored while the user was
        // away are reflected in the finish logic.
        String userDetailJson = UserStore.getInstance(this).getUserDetailJson();
        if (!TextUtils.isEmpty(userDetailJson)) {
            Gson jsonParser = new Gson();
            this.userDetail = jsonParser.fromJson(userDetailJson, UserDetail.class);
        }
        // 等待授权时重新尝试打开浮窗
        if (pendingFloatPermission) {
            // The flag is cleared before retrying. If permission is still missing on Android N or
            // later with the switch checked, enableFloatWindow sets it again, so the retry repeats
            // on each resume.
            pendingFloatPermission = false;
            enableFloatWindow();
        }

        if (presenter != null) {
            // The presenter is rerun on every resume, not only on first creation.
            presenter.run();
        }
    }

    @Override
    public void onDestroy() {
        // The anonymous listener holds a reference to this activity, so it is unregistered here to
        // stop the shared FloatPermissionManager from keeping the destroyed activity reachable.
        if (this.floatWindowCallback != null) {
            FloatPermissionManager.getInstance().removeListener(this.floatWindowCallback);
            this.floatWindowCallback = null;
        }
        super.onDestroy();
    }
}
