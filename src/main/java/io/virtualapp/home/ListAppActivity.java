package io.virtualapp.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.ClonePagerAdapter;

/**
 * The app picker opened from home's add button: the device's apps, the recommended ones first
 * (SelectAppFragment). A tap on an app returns it to home as va.extra.APP_INFO_LIST with
 * RESULT_OK; back returns nothing.
 */
public class ListAppActivity extends VActivity {
    /**
     * SelectAppFragment's mode in which a tap returns the app at once.
     */
    private static final int MODE_PICK_ONE = 0;

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app);
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.clone_app_pager);
        viewPager.setAdapter(new ClonePagerAdapter(getSupportFragmentManager(), MODE_PICK_ONE));
    }
}
