/*
 * Shows a help screen with a back icon, a button that replays the first-run guides, and a
 * RecyclerView of help questions. onCreate inflates the layout, wires the two buttons, builds the
 * question list once and hands it to HelpAdapter along with a click listener. A tapped question is
 * reported to EventTracker, then opens either its URL in WebActivity or, when the URL is empty,
 * HelpOtherActivity. The private helper methods repeat parts of this setup and depend on the
 * layout already being inflated.
 */
package io.virtualapp.home.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.WebActivity;

import app.api.DividerItemDecoration3;
import app.api.EventTracker;
import app.api.HelpAdapter;
import app.api.QuestionItem;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

public class HelpActivity extends VActivity {

    private RecyclerView questionList;
    HelpAdapter questionAdapter;
    Activity hostActivity;

    /****
     * 问题及网址配置
     */
    private List<QuestionItem> questions;

    /***** ui 相关*******/

    private TextView guideButton;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        // The layout must be set before any findViewById call below, otherwise the lookups return
        // null and the listener assignments throw.
        setContentView(R.layout.activity_help);
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guideButton = (TextView) findViewById(R.id.tv_begin_guide);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once.clearDone removes the done mark for each of these six tags, so code that
                // checks them with Once treats every guide as not yet shown. HomeActivity is then
                // launched with the "showGuide" argument.
                Once.clearDone("first add btn guide");
                Once.clearDone("first add app guide");
                Once.clearDone("first click vc guide");
                Once.clearDone("first click voice type guide");
                Once.clearDone("finish settings guide");
                Once.clearDone("first start app guide");
                HomeActivity.launch(HelpActivity.this, "showGuide");
            }
        });
        questionList = (RecyclerView) findViewById(R.id.questionList);
        // The list is only built when none exists, so an already filled list is kept rather than
        // replaced.
        if (questions == null) {
            questions = new ArrayList<>();
            questions.add(new QuestionItem("QQ电话实时变声", "http://help.example/pageCode/36"));
            questions.add(new QuestionItem("微信电话实时变声", "http://help.example/pageCode/37"));
            questions.add(new QuestionItem("歌唱软件实时变声", "http://help.example/pageCode/38"));
            questions.add(new QuestionItem("直播软件实时变声", "http://help.example/pageCode/52"));
            questions.add(new QuestionItem("应用加锁", "http://help.example/pageCode/41"));
            questions.add(new QuestionItem("应用双开", "http://help.example/pageCode/42"));
            // Stored as an empty string rather than null; TextUtils.isEmpty treats both alike, so
            // either value would route to HelpOtherActivity.
            questions.add(new QuestionItem("其他常见问题", ""));
        }
        questionAdapter = new HelpAdapter(HelpActivity.this, questions, new HelpAdapter.OnHelpItemClickListener() {
            @Override
            public void onItemClick(QuestionItem item, int position) {
                // The row position from HelpAdapter is reported as text before the item is opened,
                // so position 2 is sent as "2".
                EventTracker.track("1901", String.valueOf(position), null, null);
                // An item without a URL opens the local FAQ page
                if (TextUtils.isEmpty(item.url)) {
                    open(HelpOtherActivity.class);
                }else{
                    // Both the URL and the title come from the tapped QuestionItem, so the web
                    // page is shown under the question's own title.
                    WebActivity.openUrlWithTitle(HelpActivity.this.getContext(), item.url, item.title);
                }
            }
        });

        // A RecyclerView lays out no rows without a layout manager; the vertical
        // LinearLayoutManager plus the divider decoration give a single column with separators.
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.addItemDecoration(new DividerItemDecoration3(this));
        questionList.setAdapter(questionAdapter);

    }

    /**
     * Sets up the same list and adapter as onCreate. questionList must already be assigned,
     * because the method dereferences it without a check. Each call also adds another
     * DividerItemDecoration, because addItemDecoration appends rather than replaces.
     */
    private void initQuestionList() {
        if (questions == null) {
            questions = new ArrayList<>();
            questions.add(new QuestionItem("QQ电话实时变声", "http://help.example/pageCode/36"));
            questions.add(new QuestionItem("微信电话实时变声", "http://help.example/pageCode/37"));
            questions.add(new QuestionItem("歌唱软件实时变声", "http://help.example/pageCode/38"));
            questions.add(new QuestionItem("直播软件实时变声", "http://help.example/pageCode/52"));
            questions.add(new QuestionItem("应用加锁", "http://help.example/pageCode/41"));
            questions.add(new QuestionItem("应用双开", "http://help.example/pageCode/42"));
            questions.add(new QuestionItem("其他常见问题", ""));
        }
        questionAdapter = new HelpAdapter(HelpActivity.this, questions, new HelpAdapter.OnHelpItemClickListener() {
            @Override
            public void onItemClick(QuestionItem item, int position) {
                EventTracker.track("1901", String.valueOf(position), null, null);
                if (TextUtils.isEmpty(item.url)) {
                    open(HelpOtherActivity.class);
                }else{
                    WebActivity.openUrlWithTitle(HelpActivity.this.getContext(), item.url, item.title);
                }
            }
        });
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.addItemDecoration(new DividerItemDecoration3(this));
        questionList.setAdapter(questionAdapter);
    }

    /**
     * Binds the back icon, the guide button and questionList, and must run after setContentView.
     * It leaves the adapter unset, so initQuestionList has to follow for rows to appear.
     */
    private void initViews() {
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guideButton = (TextView) findViewById(R.id.tv_begin_guide);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Once.clearDone("first add btn guide");
                Once.clearDone("first add app guide");
                Once.clearDone("first click vc guide");
                Once.clearDone("first click voice type guide");
                Once.clearDone("finish settings guide");
                Once.clearDone("first start app guide");
                HomeActivity.launch(HelpActivity.this, "showGuide");
            }
        });
        questionList = (RecyclerView) findViewById(R.id.questionList);
    }

    private void initActionBar() {
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the guide button to the same handler as onCreate, which clears the six guide tags and
     * relaunches HomeActivity.
     */
    private void showAddShortcutDialog() {
        guideButton = (TextView) findViewById(R.id.tv_begin_guide);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Once.clearDone("first add btn guide");
                Once.clearDone("first add app guide");
                Once.clearDone("first click vc guide");
                Once.clearDone("first click voice type guide");
                Once.clearDone("finish settings guide");
                Once.clearDone("first start app guide");
                HomeActivity.launch(HelpActivity.this, "showGuide");
            }
        });
    }


}
