/*
 * A PagerAdapter with zero pages, letting a ViewPager hold an adapter while showing nothing.
 */
package app.api;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as gone lets the pager drop any page it still holds when the data
        // changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are their own views, so a view matches only the identical object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    private static void noop() {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
