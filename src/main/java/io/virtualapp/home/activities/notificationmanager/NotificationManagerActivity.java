/*
 * Lists apps and lets the user turn per-package notifications on or off by tapping rows. onCreate
 * sets the content view, attaches a NotificationAdapter that shares the appList instance, starts a
 * NotificationPresenter with this activity as its view, and on the first visit only shows the
 * notification dialog, recording that in ShareDataStore. showApps refills appList and sets each
 * item's noticeEnabled from FloatWindowManager2.isEnable for userId. A tap reads the current state
 * with canNotice, flips noticeEnabled, redraws, and writes mode 1 when disabling or 0 when
 * enabling, showing the notification dialog again after enabling.
 */
package io.virtualapp.home.activities.notificationmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.AppInfo2;
import app.api.FloatWindowManager2;
import app.api.LauncherAdapter;
import app.api.NotificationAdapter;
import app.api.NotificationContract;
import app.api.NotificationPermissionListener;
import app.api.NotificationPresenter;
import app.api.PackageItem;
import app.api.PermissionIntents;
import app.api.ShareDataStore;

public class NotificationManagerActivity extends VActivity implements NotificationContract.View {
    private NotificationContract.Presenter presenter;
    private RecyclerView recyclerView;
    NotificationAdapter adapter;
    FloatWindowManager2 appManager;
    /**
     * The adapter holds this same list instance, so showApps changes it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    List<AppInfo2> appList = new ArrayList<>();
    /**
     * Set to 0 in onCreate; every setMode and isEnable call is keyed by this value together with
     * the package name.
     */
    int userId;
    private boolean notFirstIn;
    private LinearLayout emptyLayout;

    /**
     * Any Throwable from the launch is caught and its stack trace printed, so a missing or refused
     * target activity does not bring this screen down.
     */
    private void startSafely(final Intent intent) {
        try {
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setPresenter(NotificationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               finish();
            }
        });
        this.initRecycler();
    }

    private void setBackListener() {
        this.findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationManagerActivity.this.finish();
            }
        });
    }

    private void initRecycler() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_apps_notification);
        adapter = new NotificationAdapter(this, 1, this.appList, new NotificationAdapter.NotificationListener() {
            @Override
            public final void onItemClicked(int position) {
                // The position indexes appList directly, and every entry must be a PackageItem or
                // this cast throws.
                PackageItem item = (PackageItem) NotificationManagerActivity.this.appList.get(position);
                // The current state comes from canNotice, while the new state is written to
                // noticeEnabled; for example, an enabled row becomes disabled and mode 1 is
                // stored.
                if (item.canNotice()) {
                    item.noticeEnabled = false;
                    NotificationManagerActivity.this.adapter.notifyDataSetChanged();
                    NotificationManagerActivity.this.appManager.setMode(userId, item.getPackageName(), 1);
                } else {
                    item.noticeEnabled = true;
                    NotificationManagerActivity.this.adapter.notifyDataSetChanged();
                    // Enabling stores mode 0 and is followed by the notification dialog, whereas
                    // disabling shows nothing further.
                    NotificationManagerActivity.this.appManager.setMode(userId, item.getPackageName(), 0);
                    NotificationManagerActivity.this.showNotificationDialog();
                }
            }

            @Override
            public final boolean isEnabled() {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity2());
        // 1 is LinearLayoutManager.VERTICAL, and the divider below is given the same orientation,
        // so lines fall between stacked rows.
        layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void deliver(Object presenter) {
        // Receives the presenter through the contract; any object that is not a
        // NotificationContract.Presenter makes the cast throw.
        this.presenter = (NotificationContract.Presenter) presenter;
    }

    @Override
    public final void initActionBar() {
    }

    @Override
    public final void getAccountManager() {
    }

    @Override
    public final void getLoadingDialog() {
    }

    @Override
    public final void showApps(List<AppInfo2> nAppList) {
        // An empty result shows the placeholder; the list is still cleared below, so stale rows
        // from an earlier load disappear too.
        if (nAppList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        appList.clear();
        appList.addAll(nAppList);
        // This first refresh shows the new rows before their flags are set; the second refresh
        // after the loop redraws them with the flags.
        adapter.notifyDataSetChanged();
        int size = appList.size();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                PackageItem appInfo2 = (PackageItem) appList.get(j);
                String pkg = appInfo2.getPackageName();
                // Queried per package for userId, and the result is copied straight into
                // noticeEnabled, so each row reflects the stored state rather than any earlier
                // tap.
                boolean enable = appManager.isEnable(userId, pkg);
                if (enable) {
                    appInfo2.noticeEnabled = true;
                } else {
                    appInfo2.noticeEnabled = false;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showLoading() {
    }

    @Override
    public final void showError() {
    }

    @Override
    public final void showProgress() {
    }

    @Override
    public final void hideProgress() {
    }

    @Override
    public final void clearApps() {
    }

    @Override
    public final void showDialog() {
    }

    @Override
    public final void showAddShortcutDialog() {
    }

    @Override
    public final LauncherAdapter getAdapter() {
        // This screen has no LauncherAdapter, so null is returned.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, or those lookups return
        // null.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification_manager);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_apps_notification);
        // Each tap flips noticeEnabled, redraws, and stores mode 1 when disabling or 0 when
        // enabling, showing the notification dialog after enabling.
        adapter = new NotificationAdapter(this, 1, this.appList, new NotificationAdapter.NotificationListener() {
            @Override
            public final void onItemClicked(int position) {
                PackageItem item = (PackageItem) NotificationManagerActivity.this.appList.get(position);
                if (item.canNotice()) {
                    item.noticeEnabled = false;
                    NotificationManagerActivity.this.adapter.notifyDataSetChanged();
                    NotificationManagerActivity.this.appManager.setMode(userId, item.getPackageName(), 1);
                } else {
                    item.noticeEnabled = true;
                    NotificationManagerActivity.this.adapter.notifyDataSetChanged();
                    NotificationManagerActivity.this.appManager.setMode(userId, item.getPackageName(), 0);
                    NotificationManagerActivity.this.showNotificationDialog();
                }
            }

            @Override
            public final boolean isEnabled() {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity2());
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        // Starts the presenter with this activity passed in as its view.
        new NotificationPresenter(this).start();
        userId = 0;
        // Supplies the per-package mode store that both showApps and the tap handler use.
        appManager = FloatWindowManager2.get();
        // Reads the first-visit flag under this screen's own key, defaulting to false; the boolean
        // cast relies on getValue returning a Boolean for it.
        notFirstIn = (boolean) ShareDataStore.getValue(this, "sp_key_not_first_in_notification_manager_act", false);
        // show the notification dialog only on the first visit
        if (!notFirstIn){
            showNotificationDialog();
            // Storing true right after the dialog is shown means every later onCreate reads true
            // and skips it, including after the activity is recreated.
            ShareDataStore.putValue(this, "sp_key_not_first_in_notification_manager_act", true);
        }
    }

    @Override
    public final void showPermissionDialog() {
        // The permission intent is built before the dialog and handed to the GO button's listener.
        Intent intent = PermissionIntents.getPermissionIntent(NotificationManagerActivity.this);
        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it,
        // leaving GO as the only way out.
        new AlertDialog.Builder(this)
                .setTitle("Notice")
                .setMessage("You must to grant permission to allowed launch 64bit Engine.")
                .setCancelable(false)
                .setNegativeButton("GO", new NotificationPermissionListener(this, intent))
                .show();
    }

}
