/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, which isViewFromObject matches by
 * identity and destroyItem removes.
 */
package app.api;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public int getCount() {
        return this.pages == null ? 0 : this.pages.size();
    }

    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed
        // and rebuilt.
        return -2;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
