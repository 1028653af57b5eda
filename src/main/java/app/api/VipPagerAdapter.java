/*
 * Supplies a fragment pager with exactly one page, built by SplashFragment.newInstance from the
 * page position, so that position is always 0.
 */
package app.api;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class VipPagerAdapter extends FragmentPagerAdapter {
    public VipPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return SplashFragment.newInstance(i);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
