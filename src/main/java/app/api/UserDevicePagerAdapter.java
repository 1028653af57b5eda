/*
 * Feeds a ViewPager through FragmentPagerAdapter, with one page for each entry in titles. The
 * constructor adds a single title from string resources, so there is one page. getItem builds a
 * new UserListFragment whatever the position.
 */
package app.api;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.virtualapp.R;
import io.virtualapp.VApp;

import java.util.ArrayList;
import java.util.List;

public final class UserDevicePagerAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();

    public UserDevicePagerAdapter(FragmentManager fm) {
        super(fm);
        titles.add(VApp.getApp().getString(R.string.title_user_device));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return UserListFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
