/*
 * Lists apps in a vertical list and lets the user switch a per-package float mode on or off by
 * tapping rows. onCreate sets the content view, wires the back button, attaches a
 * NotificationAdapter that shares the appList instance, and starts a NotificationPresenter with
 * this activity as its view. showApps refills appList and sets each item's reorderable flag from
 * the mode FloatWindowManager2 reports for userId. Each tap flips that flag and writes the
 * matching mode back, so the flag and the stored mode stay in step across reloads.
 */
package io.virtualapp.home.activities.floatingwindowmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.AppInfo2;
import app.api.FloatWindowManager2;
import app.api.FloatWindowPermissionListener;
import app.api.LauncherAdapter;
import app.api.NotificationAdapter;
import app.api.NotificationContract;
import app.api.NotificationPresenter;
import app.api.PackageItem;
import app.api.PermissionIntents;
import app.api.ShareDataStore;

public class FloatWinowManagerActivity extends VActivity implements NotificationContract.View {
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
     * Set to 0 in onCreate; every mode read and write below is keyed by this value together with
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
        ((TextView) this.findViewById(R.id.tv_title)).setText("悬浮窗管理");
        this.initRecycler();
    }

    private void setBackListener() {
        this.findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FloatWinowManagerActivity.this.finish();
            }
        });
    }

    private void initRecycler() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_apps_notification);
        adapter = new NotificationAdapter(this, 2, this.appList, new NotificationAdapter.NotificationListener() {
            @Override
            public final void onItemClicked(int position) {
                // The position indexes appList directly, and every entry must be a PackageItem or
                // this cast throws.
                PackageItem item = (PackageItem) FloatWinowManagerActivity.this.appList.get(position);
                // For example, an item with reorderable true becomes false and mode 1 is stored; a
                // later showApps reads 1 and leaves it false, so the choice survives a reload.
                if (item.reorderable) {
                    item.reorderable = false;
                    // The list is redrawn before the mode is persisted, so the row changes at once
                    // whatever the store does.
                    FloatWinowManagerActivity.this.adapter.notifyDataSetChanged();
                    FloatWinowManagerActivity.this.appManager.setFloatMode(userId, item.getPackageName(), 1);
                } else {
                    item.reorderable = true;
                    FloatWinowManagerActivity.this.adapter.notifyDataSetChanged();
                    FloatWinowManagerActivity.this.appManager.setFloatMode(userId, item.getPackageName(), 0);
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
                // Queried per package for userId; only 0 sets reorderable, and any other returned
                // value clears it.
                int mode = appManager.getFloatMode(userId, pkg);
                // float mode 0 marks the item as switched on
                if (mode == 0) {
                    appInfo2.reorderable = true;
                } else {
                    appInfo2.reorderable = false;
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
    public final void showPermissionDialog() {
        // The permission intent is built before the dialog and handed to the GO button's listener.
        Intent intent = PermissionIntents.getPermissionIntent(FloatWinowManagerActivity.this);
        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it,
        // leaving GO as the only way out.
        new AlertDialog.Builder(this)
                .setTitle("Notice")
                .setMessage("You must to grant permission to allowed launch 64bit Engine.")
                .setCancelable(false)
                .setNegativeButton("GO", new FloatWindowPermissionListener(this, intent))
                .show();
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
        ((TextView) this.findViewById(R.id.tv_title)).setText("悬浮窗管理");
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_apps_notification);
        // Each tap flips the row's reorderable flag, redraws, and stores mode 1 when clearing it
        // or 0 when setting it, for userId.
        adapter = new NotificationAdapter(this, 2, this.appList, new NotificationAdapter.NotificationListener() {
            @Override
            public final void onItemClicked(int position) {
                PackageItem item = (PackageItem) FloatWinowManagerActivity.this.appList.get(position);
                if (item.reorderable) {
                    item.reorderable = false;
                    FloatWinowManagerActivity.this.adapter.notifyDataSetChanged();
                    FloatWinowManagerActivity.this.appManager.setFloatMode(userId, item.getPackageName(), 1);
                } else {
                    item.reorderable = true;
                    FloatWinowManagerActivity.this.adapter.notifyDataSetChanged();
                    FloatWinowManagerActivity.this.appManager.setFloatMode(userId, item.getPackageName(), 0);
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
        // Supplies the per-package mode store that both showApps and the tap handler read and
        // write.
        appManager = FloatWindowManager2.get();
        // Reads the first-visit flag under this screen's own key, defaulting to false; the boolean
        // cast relies on getValue returning a Boolean for it.
        notFirstIn = (boolean) ShareDataStore.getValue(this, "sp_key_not_first_in_float_window_manager_act", false);
    }
}
