/*
 * Shows installed apps in two lists, whitelisted and not whitelisted, and lets the user move an
 * app from one list to the other by tapping it. The whitelist is a list of package names. It is
 * read from preferences in onCreate under a key built from a prefix and userId, kept in
 * whitelistPackages, and written back as a '#'-joined string on each onPause. A tap moves the
 * AppInfo2 between whiteApps and unWhiteApps, updates whitelistPackages, and then calls
 * getAccountManager, which hides any list and label that has become empty. initViews must run
 * before anything that touches the adapters or list views, and prefKey must be set before
 * initActionBar reads it.
 */
package io.virtualapp.home.activities;

import android.app.ActivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ActionBarHelper;
import app.api.AddWhiteListAdapter;
import app.api.AppInfo2;
import app.api.PreferenceUtils;
import app.api.WhitelistLoadCallback;
import app.api.WhitelistLoadErrorCallback;

public class WhitelistSettingActivity extends VActivity {
    /**
     * Joined with userId to form the preference key; because userId stays 0 in this code, the key
     * is "white_apps_in_userid_0".
     */
    private static final String PREF_KEY_PREFIX = "white_apps_in_userid_";
    /**
     * Separates package names in the stored string; initActionBar splits on it and
     * getLoadingDialog joins with it.
     */
    private static final String SEPARATOR = "#";
    /**
     * Backing lists handed to the two adapters in initViews; each change to them here is followed
     * by notifyDataSetChanged on the matching adapter.
     */
    public List<AppInfo2> whiteApps = new ArrayList<>();
    public List<AppInfo2> unWhiteApps = new ArrayList<>();
    /**
     * Made visible by updateLists when it receives an empty app list, and hidden otherwise.
     */
    public LinearLayout emptyLayout;
    public AddWhiteListAdapter whiteAdapter;
    public AddWhiteListAdapter unWhiteAdapter;
    private int userId = 0;
    private String prefKey;
    private ActionBarHelper launchConfigLoader;
    private View backIco;
    private TextView unAddLabel;
    private TextView addLabel;
    private RecyclerView addRecyclerView;
    private RecyclerView unAddRecyclerView;
    /**
     * Package names currently whitelisted; this list, not whiteApps, is what getLoadingDialog
     * saves.
     */
    public ArrayList<String> whitelistPackages = new ArrayList<>();

    ActivityManager activityManager;

    /**
     * Splits apps by checking each package name against whitelistPackages with a linear scan; for
     * example apps [a, b, c] with whitelist [b] give whiteApps [b] and unWhiteApps [a, c].
     */
    private void updateLists(List<AppInfo2> apps) {
        if (apps.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        boolean flag;
        // With an empty whitelist the scan is skipped and every app goes to unWhiteApps; both
        // lists are cleared on either path, so repeated calls do not duplicate entries.
        if (this.whitelistPackages.size() > 0) {
            int appSize = apps.size();
            whiteApps.clear();
            unWhiteApps.clear();
            for (int i = 0; i < appSize; i++) {
                AppInfo2 app2 = apps.get(i);
                String packName = app2.getName();
                int whitepackSize = whitelistPackages.size();
                // Reset for each app so that a match on an earlier app does not carry over.
                flag = false;
                for (int j = 0; j < whitepackSize; j++) {
                    if (whitelistPackages.get(j).equals(packName)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    whiteApps.add(apps.get(i));
                    whiteAdapter.notifyDataSetChanged();
                } else {
                    unWhiteApps.add(apps.get(i));
                    unWhiteAdapter.notifyDataSetChanged();
                }
            }
        } else {
            whiteApps.clear();
            whiteAdapter.notifyDataSetChanged();
            unWhiteApps.clear();
            unWhiteApps.addAll(apps);
            unWhiteAdapter.notifyDataSetChanged();
        }

        // Runs after partitioning so that label and list visibility match the new sizes.
        getAccountManager();

    }


    /**
     * The app is appended to the end of unWhiteApps, and List.remove(Object) drops the first equal
     * element from whiteApps.
     */
    private void removeFromWhitelist(AppInfo2 data) {
        unWhiteApps.add(data);
        unWhiteAdapter.notifyDataSetChanged();
        whiteApps.remove(data);
        whiteAdapter.notifyDataSetChanged();

        String packageName = data.getName();
        // Deletes only the first entry equal to the package name, then stops scanning.
        if (!TextUtils.isEmpty(packageName) && whitelistPackages != null && whitelistPackages.size() > 0) {
            for (int i = 0; i < whitelistPackages.size(); i++) {
                if (whitelistPackages.get(i).equals(packageName)) {
                    whitelistPackages.remove(i);
                    break;
                }
            }
        }
        getAccountManager();
    }

    /**
     * Mirror of removeFromWhitelist; the name is added to whitelistPackages only if no equal entry
     * exists, so this path adds no duplicates.
     */
    private void addToWhitelist(AppInfo2 data) {
        whiteApps.add(data);
        whiteAdapter.notifyDataSetChanged();
        unWhiteApps.remove(data);
        unWhiteAdapter.notifyDataSetChanged();

        String packageName = data.getName();
        if (!TextUtils.isEmpty(packageName)) {
            boolean darn = false;
            // Scans the whole list with no early exit; the result is the same as stopping at the
            // first match.
            for (int i = 0; i < whitelistPackages.size(); i++) {
                if (whitelistPackages.get(i).equals(packageName)) {
                    darn = true;
                }
            }
            if (darn == false) {
                whitelistPackages.add(packageName);
            }
        }
        getAccountManager();
    }

    /**
     * Same name removal as in removeFromWhitelist, without touching the app lists, adapters or
     * visibility.
     */
    private void removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        if (whitelistPackages != null && whitelistPackages.size() > 0) {
            for (int i = 0; i < whitelistPackages.size(); i++) {
                if (whitelistPackages.get(i).equals(packageName)) {
                    whitelistPackages.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Same duplicate-checked add as in addToWhitelist, skipping null or empty names.
     */
    private void addPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        boolean darn = false;
        for (int i = 0; i < whitelistPackages.size(); i++) {
            if (whitelistPackages.get(i).equals(packageName)) {
                darn = true;
                break;
            }
        }
        if (darn == false) {
            whitelistPackages.add(packageName);
        }
    }


    /**
     * Loads the saved whitelist from preferences; for example "a#b" gives [a, b], "a" gives [a],
     * and "" leaves the list empty. A null result leaves the current contents untouched.
     */
    private void initActionBar() {
        String groupstr2 = (String) PreferenceUtils.get(this, this.prefKey, "");
        if (groupstr2 != null) {
            whitelistPackages.clear();
            if (!"".equals(groupstr2)) {
                // A value without the separator is added whole, which matches what split would
                // return for it.
                if (groupstr2.contains(SEPARATOR)) {
                    final String[] array = groupstr2.split(SEPARATOR);
                    for (String packname : array) {
                        whitelistPackages.add(packname);
                    }
                } else {
                    whitelistPackages.add(groupstr2);
                }
            }
        }
    }

    /**
     * Serializes whitelistPackages for storage; [a, b] builds "a#b#", and the trailing separator
     * is cut to give "a#b". An empty list stores "".
     */
    private void getLoadingDialog() {
        if (whitelistPackages != null && whitelistPackages.size() > 0) {
            final int size = whitelistPackages.size();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                final String savePackname = whitelistPackages.get(i);
                sb.append(savePackname).append(SEPARATOR);
            }
            String groupstr = sb.toString();
            // Always true here, since each loop pass appends at least the separator; the check
            // guards the substring call.
            if (groupstr.length() > 0) {
                groupstr = groupstr.substring(0, groupstr.length() - 1);
            }
            PreferenceUtils.put(this, prefKey, groupstr);
        } else {
            PreferenceUtils.put(this, prefKey, "");
        }
    }

    // Builds a summary of each running process; the result is not used further.
    private void showAddShortcutDialog() {
        // getProcessMemoryInfo is called with a one-element pid array, so index 0 holds that
        // process's figures. getRunningTasks is capped at 50 entries.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(50);
            if (appProcesses != null) {
                int N = appProcesses.size();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    int pid = appProcess.pid;
                    int uid = appProcess.uid;
                    String processName = appProcess.processName;
                    int[] myMempid = new int[]{pid};
                    int memorySize = activityManager.getProcessMemoryInfo(myMempid)[0].dalvikPrivateDirty;
                    String packages = Arrays.toString(appProcess.pkgList);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("processName=").append(processName).append(",pid=").append(pid)
                            .append(",uid=").append(uid).append(",memorySize=").append(memorySize)
                            .append("kb, packages=").append(packages);
                }
            }
        }
    }

    /**
     * Wires the back icon and builds both adapters. Each click callback looks up the position in
     * its list at click time and then calls the matching move method.
     */
    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        backIco = (View) findViewById(R.id.backIco);
        backIco.setOnClickListener(backClickListener);
        addLabel = (TextView) findViewById(R.id.tv_add_label);
        addRecyclerView = (RecyclerView) findViewById(R.id.id_rv_add_white_list);
        // Adapter for whitelisted apps, created with flag true; a click on a row removes that app
        // from the whitelist.
        whiteAdapter = new AddWhiteListAdapter(this, whiteApps, true, position -> {
            AppInfo2 data = whiteApps.get(position);
            removeFromWhitelist(data);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity2());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addRecyclerView.setLayoutManager(layoutManager);
        addRecyclerView.setAdapter(whiteAdapter);
        addRecyclerView.setNestedScrollingEnabled(false);

        unAddLabel = (TextView) findViewById(R.id.tv_unadd_label);
        unAddRecyclerView = (RecyclerView) findViewById(R.id.id_rv_not_add_white_list);
        // Adapter for the other apps, created with flag false; a click on a row adds that app to
        // the whitelist.
        unWhiteAdapter = new AddWhiteListAdapter(this, unWhiteApps, false, position -> {
            AppInfo2 data = unWhiteApps.get(position);
            addToWhitelist(data);
        });
        LinearLayoutManager unlayoutManager = new LinearLayoutManager(getActivity2());
        unlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        unAddRecyclerView.setLayoutManager(unlayoutManager);
        unAddRecyclerView.setAdapter(unWhiteAdapter);
        unAddRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Calling this after initViews replaces both adapter fields and list adapters with new
     * instances over the same backing lists.
     */
    private void initAllLists() { //Set up both lists: 1 = whitelist, 2 = non-whitelist apps
        addLabel = (TextView) findViewById(R.id.tv_add_label);
        addRecyclerView = (RecyclerView) findViewById(R.id.id_rv_add_white_list);
        whiteAdapter = new AddWhiteListAdapter(this, whiteApps, true, position -> {
            AppInfo2 data = whiteApps.get(position);
            removeFromWhitelist(data);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity2());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addRecyclerView.setLayoutManager(layoutManager);
        addRecyclerView.setAdapter(whiteAdapter);
        addRecyclerView.setNestedScrollingEnabled(false);

        unAddLabel = (TextView) findViewById(R.id.tv_unadd_label);
        unAddRecyclerView = (RecyclerView) findViewById(R.id.id_rv_not_add_white_list);
        unWhiteAdapter = new AddWhiteListAdapter(this, unWhiteApps, false, position -> {
            AppInfo2 data = unWhiteApps.get(position);
            addToWhitelist(data);
        });
        LinearLayoutManager unlayoutManager = new LinearLayoutManager(getActivity2());
        unlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        unAddRecyclerView.setLayoutManager(unlayoutManager);
        unAddRecyclerView.setAdapter(unWhiteAdapter);
        unAddRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Same setup as the first half of initViews, covering only the whitelisted list.
     */
    private void initWhiteList() {
        addLabel = (TextView) findViewById(R.id.tv_add_label);
        addRecyclerView = (RecyclerView) findViewById(R.id.id_rv_add_white_list);
        whiteAdapter = new AddWhiteListAdapter(this, whiteApps, true, position -> {
            AppInfo2 data = whiteApps.get(position);
            removeFromWhitelist(data);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity2());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addRecyclerView.setLayoutManager(layoutManager);
        addRecyclerView.setAdapter(whiteAdapter);
        addRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Same setup as the second half of initViews, covering only the non-whitelisted list.
     */
    private void initUnWhiteList() {
        unAddLabel = (TextView) findViewById(R.id.tv_unadd_label);
        unAddRecyclerView = (RecyclerView) findViewById(R.id.id_rv_not_add_white_list);
        unWhiteAdapter = new AddWhiteListAdapter(this, unWhiteApps, false, position -> {
            AppInfo2 data = unWhiteApps.get(position);
            addToWhitelist(data);
        });
        LinearLayoutManager unlayoutManager = new LinearLayoutManager(getActivity2());
        unlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        unAddRecyclerView.setLayoutManager(unlayoutManager);
        unAddRecyclerView.setAdapter(unWhiteAdapter);
        unAddRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Hides each list together with its label when that list is empty. It dereferences the views
     * set in initViews, so it must not run before initViews.
     */
    public final void getAccountManager() {
        if (whiteApps.size() <= 0) {
            addRecyclerView.setVisibility(View.GONE);
            addLabel.setVisibility(View.GONE);
        } else {
            addRecyclerView.setVisibility(View.VISIBLE);
            addLabel.setVisibility(View.VISIBLE);
        }
        if (unWhiteApps.size() <= 0) {
            unAddRecyclerView.setVisibility(View.GONE);
            unAddLabel.setVisibility(View.GONE);
        } else {
            unAddRecyclerView.setVisibility(View.VISIBLE);
            unAddLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks launchConfigLoader to load "sp_launch_index" and registers success and failure
     * callbacks, each given this activity. launchConfigLoader must be assigned first.
     */
    private void loadLaunchIndex() {
        this.launchConfigLoader
                .load(this, "sp_launch_index")
                .done(new WhitelistLoadCallback(this))
                .fail(new WhitelistLoadErrorCallback(this));
    }

    /**
     * Order matters: views are built first, prefKey is set before initActionBar reads preferences,
     * and the loader is created before loadLaunchIndex uses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist_setting);
        initViews();
        showAddShortcutDialog();
        prefKey = PREF_KEY_PREFIX + userId;
        initActionBar();
        this.launchConfigLoader = ActionBarHelper.with(this);
        loadLaunchIndex();
    }

    /**
     * Shows a short toast telling the user that loading failed and to try again.
     */
    private void showLoadFailed() {
        Toast.makeText(
                this,
                "加载失败，请稍后重试....",
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Saves the whitelist each time the activity leaves the foreground, so taps are kept without a
     * separate save action.
     */
    @Override
    public void onPause() {
        super.onPause();
        getLoadingDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Finishes the activity only for clicks on backIco; clicks from any other view are ignored.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.backIco:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
