/*
 * Shows apps with a lock toggle for each, plus actions to turn the lock off, change the lock
 * password or go back. onCreate binds the views and wires the adapter's toggle callback and the
 * three click targets to the presenter. It then starts an AppListPresenter with reload. The
 * presenter drives the screen through View2: getAccountManager switches to the loading state, and
 * showApps fills the list and switches back. Every presenter call here goes through the presenter
 * field, which is assigned only by attachPresenter or setPresenter.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import java.util.List;

import jonathanfinerty.once.Once;

import app.api.AddLockAdapter;
import app.api.AppInfo2;
import app.api.AppListContract3;
import app.api.AppListPresenter;
import app.api.SplitResult;

public class AddLockActivity extends VActivity implements View.OnClickListener, AppListContract3.View2 {

    private static final String TAG5 = AddLockActivity.class.getSimpleName();

    private ProgressBar progressBar;
    private RecyclerView appListView;
    private AddLockAdapter adapter;
    private TextView closeLockView;
    private TextView updatePasswordView;
    private View backView;

    /**
     * Package-private and null until attachPresenter or setPresenter assigns it; toggles, clicks
     * and showApps all dereference it.
     */
    AppListContract3.Presenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddLockActivity.class);
        context.startActivity(intent);
    }

    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, AddLockActivity.class);

        int flags;

        /**
         * 如果Activity在当前的Task中已存在
         * 那么则将这个Activity上的所有Activity都干掉
         */
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;

        /**
         * 在新的任务中启动，可从非Activity的Context调用
         */
        flags |= Intent.FLAG_ACTIVITY_NEW_TASK;

        intent.setFlags(flags);

        context.startActivity(intent);
    }

    private void getLoadingDialog() {
        backView = findViewById(R.id.back);
        appListView = (RecyclerView) findViewById(R.id.app_list);
        closeLockView = (TextView) findViewById(R.id.closeLock);
        updatePasswordView = (TextView) findViewById(R.id.updateLockPassword);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        appListView.setLayoutManager(layoutManager);
        adapter = new AddLockAdapter(this);
        adapter.listener = new AddLockAdapter.OnAppLockToggleListener() {

            @Override
            public void onToggle(AppInfo2 model) {
                presenter.toggleAppLock(model);
            }
        };
        appListView.setAdapter(adapter);
    }


    private static void showAddShortcutDialog() {

    }

    private void setListeners() {
        backView.setOnClickListener(this);
        closeLockView.setOnClickListener(this);
        updatePasswordView.setOnClickListener(this);
    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        appListView.setLayoutManager(layoutManager);
        adapter = new AddLockAdapter(this);
        adapter.listener = new AddLockAdapter.OnAppLockToggleListener() {

            @Override
            public void onToggle(AppInfo2 model) {
                presenter.toggleAppLock(model);
            }
        };
        appListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning the lock off and changing the password are handled by the presenter; this
            // screen only routes the taps.
            case R.id.closeLock:
                presenter.showCloseDialog();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.updateLockPassword:
                presenter.openChangePassword();
                break;
        }
    }

    private void setPresenter(AppListContract3.Presenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void attachPresenter(Object presenter2) {
        this.presenter = (AppListContract3.Presenter) presenter2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app_lock);
        backView = findViewById(R.id.back);
        appListView = (RecyclerView) findViewById(R.id.app_list);
        closeLockView = (TextView) findViewById(R.id.closeLock);
        updatePasswordView = (TextView) findViewById(R.id.updateLockPassword);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        appListView.setLayoutManager(layoutManager);
        adapter = new AddLockAdapter(this);
        // The activity does not update the row itself; it passes the toggled model to the
        // presenter's toggleAppLock.
        adapter.listener = new AddLockAdapter.OnAppLockToggleListener() {

            @Override
            public void onToggle(AppInfo2 model) {
                presenter.toggleAppLock(model);
            }
        };
        appListView.setAdapter(adapter);

        backView.setOnClickListener(this);
        closeLockView.setOnClickListener(this);
        updatePasswordView.setOnClickListener(this);

        // The new presenter is not stored in a field here; the activity reaches it later only
        // through attachPresenter.
        new AppListPresenter(this).reload();
    }

    @Override
    public void showApps(List<AppInfo2> appInfoList) {
        // The presenter splits the flat list by lock state, and the adapter renders from that
        // split result, not from appInfoList directly.
        SplitResult<List<AppInfo2>> result = presenter.splitByLockState(appInfoList);
        adapter.data = result;
        adapter.notifyDataSetChanged();
        // Hiding the spinner and showing the list reverses getAccountManager, so the two calls
        // bracket one load.
        progressBar.setVisibility(View.GONE);
        appListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void getAccountManager() {
        // Loading state: the spinner is visible and the list is hidden until showApps brings the
        // list back.
        progressBar.setVisibility(View.VISIBLE);
        appListView.setVisibility(View.GONE);
    }
}
