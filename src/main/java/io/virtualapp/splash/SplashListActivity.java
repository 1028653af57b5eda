/*
 * Full-screen pager splash whose pages come from VipPagerAdapter. At creation a SplashRunnable is
 * handed to AccountFactory.defer().a, and ErrorConsumer.INSTANCE is passed to b. The activity is
 * opened through launch and closes in onActivityResult, which always finishes it. There, RESULT_OK
 * opens LoginActivity and result code 290 opens HomeActivity. Two helpers send the same
 * recommended-app request, whose result RecommendListCallback stores in the cache.
 */
package io.virtualapp.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.LoginActivity;

import jonathanfinerty.once.Once;

import app.api.AccountFactory;
import app.api.ErrorConsumer;
import app.api.RecommendedAppService;
import app.api.SplashRunnable;
import app.api.VipPagerAdapter;

public class SplashListActivity extends VActivity {
    Context context;
    public static void launch(Context context) {
        // No new-task flag is added, so the caller must be an Activity context; SplashActivity
        // passes itself.
        Intent intent = new Intent(context, SplashListActivity.class);
        context.startActivity(intent);

    }

    private ViewPager viewPager;

    public static final void getAccountManager() {
    }

    private void initActionBar() {
        RecommendedAppService.getInstance(this).fetchRecommendedApps(new RecommendListCallback(this));
    }

    private void getLoadingDialog() {
        RecommendedAppService.getInstance(SplashListActivity.this).fetchRecommendedApps(new RecommendListCallback(SplashListActivity.this));
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK and 290 open nothing and only finish this screen.
        if (resultCode == Activity.RESULT_OK) {
            LoginActivity.start(getContext());
            finish();
        }
        if (resultCode == 290) {
            HomeActivity.start(getContext());
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        // Full-screen flags are set before super.onCreate and setContentView, so the window has
        // them from its first layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_splash);
        viewPager = (ViewPager) findViewById(R.id.splashViewpage);
        viewPager.setAdapter(new VipPagerAdapter(getSupportFragmentManager()));
        AccountFactory.defer().a(new SplashRunnable(this)).b(ErrorConsumer.INSTANCE);
    }

}
