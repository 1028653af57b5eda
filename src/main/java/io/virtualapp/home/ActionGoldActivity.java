/*
 * Lists reward actions in a vertical RecyclerView and sends a tap on an action to the matching
 * screen. onCreate builds the views, binds the adapter to an empty list and hands the activity to
 * an ActionGoldPresenter. Results come back through the View2 callbacks: showActions refills the
 * list, and loadActions asks the presenter to fetch again. On return from another activity,
 * onRestart triggers that fetch so the list reflects what happened there.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.ActionGoldInfo;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import app.api.ActionGoldAdapter;
import app.api.ActionGoldContract;
import app.api.ActionGoldPresenter;

public class ActionGoldActivity extends VActivity implements View.OnClickListener, ActionGoldContract.View2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, ActionGoldActivity.class);
        context.startActivity(intent);
    }

    /**
     * Dispatches on the action's type string: type "1" branches further on the user's status, type
     * "2" opens InvitationActivity, and any other type does nothing.
     */
    final class ActionItemClickListener implements ActionGoldAdapter.OnActionClickListener {
        @Override
        public void onActionClick(ActionGoldInfo actionInfo) {
            switch (actionInfo.getType()) {
                case "1":
                    String userStatus = actionInfo.getUserStatus();
                    // Statuses "0", "1" and "2" all open PraiseResultActivity and "-1" opens
                    // PraiseActivity; any other status makes the tap do nothing.
                    switch (userStatus) {
                        case "0":
                            PraiseResultActivity.start(getContext());
                            break;
                        case "1":
                            PraiseResultActivity.start(getContext());
                            break;
                        case "2":
                            PraiseResultActivity.start(getContext());
                            break;
                        case "-1":
                            PraiseActivity.start(getContext());
                            break;
                        default:
                            break;
                    }
                    break;
                case "2":
                    InvitationActivity.start(getContext());
                    break;
                default:
                    break;
            }


        }
    }

    private static final String TAG4 = ActionGoldActivity.class.getSimpleName();
    private ActionGoldContract.Presenter presenter;
    private View backIcon;
    private RecyclerView actionListView;
    private ActionGoldAdapter adapter;
    /**
     * The adapter reads this same list object as its items, so changes made here appear after a
     * notify.
     */
    private List<ActionGoldInfo> actionGoldInfos;

    private void setPresenter(ActionGoldContract.Presenter presenter2) {
        this.presenter = presenter2;
    }

    private void showAddShortcutDialog() {
        backIcon = findViewById(R.id.backIco);
        actionListView = (RecyclerView) findViewById(R.id.actionList);
    }

    private void setListeners() {
        backIcon.setOnClickListener(this);
    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        actionListView.setLayoutManager(layoutManager);
        adapter = new ActionGoldAdapter(this, new ActionItemClickListener());
        actionListView.setAdapter(adapter);
        actionGoldInfos = new ArrayList<>();
        adapter.items = actionGoldInfos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIco:
                finish();
                break;
        }
    }

    @Override
    public void attachPresenter(Object presenter2) {
        this.presenter = (ActionGoldContract.Presenter) presenter2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_gold);
        backIcon = findViewById(R.id.backIco);
        actionListView = (RecyclerView) findViewById(R.id.actionList);
        backIcon.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        actionListView.setLayoutManager(layoutManager);
        adapter = new ActionGoldAdapter(this, new ActionItemClickListener());
        actionListView.setAdapter(adapter);
        actionGoldInfos = new ArrayList<>();
        // The adapter's items field now points at actionGoldInfos itself, which lets showActions
        // refill the list in place without touching the adapter again.
        adapter.items = actionGoldInfos;
        adapter.notifyDataSetChanged();

        // presenter stays null until attachPresenter or setPresenter is called; loadActions
        // dereferences it.
        new ActionGoldPresenter(this).run();
    }

    @Override
    public void showActions(List<ActionGoldInfo> actionInfoList) {
        // Clearing first means a repeated fetch replaces the rows instead of appending duplicates;
        // the presenter's order is kept as given.
        actionGoldInfos.clear();
        actionGoldInfos.addAll(actionInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadActions() {
        // Only forwards to the presenter; the rows change only when showActions is later called
        // with a result.
        presenter.fetchActions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back after being stopped, not on first creation,
        // so this refetch covers returns from the screens opened by the click listener.
        loadActions();
    }

}
