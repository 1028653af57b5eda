/*
 * The home grid, acting as the view of an AppListPresenter. onCreate builds the views and the
 * menu, creates the presenter and starts it. The presenter then pushes cloned apps (showItems,
 * showApp, updateApp, appendItems) and recommended apps (showRecommend) into the apps and
 * recommends lists, and showGrid merges both into items for LauncherAdapter. showItems, showApp,
 * updateApp and showRecommend post their work to the UI thread first. The moving flag lets the
 * ItemTouchHelper drag cloned tiles, drops presenter refreshes and holds back the guide until
 * finishMoving saves the new order. The guide steps depend on Once flags and are checked again on
 * resume, after an install and after each refresh.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.activities.HelpActivity;
import io.virtualapp.home.activities.SettingActivity;
import io.virtualapp.home.activities.TaskManageActivity;
import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.net.bean.BannerInfo;
import io.virtualapp.home.net.bean.RecommAppInfo;
import jonathanfinerty.once.Once;

import app.api.AppInfo2;
import app.api.AppLaunchClickListener;
import app.api.AppListContract;
import app.api.AppListPresenterImpl;
import app.api.AppLockHelper;
import app.api.AsyncResult;
import app.api.BannerImageLoader;
import app.api.DialogHelper;
import app.api.DialogViewAction;
import app.api.GuideManager;
import app.api.HomeItemClickListener;
import app.api.ItemData;
import app.api.LauncherAdapter;
import app.api.LayoutRunnable;
import app.api.MenuClickListener;
import app.api.ResultCallback;
import app.api.UserStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen: the grid of cloned apps, followed by the recommended apps and the tutorial
 * tile, with the banner above it, "我的" and the menu at the top, and the voice changer and the
 * app picker below. A tap starts a cloned app (after the app-lock PIN when it is locked); a long
 * press offers moving, renaming and deleting it.
 */
public class HomeActivity extends VActivity implements AppListContract.AppListView, LauncherAdapter.AppActionListener {
    /**
     * Carries the parcelable AppInfoLite list both in the picker's result and in start(Context,
     * ArrayList).
     */
    private static final String EXTRA_APP_INFO_LIST = "va.extra.APP_INFO_LIST";
    private static final String EXTRA_FLAG = "flag";
    private static final String FLAG_SHOW_GUIDE = "showGuide";
    /**
     * The preferences file where the grid keeps each tile's place; ActionBarHelper reads it back.
     */
    private static final String LAUNCH_INDEX = "sp_launch_index";
    /**
     * setClassName looks this name up in this app's package, so it must match the picker's
     * declared activity exactly or the start fails.
     */
    private static final String LIST_APP_ACTIVITY = "io.virtualapp.home.ListAppActivity";
    /**
     * The request code that onActivityResult checks before it reads the picked apps.
     */
    private static final int REQUEST_SELECT_APP = 5;
    /**
     * AppLockActivity's result once the PIN of the app in selectedApp was entered.
     */
    private static final int RESULT_APP_UNLOCKED = 291;
    /**
     * AppDetailActivity's result whenever it closes; the app may have been added there.
     */
    private static final int RESULT_APP_DETAIL_CLOSED = 292;
    /**
     * Item ids of the popup menu; loadProcessList also uses MENU_TASK_MANAGE to find the item
     * whose title shows the running count.
     */
    private static final int MENU_TASK_MANAGE = 1;
    private static final int MENU_SETTING = 2;
    private static final int MENU_HELP = 3;

    /**
     * True while a tile is being moved; taps then only remind the user to place it.
     */
    public boolean moving;
    /**
     * True while apps are being added to the virtual space.
     */
    public boolean installing;
    public AppLockHelper appLockHelper;
    /**
     * The locked app waiting for its PIN (AppLockActivity).
     */
    public AppInfo2 selectedApp;
    public LauncherAdapter adapter;
    public PopupMenu menu;
    public ActivityManager activityManager;
    /**
     * The running cloned apps, filled by LayoutRunnable.
     */
    public List<ItemData> processList = new ArrayList<>();
    public AppListContract.AppListPresenter presenter;

    /**
     * The grid is apps (the cloned apps, in grid order) followed by recommends (the recommended
     * apps not cloned yet, and the tutorial tile).
     */
    private final List<AppInfo2> apps = new ArrayList<>();
    private final List<AppInfo2> recommends = new ArrayList<>();
    /**
     * The list handed to the adapter. showGrid rebuilds it, and onMove swaps it together with
     * apps, so the cloned tiles keep the same order in both lists.
     */
    private final List<AppInfo2> items = new ArrayList<>();
    private RecyclerView launcherView;
    private View mineView;
    private View menuView;
    private View addAppView;
    private View voiceChangeView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private Banner banner;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The holder of the tile put into moving mode; finishMoving passes it to
     * presenter.onViewHolderClick and then clears it.
     */
    private LauncherAdapter.AppViewHolder movingHolder;
    /**
     * Stops the add-button guide from being shown again in this instance while its Once flag is
     * still unset; handleIntent resets it.
     */
    private boolean addButtonGuideShown;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens home and adds the apps to the virtual space (the apps picked before a login).
     */
    public static void start(Context context, ArrayList<AppInfoLite> appInfoLites) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (appInfoLites != null) {
            intent.putParcelableArrayListExtra(EXTRA_APP_INFO_LIST, appInfoLites);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens home with every screen above it closed.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens home with every screen above it closed, passing a flag: "showGuide" runs the guided
     * tour again from its first step.
     */
    public static void launch(Context context, String flag) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        appLockHelper = new AppLockHelper(this);
        initViews();
        initMenu();
        // The presenter field is set only in setPresenter, so presenter.run() on the next line
        // depends on this constructor calling back into setPresenter.
        new AppListPresenterImpl(this);
        presenter.run();
        // Runs after the presenter exists because it may call presenter.installApps.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent, so later reads see its extras
        // and not those of the first launch.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        loadProcessList();
        // Posted to the grid so the guide runs after pending layout work, when the anchor views it
        // points at have been laid out.
        launcherView.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves moving mode, which saves the new order, and only then leaves the
        // screen.
        if (moving) {
            finishMoving();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_APP) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<AppInfoLite> appInfoLites = data.getParcelableArrayListExtra(EXTRA_APP_INFO_LIST);
                if (appInfoLites != null) {
                    presenter.installApps(appInfoLites);
                }
            }
        } else if (resultCode == RESULT_APP_UNLOCKED) {
            AppInfo2 app = selectedApp;
            // Cleared before the launch, so a second unlock result cannot start the same app
            // again.
            selectedApp = null;
            if (app != null) {
                presenter.launchApp(app);
            }
        } else if (resultCode == RESULT_APP_DETAIL_CLOSED) {
            presenter.refresh();
        }
    }

    /**
     * Opens the app picker; the picked apps come back in onActivityResult.
     */
    public void onAddAppClicked() {
        Intent intent = new Intent();
        intent.setClassName(this, LIST_APP_ACTIVITY);
        startActivityForResult(intent, REQUEST_SELECT_APP);
    }

    private void initViews() {
        mineView = findViewById(R.id.home_mine);
        menuView = findViewById(R.id.home_menu);
        banner = (Banner) findViewById(R.id.home_banner);
        launcherView = (RecyclerView) findViewById(R.id.home_launcher);
        emptyView = (TextView) findViewById(R.id.home_empty);
        progressBar = (ProgressBar) findViewById(R.id.home_progress);
        voiceChangeView = findViewById(R.id.home_voice_change);
        addAppView = findViewById(R.id.home_add_app);

        launcherView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new LauncherAdapter(this, this, LAUNCH_INDEX);
        adapter.selectListener = new HomeItemClickListener(this);
        launcherView.setAdapter(adapter);
        adapter.setItems(items);
        // Dragging works only while moving is true and only for cloned apps, whose data indexes
        // are below apps.size(); recommended and tutorial tiles get no movement flags.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int index = adapter.toDataIndex(viewHolder.getAdapterPosition());
                // A negative data index is treated as a position that holds no item.
                if (!moving || index < 0 || index >= apps.size()) {
                    return 0;
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                int fromIndex = adapter.toDataIndex(from);
                int toIndex = adapter.toDataIndex(to);
                // Cloned apps only change places among themselves.
                if (fromIndex < 0 || toIndex < 0 || fromIndex >= apps.size() || toIndex >= apps.size()) {
                    return false;
                }
                Collections.swap(apps, fromIndex, toIndex);
                Collections.swap(items, fromIndex, toIndex);
                // The swaps use data indexes, but notifyItemMoved takes the adapter positions from
                // and to.
                adapter.notifyItemMoved(from, to);
                return true;
            }

            // Swipe flags are 0, so this is never called with a swipe to handle.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return moving;
            }

            // clearView is called when a drag ends, so letting go of a tile ends moving mode and
            // saves the order.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (moving) {
                    finishMoving();
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(launcherView);

        mineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivity.start(HomeActivity.this);
            }
        });
        menuView.setOnClickListener(new MenuClickListener(this));
        addAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAppClicked();
            }
        });
        voiceChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVoiceChange();
            }
        });
    }

    private void initMenu() {
        menu = new PopupMenu(this, menuView);
        // The title of the task-manager item is later replaced by loadProcessList with the running
        // count.
        menu.getMenu().add(Menu.NONE, MENU_TASK_MANAGE, 0, "任务管理");
        menu.getMenu().add(Menu.NONE, MENU_SETTING, 1, "设置");
        menu.getMenu().add(Menu.NONE, MENU_HELP, 2, "使用帮助");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case MENU_TASK_MANAGE:
                        open(TaskManageActivity.class);
                        return true;
                    case MENU_SETTING:
                        open(SettingActivity.class);
                        return true;
                    case MENU_HELP:
                        open(HelpActivity.class);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Adds the apps passed with start(Context, ArrayList), once, and replays the guided tour when
     * launch asked for it.
     */
    private void handleIntent(Intent intent) {
        ArrayList<AppInfoLite> appInfoLites = intent.getParcelableArrayListExtra(EXTRA_APP_INFO_LIST);
        if (appInfoLites != null) {
            // The extra is removed so that the same intent, which setIntent keeps and a recreated
            // activity reads again, does not install the list twice.
            intent.removeExtra(EXTRA_APP_INFO_LIST);
            presenter.installApps(appInfoLites);
        }
        if (FLAG_SHOW_GUIDE.equals(intent.getStringExtra(EXTRA_FLAG))) {
            intent.removeExtra(EXTRA_FLAG);
            // Resetting the flag lets showGuide show the add-button step again in this instance,
            // but only while "first add btn guide" is not yet marked done.
            addButtonGuideShown = false;
        }
    }

    /**
     * Refills processList off the main thread (LayoutRunnable) and shows the number of running
     * cloned apps in the menu.
     */
    private void loadProcessList() {
        AsyncResult.run(new LayoutRunnable(this)).then(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // processList is read here because LayoutRunnable fills it; for example, 2 running
                // apps give "任务管理（2个运行中）", and 0 gives the plain title.
                int running = processList.size();
                menu.getMenu().findItem(MENU_TASK_MANAGE).setTitle(running > 0 ? "任务管理（" + running + "个运行中）" : "任务管理");
            }
        });
    }

    /**
     * The voice changer: straight to real-time voice change for a VIP who has set it up before,
     * otherwise to the voice settings first.
     */
    private void openVoiceChange() {
        // Both checks must pass: a user who is not VIP, or who never finished the first voice
        // setup, goes to the voice settings.
        if (Once.beenDone("first entry voice modify") && UserStore.getInstance(this).isVip()) {
            VoiceChangeActivity.start(this);
        } else {
            VoiceChangeSettingActivity.start(this);
        }
    }

    /**
     * The home steps of the guided tour, each once: the add button on first entry, the voice
     * changer once the first app is added, and starting the app once the voice is set up.
     */
    private void showGuide() {
        // The guide waits during moving and installing; setRefreshing(false) and showItems call it
        // again afterwards.
        if (isFinishing() || moving || installing) {
            return;
        }
        GuideManager guideManager = GuideManager.getInstance();
        // This step returns in every case until its Once flag is set, so no later step can appear
        // before the add button has been tapped.
        if (!Once.beenDone("first add btn guide")) {
            if (!addButtonGuideShown) {
                addButtonGuideShown = true;
                guideManager.showAddBtnGuide(this, addAppView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Once.markDone("first add btn guide");
                        onAddAppClicked();
                    }
                });
            }
            return;
        }
        // The later steps point at the voice button or at a cloned tile, so they wait until at
        // least one cloned app is in the grid.
        if (adapter.getAppCount() == 0) {
            return;
        }
        if (Once.beenDone("first add app guide") && !Once.beenDone("first click vc guide")) {
            guideManager.showClickVcBtnGuide(this, voiceChangeView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Once.markDone("first click vc guide");
                    openVoiceChange();
                }
            });
        } else if (Once.beenDone("finish settings guide") && !Once.beenDone("first start app guide")) {
            // Position 0 is a cloned app because showGrid puts cloned apps first. When the holder
            // is not laid out yet, the step is skipped until the next showGuide call.
            LauncherAdapter.AppViewHolder firstApp = adapter.getViewHolder(0);
            if (firstApp != null) {
                guideManager.showStartAppTipGuide(this, firstApp.itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Once.markDone("first start app guide");
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the grid: the cloned apps, then the recommended apps that are not cloned, then the
     * tutorial tile.
     */
    private void showGrid() {
        items.clear();
        items.addAll(apps);
        for (AppInfo2 recommend : recommends) {
            // A recommended app that is already cloned for the same user is left out, so one app
            // never shows up as two tiles.
            if (indexOf(apps, recommend.getPackageName(), recommend.getUserId()) < 0) {
                items.add(recommend);
            }
        }
        adapter.setItems(items);
    }

    /**
     * Matches on both package name and user id, so clones of one package for different users count
     * as different tiles.
     */
    private static int indexOf(List<AppInfo2> list, String packageName, int userId) {
        for (int i = 0; i < list.size(); i++) {
            AppInfo2 app = list.get(i);
            if (TextUtils.equals(app.getPackageName(), packageName) && app.getUserId() == userId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the tile in place of the one for the same app, or after the cloned apps.
     */
    private void putApp(AppInfo2 item) {
        // Replacing in place keeps the tile's position, for example when a loading tile is
        // replaced by the installed app of the same package and user.
        int index = indexOf(apps, item.getPackageName(), item.getUserId());
        if (index >= 0) {
            apps.set(index, item);
        } else {
            apps.add(item);
        }
        showGrid();
    }

    private void finishMoving() {
        // Cleared first so that a clearView arriving during this call finds moving false and does
        // not run finishMoving again.
        moving = false;
        if (movingHolder != null) {
            presenter.onViewHolderClick(movingHolder);
            movingHolder = null;
        }
        for (AppInfo2 app : apps) {
            app.setMoveState(false);
        }
        // Called after every move state is cleared; savePositions stores the current order in the
        // LAUNCH_INDEX preferences.
        adapter.savePositions();
    }

    /**
     * Long press on a cloned app: move it, rename it or delete it.
     */
    private void showAppMenu(final LauncherAdapter.AppViewHolder holder, final AppInfo2 app) {
        new AlertDialog.Builder(this)
                .setTitle(app.getName())
                .setItems(new String[]{"移动位置", "重命名", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Entering moving mode also turns on long-press dragging, because
                                // isLongPressDragEnabled returns moving.
                                moving = true;
                                movingHolder = holder;
                                app.setMoveState(true);
                                presenter.onViewHolderLongClick(holder);
                                Toast.makeText(HomeActivity.this, "长按并拖动应用到新的位置", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                showRenameDialog(app);
                                break;
                            case 2:
                                showDeleteDialog(app);
                                break;
                        }
                    }
                })
                .show();
    }

    private void showRenameDialog(final AppInfo2 app) {
        DialogHelper.showCenteredDialog(this, R.layout.dialog_update_nickname, new DialogViewAction() {
            @Override
            public void perform(View view, final Dialog dialog) {
                ((TextView) view.findViewById(R.id.title)).setText("重命名");
                final EditText nameEdit = (EditText) view.findViewById(R.id.nickname);
                nameEdit.setText(app.getName());
                view.findViewById(R.id.deleteAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameEdit.setText("");
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is trimmed; a blank name shows a toast and leaves the dialog
                        // open.
                        String name = nameEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(HomeActivity.this, "名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        presenter.renameApp(app.getPackageName(), name);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void showDeleteDialog(final AppInfo2 app) {
        boolean running = false;
        // Looks at processList as of the last loadProcessList, which runs on each resume, matching
        // both package and user id.
        for (ItemData process : processList) {
            if (TextUtils.equals(process.packageName, app.getPackageName()) && process.userId == app.getUserId()) {
                running = true;
            }
        }
        final String message = "删除后该应用在分身中的数据将被清除，确定删除“" + app.getName() + "”吗？"
                + (running ? "（应用正在运行，将被结束）" : "");
        DialogHelper.showCenteredDialog(this, R.layout.dialog_delete_app, new DialogViewAction() {
            @Override
            public void perform(View view, final Dialog dialog) {
                ((TextView) view.findViewById(R.id.title)).setText("删除应用");
                ((TextView) view.findViewById(R.id.message)).setText(message);
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.deleteApp(app.getPackageName());
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * A banner opens its web page, or offers to join its QQ group, or else opens what its action
     * names: a web page or the details of an app.
     */
    private void openBanner(BannerInfo info) {
        // Tried in a fixed order: the banner's link, then its group key, then its action's link,
        // then its action's package; the first one that is set wins.
        if (!TextUtils.isEmpty(info.getLink())) {
            WebActivity.openUrlWithTitle(this, info.getLink(), info.getTitle());
            return;
        }
        if (!TextUtils.isEmpty(info.getQqgroupkey())) {
            // QQ's link for joining a group by its key; without QQ the start fails quietly.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                            + Uri.encode(info.getQqgroupkey())));
            new AlertDialog.Builder(this)
                    .setTitle("加入QQ群")
                    .setMessage(TextUtils.isEmpty(info.getQqgroup()) ? info.getTitle() : "群号：" + info.getQqgroup())
                    .setPositiveButton("加入", new AppLaunchClickListener(this, intent))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // With no action, or an action that has neither a link nor a package, a tap does nothing.
        BannerInfo.ActionType action = info.getActionValue();
        if (action != null) {
            if (!TextUtils.isEmpty(action.getLink())) {
                WebActivity.openUrlWithTitle(this, action.getLink(), action.getTitle());
            } else if (!TextUtils.isEmpty(action.getPackageName())) {
                AppDetailActivity.start(this, action.getPackageName());
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // The only place the presenter field is set; passing anything that is not an
        // AppListPresenter throws ClassCastException.
        this.presenter = (AppListContract.AppListPresenter) presenter;
    }

    @Override
    public void onRecommAppClicked(RecommAppInfo info) {
        AppDetailActivity.start(this, info.getPackageName());
    }

    @Override
    public void onAppLongClicked(LauncherAdapter.AppViewHolder holder) {
        if (moving || installing) {
            return;
        }
        int index = adapter.toDataIndex(holder.getAdapterPosition());
        // Positions outside items, and tiles whose canDelete() is false, get no menu; this covers
        // the recommended and tutorial tiles as far as canDelete reports them.
        if (index < 0 || index >= items.size() || !items.get(index).canDelete()) {
            return;
        }
        showAppMenu(holder, items.get(index));
    }

    /**
     * The tutorial tile opens the help and tutorials.
     */
    @Override
    public void onCourseClicked() {
        open(HelpActivity.class);
    }

    @Override
    public void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    @Override
    public void showError(final Throwable error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null error or an empty message falls back to a general "try again later" text.
                String message = error == null ? null : error.getMessage();
                Toast.makeText(HomeActivity.this, TextUtils.isEmpty(message) ? "操作失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The progress bar shows while apps are being added; installing follows it.
     */
    @Override
    public void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                installing = refreshing;
                progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
                // When an install ends, the guide gets another chance, since showGuide skips while
                // installing is true.
                if (!refreshing) {
                    showGuide();
                }
            }
        });
    }

    @Override
    public void onRefreshDone() {
        setRefreshing(false);
    }

    @Override
    public void highlightItem(LauncherAdapter.AppViewHolder holder) {
        holder.itemView.setBackgroundColor(getResources().getColor(R.color.grey_d));
        holder.itemView.setScaleX(1.1f);
        holder.itemView.setScaleY(1.1f);
    }

    @Override
    public void unhighlightItem(LauncherAdapter.AppViewHolder holder) {
        // Restores the color the holder saved in backgroundColor and undoes the 1.1 scale set by
        // highlightItem.
        holder.itemView.setBackgroundColor(holder.backgroundColor);
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    @Override
    public void showRecommend(final List<AppInfo2> recommendItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recommends.clear();
                recommends.addAll(recommendItems);
                showGrid();
            }
        });
    }

    @Override
    public void updateApp(final AppInfo2 item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                putApp(item);
            }
        });
    }

    @Override
    public void scrollToTop() {
        launcherView.scrollToPosition(0);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public LauncherAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showApp(final AppInfo2 item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                putApp(item);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the tile of an app being added (BatchInstallTask's loading tile) at once.
     */
    @Override
    public void showAppDetail(AppInfo2 item) {
        showApp(item);
    }

    @Override
    public void showItems(final List<AppInfo2> appItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a tile is being moved, refreshes are dropped so the reordered list is not
                // overwritten in the middle of a drag.
                if (moving) {
                    return;
                }
                // The presenter's list replaces every cloned tile; showGuide then checks again
                // whether a step can now point at a tile.
                apps.clear();
                apps.addAll(appItems);
                showGrid();
                showGuide();
            }
        });
    }

    @Override
    public void clearItems() {
        // Unlike showItems, this changes apps without posting to the UI thread, so it must be
        // called on that thread.
        apps.clear();
        showGrid();
    }

    @Override
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A cloned app is starting.
     */
    @Override
    public void showInstalling(AppInfo2 item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @Override
    public void showInstalled(AppInfo2 item) {
        // Goes through updateApp and putApp, so the installed app takes the place of the tile with
        // the same package and user.
        updateApp(item);
    }

    @Override
    public void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    @Override
    public void hideRefresh() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showBanner(final List<BannerInfo> banners, List<String> titles, List<String> urls) {
        banner.setVisibility(View.VISIBLE);
        banner.setImageLoader(new BannerImageLoader())
                .setImages(urls)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The tap position indexes banners, so banners has to line up one to one
                        // with the urls given to setImages.
                        openBanner(banners.get(position));
                    }
                })
                .start();
    }

    @Override
    public void appendItems(List<AppInfo2> appItems) {
        // Like clearItems, this appends without posting to the UI thread, and the new apps land
        // after the existing cloned tiles.
        apps.addAll(appItems);
        showGrid();
    }
}
