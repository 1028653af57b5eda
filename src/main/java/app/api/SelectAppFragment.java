/*
 * Screen that lets the user pick apps to add and returns the choice to the calling activity as a
 * list of AppInfoLite under the extra va.extra.APP_INFO_LIST. onViewCreated binds the views,
 * builds the adapter from the add type given in the arguments, then creates SelectAppPresenterImpl
 * and runs it. The presenter shows the loading state and later calls back showRecommended or
 * showAppList. Either callback fills the list, swaps the progress bar for the list, and then shows
 * either a warning dialog or, in one guide state, a highlight guide over the second row. In add
 * type 0 a selection finishes the activity at once.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.home.ListAppActivity;
import io.virtualapp.home.models.AppInfoLite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import me.yokeyword.indexablerv.IndexableLayout;

public final class SelectAppFragment extends BaseFragment implements SelectAppContract.SelectAppView {
    /**
     * Argument key for an optional source path; when it is absent, the presenter receives a null
     * file.
     */
    private static final String KEY_SELECT_FROM = "key_select_from";
    /**
     * Same object as this; the guide runnable reads it to pass the fragment to GuideBuilder.
     */
    SelectAppFragment fragmentSelf = this;
    AppSelectAdapter adapter;
    /**
     * Last entry clicked, set by the item click listener; it is null until a row is clicked, and
     * the guide's handler adds an app only when it is set.
     */
    AppEntry selectedItem;
    private IndexableLayout indexableLayout;
    private ProgressBar progressBar;
    private Button installButton;
    private static final String ADD_TYPE_KEY = "addType";
    /**
     * Read from the arguments in onViewCreated and 0 when there are none; 0 makes a selection
     * return at once and hides the install button.
     */
    private int addType;
    public SelectAppPresenterImpl selectPresenter;
    /**
     * View of the last clicked row, recorded together with selectedItem.
     */
    View anchorView;
    private static final String TAG = ListAppActivity.class.getSimpleName();

    public static final int TYPE_SINGLE = 1;

    public static final int TYPE_MULTI = 2;

    /**
     * Builds the fragment's arguments: the source path only when selectFrom is non-null, and the
     * add type always. getSelectFrom and onViewCreated read them back.
     */
    public static SelectAppFragment newInstance(File selectFrom, int addType) {
        Bundle args = new Bundle();
        if (selectFrom != null) {
            args.putString(KEY_SELECT_FROM, selectFrom.getPath());
        }
        args.putInt(ADD_TYPE_KEY, addType);
        SelectAppFragment fragment = new SelectAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setPresenter(SelectAppContract.SelectAppPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Wraps one entry in a one-element AppInfoLite list under va.extra.APP_INFO_LIST, sets
     * RESULT_OK and finishes the host activity; the activity must be attached, or getActivity
     * returns null and the call throws.
     */
    private void addSelectedApp(AppEntry appEntry) {
        ArrayList list = new ArrayList();
        list.add(new AppInfoLite(appEntry.key, appEntry.path, "", appEntry.checked, new String[0]));
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", list);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Returns null when there are no arguments or no path was stored.
     */
    private File getSelectFrom() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String selectPath = arguments.getString(KEY_SELECT_FROM);
            if (selectPath != null) {
                return new File(selectPath);
            }
        }
        return null;
    }

    /**
     * The Once tag is marked only in the button callback, so the tip dialog appears again on each
     * later load until the user taps its button.
     */
    private void showFirstEntryDialog() {
        if (!Once.beenDone("first entry app list")) {
            DialogHelper.showTipDialog(getActivity(), "大型网游有封号危险 不建议在助手内加载运行，或用小号进行测试", "知道了", new DialogCallback() {
                @Override
                public final void onDialog(Dialog dialog) {
                    dialog.dismiss();
                    Once.markDone("first entry app list");
                }
            });
        }
    }

    /**
     * Waits 500 ms so the list has laid out its rows before the RecyclerView child at index 1, the
     * second visible row, is taken as the highlight target; with fewer than two attached rows
     * getChildAt returns null.
     */
    private void showAddAppGuide() {
        indexableLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                GuideManager instance = GuideManager.getInstance();
                SelectAppFragment fragment = fragmentSelf;
                View childAt = indexableLayout.getRecyclerView().getChildAt(1);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (selectedItem == null) {
                            // The highlight is the row itself, and its own tap records its entry.
                            view.performClick();
                        }
                        if (selectedItem != null) {
                            addSelectedApp(selectedItem);
                        }
                        // The guide is marked done on every tap of the highlight, whether or not
                        // an entry was added, so the check in showRecommended and showAppList
                        // never picks the guide again.
                        Once.markDone("first add app guide");
                    }
                };
                int offsetY = DensityUtil.dp2px(VApp.getApp(), 71.0F);
                HighlightConfig config = new HighlightConfig.Builder()
                        .relativeGuide(new AddAppGuideLayout(instance, 0 - offsetY))
                        .clickListener(new AddAppClickListener(instance, clickListener)).config;
                // The four insets are negated when passed to addHighlight, so the highlight uses
                // -8, -8, -20 and -12 dp, converted to pixels, for left, top, right and bottom.
                int leftInset = DensityUtil.dp2px(VApp.getApp(), 8.0F);
                int topInset = DensityUtil.dp2px(VApp.getApp(), 8.0F);
                int rightInset = DensityUtil.dp2px(VApp.getApp(), 20.0F);
                int bottomInset = DensityUtil.dp2px(VApp.getApp(), 12.0F);
                // Only show the guide when none is currently on screen
                if (instance.currentGuide == null || !instance.currentGuide.showing) {
                    GuideBuilder builder = new GuideBuilder(fragment);
                    builder.label = "addApp";
                    builder.alwaysShow = true;
                    GuidePageSpec page = new GuidePageSpec()
                            .addHighlight(childAt, HighlightArea.Shape.ROUND_RECTANGLE, 8,
                                    new int[]{0 - leftInset, 0 - topInset, 0 - rightInset, 0 - bottomInset}, config);
                    page.cancelable = false;
                    // Storing the shown guide in the shared GuideManager is what the showing check
                    // above reads, so no second guide opens while this one is visible.
                    instance.currentGuide = builder.addPage(page).show();
                }
            }
        }, 500L);
    }

    /**
     * Treats a missing or finishing activity as gone, and on API 17 and later a destroyed one as
     * well, because Activity.isDestroyed exists only from API 17.
     */
    private boolean isActivityGone() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 17 ? activity.isDestroyed() : false;
    }

    /**
     * Does nothing until onViewCreated has created the presenter.
     */
    private void refreshRecommend() {
        if (selectPresenter != null) {
            selectPresenter.loadRecommendFromServer();
        }
    }

    @Override
    public final void showRecommended(SparseArray<List<AppEntry>> appLists) {
        if (attached) {
            // When key 0 has entries, the layout receives, in order, a header, an indexed group of
            // those entries under the star index, and a second header; an empty list adds none of
            // them.
            if (appLists.get(0).size() > 0) {
                List nameHolders = new ArrayList();
                nameHolders.add(new NameHolder("更多应用"));
                indexableLayout.a(new GroupHeaderAdapter(nameHolders));
                indexableLayout.a(new IndexedGroupAdapter(adapter, "☆", appLists.get(0)));
                ArrayList nameHolders2 = new ArrayList();
                nameHolders2.add(new NameHolder("推荐应用"));
                indexableLayout.a(new GroupHeaderAdapter(nameHolders2));
            }
            adapter.setItems(appLists.get(1));
            adapter.headerView.refresh();
            progressBar.setVisibility(View.GONE);
            indexableLayout.setVisibility(View.VISIBLE);
            // The guide shows only when the add-button guide is done and the add-app guide is not;
            // every other case shows the warning dialog. For example, on a first ever visit the
            // add-button guide is not done, so the dialog path runs.
            if (!Once.beenDone("first add btn guide") || Once.beenDone("first add app guide")) {
                showFirstEntryDialog();
            } else {
                showAddAppGuide();
            }
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (SelectAppContract.SelectAppPresenter) presenter;
    }

    @Override
    public final void showAppList(List<AppEntry> entryList) {
        if (attached) {
            adapter.setItems(entryList);
            adapter.headerView.refresh();
            progressBar.setVisibility(View.GONE);
            indexableLayout.setVisibility(View.VISIBLE);
            if (!Once.beenDone("first add btn guide") || Once.beenDone("first add app guide")) {
                showFirstEntryDialog();
            } else {
                showAddAppGuide();
            }
        }
    }

    @Override
    public final void attachPresenter(Object presenter) {
        this.presenter = (SelectAppContract.SelectAppPresenter) presenter;
    }

    @Override
    public final Activity getActivity2() {
        return super.getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // against the container.
        View v = inflater.inflate(R.layout.fragment_list_app, null);
        return v;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        indexableLayout = (IndexableLayout) view.findViewById(R.id.select_app_indexable_view);
        progressBar = (ProgressBar) view.findViewById(R.id.select_app_progress_bar);
        installButton = (Button) view.findViewById(R.id.select_app_install_btn);
        indexableLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle arg = getArguments();
        // Without arguments addType stays at its default of 0, the mode in which a selection
        // returns at once.
        if (arg != null) {
            addType = arg.getInt(ADD_TYPE_KEY);
        }
        adapter = new AppSelectAdapter(getActivity(), addType);
        indexableLayout.setAdapter(adapter);
        // In add type 0 a selection returns that single entry to the caller and finishes, the same
        // result addSelectedApp builds; in other add types it only changes the row background.
        adapter.itemSelectedListener = new SelectableAdapter.ItemSelectedListener() {
            @Override
            public final void onItemSelected(View view, Object o) {
                AppEntry entry = (AppEntry) o;
                view.setBackgroundResource(R.drawable.ripple_bg);
                if (addType == 0) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new AppInfoLite(entry.key, entry.path, "", entry.checked, new String[0]));
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", arrayList);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        };
        adapter.setSpanCount(2);
        // A click only records the row and entry for the guide handler; nothing is returned to the
        // caller here.
        adapter.itemClickListener = new AppSelectAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View anchor, AppEntry entry) {
                anchorView = anchor;
                selectedItem = entry;
            }
        };
        // Type 0 returns on selection, so the install button is hidden.
        if (addType == 0) {
            installButton.setVisibility(View.GONE);
        }
        // The presenter is created last: its constructor attaches itself to this view, and run
        // calls showLoading, which needs progressBar and indexableLayout bound above.
        selectPresenter = new SelectAppPresenterImpl(getActivity(), this, getSelectFrom());
        selectPresenter.run();
    }

    @Override
    public final void showLoading() {
        // Shows the spinner in place of the list; showRecommended and showAppList swap them back.
        progressBar.setVisibility(View.VISIBLE);
        indexableLayout.setVisibility(View.GONE);
    }
}
