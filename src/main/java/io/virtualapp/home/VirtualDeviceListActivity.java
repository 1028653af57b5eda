/*
 * Opens the virtual device screen. Its ViewPager gets its pages from UserDevicePagerAdapter, and
 * the back icon closes the screen. start() can open it from any Context.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.UserDevicePagerAdapter;

/**
 * Virtual device: the cloned apps with the phone each one is shown (UserListFragment).
 */
public class VirtualDeviceListActivity extends VActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VirtualDeviceListActivity.class);
        // An activity context can start the screen inside its own task. Any other context has no
        // task to join, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_device_list);
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.device_pager);
        pager.setAdapter(new UserDevicePagerAdapter(getSupportFragmentManager()));
    }
}
