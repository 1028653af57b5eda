/*
 * Supplies the pages of a ViewPager that lists apps to clone, with one SelectAppFragment per page.
 * Each page pairs a title with a file. The constructor sets up a single page titled from the
 * clone_apps string with a null file. getItem builds a fresh fragment from that file and the
 * adapter's mode and remembers it as currentFragment.
 */
package app.api;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import io.virtualapp.R;
import io.virtualapp.VApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ClonePagerAdapter extends FragmentStatePagerAdapter {
  private List<String> titles;
  private List<File> files;
  public FragmentManager fragmentManager;
  private int mode;
  public SelectAppFragment currentFragment;

  public ClonePagerAdapter(FragmentManager fm, int mode) {
    super(fm);
    titles = new ArrayList<>();
    files = new ArrayList<>();
    fragmentManager = fm;
    this.mode = mode;
    Context ctx = VApp.getApp();
    titles.add(ctx.getResources().getString(R.string.clone_apps));
    files.add(null);
    titles.size();
  }

  @Override
  public int getCount() {
    return titles.size();
  }

  @Override
  public Fragment getItem(int pos) {
    // currentFragment is the last fragment created, which need not be the page on screen once more
    // pages exist.
    currentFragment = SelectAppFragment.newInstance(files.get(pos), mode);
    return currentFragment;
  }

  private SelectAppFragment getCurrentFragment() {
    return currentFragment;
  }

  private void clearCurrentFragment() {
    if (currentFragment != null) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.remove(currentFragment);
      ft.commit();
      // Running pending transactions makes the removal finish before notifyDataSetChanged, so the
      // pager does not rebuild while the old fragment is still attached.
      fragmentManager.executePendingTransactions();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes every page be destroyed and recreated through getItem on each
    // notifyDataSetChanged.
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
