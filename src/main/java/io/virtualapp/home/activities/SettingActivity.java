/*
 * Runs the settings screen. onCreate inflates the layout, binds the rows and switches to one
 * shared click listener, and sets the notification-alive switch from the stored
 * NotificationSettings value. Taps then go through clickListener, which flips that setting,
 * records tracking events, and opens the notification manager, floating-window manager, virtual
 * device list or function introduction screens. The view fields are filled by the binding method
 * and read by the listener, so binding has to happen before the switch is set in onCreate and
 * before any tap is handled.
 */
package io.virtualapp.home.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.VirtualDeviceListActivity;
import io.virtualapp.home.activities.floatingwindowmanager.FloatWinowManagerActivity;
import io.virtualapp.home.activities.notificationmanager.NotificationManagerActivity;

import app.api.EventTracker;
import app.api.NotificationSettings;
import app.api.UserStore;

/**
 * @description: 设置页面
 */
public class SettingActivity extends VActivity {
    /**
     * 使用相关
     */
    private LinearLayout flowWindowLayout;
    private LinearLayout notificationAliveLayout;
    private LinearLayout notificationManagerLayout;
    private LinearLayout changeSkinLayout;
    private LinearLayout newsLayout;
    private LinearLayout showNewsPicLayout;

    private LinearLayout virtualDeviceLayout;
    private LinearLayout virtualLocationLayout;
    private LinearLayout flowManagerLayout;

    private Switch flowWindowSwitch;
    private Switch notificationAliveSwitch;
    private Switch newsSwitch;
    private Switch showNewsPicSwitch;

    /**
     * Singleton read once in onCreate. Every later toggle writes through it, so the stored value
     * and the switch stay in step.
     */
    private NotificationSettings notificationAliveConfig;

    private UserStore accountManager;
   private CommonTitleBar titleBar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        accountManager = UserStore.getInstance(this);

        initActionBar();
        // Must run before the lines below: it assigns notificationAliveSwitch, which is still null
        // until then, so setChecked would throw.
        getLoadingDialog();

        notificationAliveConfig = NotificationSettings.getInstance();
        // Only copies the stored flag onto the switch. setChecked does not fire clickListener,
        // because that listener reacts to clicks and not to state changes, so nothing is tracked
        // or stored here.
        if (notificationAliveConfig.isEnabled()) {
            notificationAliveSwitch.setChecked(true);

        } else {
            notificationAliveSwitch.setChecked(false);
        }
    }


    /**
     * Wires only the back icon to close the screen; every other row is bound by getLoadingDialog.
     */
    private void initActionBar() {
        findViewById(R.id.backIco).setOnClickListener((View v)->
            finish()
        );
    }

    /**
     * Binds the same rows and switches to clickListener as getLoadingDialog, and also attaches the
     * back-icon handler that initActionBar sets.
     */
    private void getAccountManager() {
        // 顶部操作栏
        findViewById(R.id.backIco).setOnClickListener((View v)->
            finish()
        );
        //使用相关
        flowWindowLayout = (LinearLayout) findViewById(R.id.flow_window_layout);
        notificationAliveLayout = (LinearLayout) findViewById(R.id.notification_alive_layout);
        notificationManagerLayout = (LinearLayout) findViewById(R.id.notification_manager_layout);
        changeSkinLayout = (LinearLayout) findViewById(R.id.change_skin_layout);
        newsLayout = (LinearLayout) findViewById(R.id.news_layout);
        showNewsPicLayout = (LinearLayout) findViewById(R.id.show_news_pic_layout);
        flowWindowLayout.setOnClickListener(clickListener);
        notificationAliveLayout.setOnClickListener(clickListener);
        notificationManagerLayout.setOnClickListener(clickListener);
        changeSkinLayout.setOnClickListener(clickListener);
        newsLayout.setOnClickListener(clickListener);
        showNewsPicLayout.setOnClickListener(clickListener);
        flowWindowSwitch = (Switch) findViewById(R.id.switch_flow_window);
        notificationAliveSwitch = (Switch) findViewById(R.id.switch_notification_alive);
        newsSwitch = (Switch) findViewById(R.id.switch_news);
        showNewsPicSwitch = (Switch) findViewById(R.id.switch_show_news_pic);
        flowWindowSwitch.setOnClickListener(clickListener);
        notificationAliveSwitch.setOnClickListener(clickListener);
        newsSwitch.setOnClickListener(clickListener);
        showNewsPicSwitch.setOnClickListener(clickListener);
        //设备
        virtualDeviceLayout = (LinearLayout) findViewById(R.id.virtualDevice);
        virtualDeviceLayout.setOnClickListener(clickListener);
        virtualLocationLayout = (LinearLayout) findViewById(R.id.virtualLocation);
        virtualLocationLayout.setOnClickListener(clickListener);
        flowManagerLayout = (LinearLayout) findViewById(R.id.flow_manager_layout);
        flowManagerLayout.setOnClickListener(clickListener);
    }

    /**
     * Looks up every settings row and switch and points all of them at the single clickListener,
     * so the switch on the view id in onClick decides what each tap does.
     */
    private void getLoadingDialog() {
        //使用相关
        flowWindowLayout = (LinearLayout) findViewById(R.id.flow_window_layout);
        notificationAliveLayout = (LinearLayout) findViewById(R.id.notification_alive_layout);
        notificationManagerLayout = (LinearLayout) findViewById(R.id.notification_manager_layout);
        changeSkinLayout = (LinearLayout) findViewById(R.id.change_skin_layout);
        newsLayout = (LinearLayout) findViewById(R.id.news_layout);
        showNewsPicLayout = (LinearLayout) findViewById(R.id.show_news_pic_layout);

        flowWindowLayout.setOnClickListener(clickListener);
        notificationAliveLayout.setOnClickListener(clickListener);
        notificationManagerLayout.setOnClickListener(clickListener);
        changeSkinLayout.setOnClickListener(clickListener);
        newsLayout.setOnClickListener(clickListener);
        showNewsPicLayout.setOnClickListener(clickListener);

        flowWindowSwitch = (Switch) findViewById(R.id.switch_flow_window);
        notificationAliveSwitch = (Switch) findViewById(R.id.switch_notification_alive);
        newsSwitch = (Switch) findViewById(R.id.switch_news);
        showNewsPicSwitch = (Switch) findViewById(R.id.switch_show_news_pic);

        flowWindowSwitch.setOnClickListener(clickListener);
        notificationAliveSwitch.setOnClickListener(clickListener);
        newsSwitch.setOnClickListener(clickListener);
        showNewsPicSwitch.setOnClickListener(clickListener);

        //设备
        virtualDeviceLayout = (LinearLayout) findViewById(R.id.virtualDevice);
        virtualDeviceLayout.setOnClickListener(clickListener);
        virtualLocationLayout = (LinearLayout) findViewById(R.id.virtualLocation);
        virtualLocationLayout.setOnClickListener(clickListener);
        flowManagerLayout = (LinearLayout) findViewById(R.id.flow_manager_layout);
        flowManagerLayout.setOnClickListener(clickListener);
    }

    /**
     * Dispatches on the tapped view id. The notification row and its switch both end with the
     * setting stored and the switch showing the same value, but by different paths: the row flips
     * the switch itself, while the switch has already toggled itself before this runs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notification_alive_layout:
                    // Row tap: reads the current state, records the tracking event for that
                    // direction of change, then sets both the switch and the stored setting to the
                    // opposite value. Only turning it on shows the notification dialog.
                    if (notificationAliveSwitch.isChecked()) {
                        EventTracker.track("1601", null, null, null);

                        notificationAliveSwitch.setChecked(false);
                        notificationAliveConfig.setEnabled(false);
                    } else {
                        EventTracker.track("1600", null, null, null);

                        notificationAliveSwitch.setChecked(true);
                        notificationAliveConfig.setEnabled(true);
                        showNotificationDialog();
                    }
                    break;
                case R.id.switch_notification_alive:
                    // A Switch toggles its own checked state in performClick before calling its
                    // click listener, so isChecked here is already the new value and is stored as
                    // is. No tracking event is recorded on this path.
                    notificationAliveConfig.setEnabled(notificationAliveSwitch.isChecked());
                    if (notificationAliveSwitch.isChecked()) {
                        showNotificationDialog();
                    }
                    break;
                case R.id.notification_manager_layout:
                    // Records the tracking event first, then opens the screen; the flow manager
                    // case below follows the same order.
                    EventTracker.track("1602", null, null, null);
                    open(NotificationManagerActivity.class);
                    break;
                case R.id.flow_manager_layout:
                    EventTracker.track("1605", null, null, null);
                    open(FloatWinowManagerActivity.class);
                    break;
                case R.id.virtualDevice:
                    showAddShortcutDialog();
                    break;
                case R.id.virtualLocation:
                    openFunctionIntroduction();
                    break;

            }
        }
    };

    /**
     * Only starts VirtualDeviceListActivity from the current context; no dialog is built here.
     */
    private void showAddShortcutDialog() {
        VirtualDeviceListActivity.start(getContext());
    }


    /**
     * Opens the function introduction screen only when UserStore holds non-empty user detail JSON.
     * When that value is null or empty, the tap does nothing. The argument 5 is passed through
     * unchanged.
     */
    private void openFunctionIntroduction() {
        if (!TextUtils.isEmpty(UserStore.getInstance(this).getUserDetailJson())) {
            FunctionIntroductionActivity.startWithFunction(getContext(), 5);
        }
    }

}
