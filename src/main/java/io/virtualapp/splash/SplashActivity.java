/*
 * Startup screen that prepares the app and then opens either the recommended-list splash or the
 * home screen. onCreate restores the cached user status or asks for a fresh check, and starts
 * login. It starts the virtual app engine, copies bundled sound assets into internal storage,
 * loads the package blacklist and fetches settings. It then waits until about three seconds have
 * passed. Navigation and finishing happen in getLoadingDialog, which initActionBar calls directly
 * or SplashPermissionCallback calls once permissions are granted.
 */
package io.virtualapp.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.net.bean.CheckStatusInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jonathanfinerty.once.Once;

import app.api.SettingsService;
import app.api.AccountFactory;
import app.api.AppListCache;
import app.api.AssetUtils;
import app.api.BlacklistService;
import app.api.ConfigStore2;
import app.api.JsonResultCallback;
import app.api.LoginManager;
import app.api.PermissionUtils;
import app.api.UserStatusManager;
import app.api.UserStore;
import app.api.VirtualAppManager;
import app.api.VoiceVipUtils;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

public class SplashActivity extends VActivity {
    private static final String skipCountdownFormat = "点击跳过 %d";
    private static final List<String> PACKAGE_NAMES = Arrays.asList(new String[]{"com.tencent.mobileqq", "com.tencent.mm",
            "com.taobao.taobao"});
    private ImageView logoView;
    private ViewGroup containerView;

    private TextView skipView;
    private LinearLayout bottomLayout;
    public boolean resumeReady = false;
    private static final String TAG = "SplashActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        // Assigned before super.onCreate so the blacklist callback below, which reads this field,
        // never sees null.
        context = this;
        VApp.APP_STATUS = 1;
        // 覆盖默认的window背景色
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // When a launch only brings an existing task to the front, the splash closes at once
        // instead of running the whole startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        userConfig = UserStore.getInstance(getContext());
        userToken = userConfig.getToken();
        isLoggedIn = userConfig.prefs.getBoolean("isLogin", false);
        String chckStatus = userConfig.getUserStatus();
        // A stored status string is parsed as CheckStatusInfo JSON and set on VApp. With no stored
        // value, UserStatusManager is asked to check the status instead.
        if (!TextUtils.isEmpty(chckStatus)) {
            CheckStatusInfo info = new Gson().fromJson(chckStatus, CheckStatusInfo.class);
            VApp.getVApp().setChckStatus(info);
        } else {
            UserStatusManager.getInstance(this).checkStatus(null);
        }
        // Start time for the minimum display time worked out below.
        long start = System.currentTimeMillis();
        getAccountManager();
        initActionBar();
        String path = getFilesDir().getAbsolutePath();
        String[] assetPaths = new String[]{
                "terror.mp3", "lively.mp3", "newyear.mp3", "waterdrop.mp3",
                "policecar.mp3", "underwater.mp3", "restaurant.mp3", "autodrome.mp3", "future.mp3",
                "hero.mp3", "wind_sound.mp3", "work.mp3", "train.mp3", "classroom.mp3",
                "fireworks.mp3", "baby.mp3", "bathroom.mp3", "construction_site.mp3", "hospital.mp3",
        };

        for (int i = 0, len = assetPaths.length; i < len; i++) {
            String name = assetPaths[i];
            // Each sound is copied only when its file is missing, so later launches skip files
            // that already exist. The "sf" asset below has no such check and is copied to "effect"
            // on every launch.
            if (!new File(path + java.io.File.separator + name).exists()) {
                AssetUtils.copyAssets(this, name, path + java.io.File.separator + name);
            }
        }
        AssetUtils.copyAssets(this, "sf", path + java.io.File.separator + "effect");
        BlacklistService blacklistService = BlacklistService.getInstance(SplashActivity.this);
        JsonResultCallback callback = new JsonResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onResult(JsonArray result) {
                // Each element must be an object with a string "packageName". The set drops
                // duplicates before the names are saved under "black_list".
                Set<String> packageNames = new HashSet<>();
                for (int i = 0; i < result.size(); i++) {
                    packageNames.add(result.get(i).getAsJsonObject().get("packageName").getAsString());
                }
                AppListCache.getInstance(context).prefs.put("black_list", packageNames);
            }
        };
        blacklistService.loadBlacklist(callback);
        // The service QQ that the About page and the customer-service dialogs show.
        SettingsService.getInstance(this).fetchSettings("", null);
        // For example, if setup took 1200 ms, delta is 1800 and is passed to AccountFactory.sleep.
        // If setup took 3000 ms or more, delta is zero or negative and no wait happens.
        long delta = 3000 - (System.currentTimeMillis() - start);
        if (delta > 0) {
            AccountFactory.sleep(delta);
        }
    }

    Context context;

    private void getAccountManager() {
        // SplashLoginCallback records the outcome by setting the logged-in flag in UserStore.
        LoginManager.getInstance(this).login(this, new SplashLoginCallback(this));
    }

    /**
     * Starts the virtual app engine if needed and syncs the user. It then picks the path to the
     * next screen. When ConfigStore2 reports ads as not closed on API 23 or higher, navigation
     * waits for the permission callback. Otherwise getLoadingDialog runs right away, still inside
     * onCreate and before the asset copying and the wait.
     */
    private void initActionBar() {
        if (!VirtualAppManager.get().isStarted()) {
            VirtualAppManager.get().start();
        }
        new VoiceVipUtils().syncUser(getContext());
        ConfigStore2 bl = new ConfigStore2(getContext());
        if (!bl.isAdClosed()) {
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionUtils permissionUtils = new PermissionUtils();
                permissionUtils.requestDevicePermissions(this, new SplashPermissionCallback(this));
            } else {
                getLoadingDialog();
            }
        } else {
            getLoadingDialog();
        }
    }

    private void showAddShortcutDialog() {
        // The first call only sets the flag; a call that finds the flag already set navigates.
        if (resumeReady) {
            getLoadingDialog();
        } else {
            resumeReady = true;
        }
    }

    private UserStore userConfig;
    private String userToken;
    private boolean isLoggedIn;

    /**
     * Package-private so SplashPermissionCallback can call it. Until some code marks "Should show
     * splash" done through Once, the list splash opens; after that, HomeActivity opens. Finishing
     * keeps the splash off the back stack.
     */
    final void getLoadingDialog() {
        if (!Once.beenDone("Should show splash")) {
            SplashListActivity.launch(this);
        } else {
            HomeActivity.start(this);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true for these key codes skips the default handling, so Back does not
            // close the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        resumeReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // showAddShortcutDialog runs only if resumeReady was already true on entry. onPause clears
        // the flag, and every onResume sets it again.
        if (resumeReady) {
            if (resumeReady) {
                showAddShortcutDialog();
            } else {
                resumeReady = true;
            }
        }
        resumeReady = true;
    }
}
