/*
 * Shows an accordion of seven fixed questions whose answers open and close in place, plus a button
 * that leads to FeedbackActivity. onCreate inflates the layout, looks up each question's row,
 * answer text and arrow icon, and attaches one shared listener to all seven rows and the button.
 * That listener tells views apart by id and reports the tap to EventTracker. It then either
 * toggles the matching answer through getFragmentById or opens the feedback screen. The only state
 * is each answer's visibility, kept in the views themselves, with the arrow icon switched to
 * match.
 */
package io.virtualapp.home.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.EventTracker;

public class HelpOtherActivity extends VActivity {
    /**
     * Clickable row for each question; the digit in the field name and in its R.id.ll_wenti_N id
     * is the number passed to getFragmentById.
     */
    private LinearLayout questionLayout1;
    private LinearLayout questionLayout2;
    private LinearLayout questionLayout3;
    private LinearLayout questionLayout4;
    private LinearLayout questionLayout5;
    private LinearLayout questionLayout6;
    private LinearLayout questionLayout7;

    /**
     * Answer bodies. Their visibility is the open or closed state: getFragmentById flips each
     * between VISIBLE and GONE and reads it back on the next tap.
     */
    private TextView answerText1;
    private TextView answerText2;
    private TextView answerText3;
    private TextView answerText4;
    private TextView answerText5;
    private TextView answerText6;
    private TextView answerText7;


    /**
     * One arrow per question, kept in step with its answer: ic_down_more while the answer shows,
     * ic_right_black while it is hidden.
     */
    private ImageView arrowIcon1;
    private ImageView arrowIcon2;
    private ImageView arrowIcon3;
    private ImageView arrowIcon4;
    private ImageView arrowIcon5;
    private ImageView arrowIcon6;
    private ImageView arrowIcon7;

    /**
     * Clicks on this view go through itemClickListener, which opens FeedbackActivity.
     */
    private TextView guideButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before every findViewById below, which would otherwise return null
        // and make the setOnClickListener calls throw.
        setContentView(R.layout.activity_help_other);
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All twenty-one question views are looked up up front, so getFragmentById can use the
        // fields without further lookups. An id missing from activity_help_other would leave its
        // field null.
        questionLayout1 = (LinearLayout) findViewById(R.id.ll_wenti_1);
        questionLayout2 = (LinearLayout) findViewById(R.id.ll_wenti_2);
        questionLayout3 = (LinearLayout) findViewById(R.id.ll_wenti_3);
        questionLayout4 = (LinearLayout) findViewById(R.id.ll_wenti_4);
        questionLayout5 = (LinearLayout) findViewById(R.id.ll_wenti_5);
        questionLayout6 = (LinearLayout) findViewById(R.id.ll_wenti_6);
        questionLayout7 = (LinearLayout) findViewById(R.id.ll_wenti_7);
        answerText1 = (TextView) findViewById(R.id.tv_answer1);
        answerText2 = (TextView) findViewById(R.id.tv_answer2);
        answerText3 = (TextView) findViewById(R.id.tv_answer3);
        answerText4 = (TextView) findViewById(R.id.tv_answer4);
        answerText5 = (TextView) findViewById(R.id.tv_answer5);
        answerText6 = (TextView) findViewById(R.id.tv_answer6);
        answerText7 = (TextView) findViewById(R.id.tv_answer7);
        arrowIcon1 = (ImageView) findViewById(R.id.iv_1);
        arrowIcon2 = (ImageView) findViewById(R.id.iv_2);
        arrowIcon3 = (ImageView) findViewById(R.id.iv_3);
        arrowIcon4 = (ImageView) findViewById(R.id.iv_4);
        arrowIcon5 = (ImageView) findViewById(R.id.iv_5);
        arrowIcon6 = (ImageView) findViewById(R.id.iv_6);
        arrowIcon7 = (ImageView) findViewById(R.id.iv_7);
        // itemClickListener is an instance field initializer, so it is already assigned when
        // onCreate runs even though it is declared further down. All seven rows share it and are
        // told apart by view id.
        questionLayout1.setOnClickListener(itemClickListener);
        questionLayout2.setOnClickListener(itemClickListener);
        questionLayout3.setOnClickListener(itemClickListener);
        questionLayout4.setOnClickListener(itemClickListener);
        questionLayout5.setOnClickListener(itemClickListener);
        questionLayout6.setOnClickListener(itemClickListener);
        questionLayout7.setOnClickListener(itemClickListener);
        // The button uses the same shared listener, which handles it in its tv_begin_guide case.
        guideButton = (TextView) findViewById(R.id.tv_begin_guide);
        guideButton.setOnClickListener(itemClickListener);
    }

    /**
     * Repeats the whole onCreate setup after the layout call. Calling it before setContentView
     * would make the lookups return null and the first setOnClickListener throw.
     */
    private void initViews() {
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        questionLayout1 = (LinearLayout) findViewById(R.id.ll_wenti_1);
        questionLayout2 = (LinearLayout) findViewById(R.id.ll_wenti_2);
        questionLayout3 = (LinearLayout) findViewById(R.id.ll_wenti_3);
        questionLayout4 = (LinearLayout) findViewById(R.id.ll_wenti_4);
        questionLayout5 = (LinearLayout) findViewById(R.id.ll_wenti_5);
        questionLayout6 = (LinearLayout) findViewById(R.id.ll_wenti_6);
        questionLayout7 = (LinearLayout) findViewById(R.id.ll_wenti_7);
        answerText1 = (TextView) findViewById(R.id.tv_answer1);
        answerText2 = (TextView) findViewById(R.id.tv_answer2);
        answerText3 = (TextView) findViewById(R.id.tv_answer3);
        answerText4 = (TextView) findViewById(R.id.tv_answer4);
        answerText5 = (TextView) findViewById(R.id.tv_answer5);
        answerText6 = (TextView) findViewById(R.id.tv_answer6);
        answerText7 = (TextView) findViewById(R.id.tv_answer7);
        arrowIcon1 = (ImageView) findViewById(R.id.iv_1);
        arrowIcon2 = (ImageView) findViewById(R.id.iv_2);
        arrowIcon3 = (ImageView) findViewById(R.id.iv_3);
        arrowIcon4 = (ImageView) findViewById(R.id.iv_4);
        arrowIcon5 = (ImageView) findViewById(R.id.iv_5);
        arrowIcon6 = (ImageView) findViewById(R.id.iv_6);
        arrowIcon7 = (ImageView) findViewById(R.id.iv_7);
        questionLayout1.setOnClickListener(itemClickListener);
        questionLayout2.setOnClickListener(itemClickListener);
        questionLayout3.setOnClickListener(itemClickListener);
        questionLayout4.setOnClickListener(itemClickListener);
        questionLayout5.setOnClickListener(itemClickListener);
        questionLayout6.setOnClickListener(itemClickListener);
        questionLayout7.setOnClickListener(itemClickListener);
        guideButton = (TextView) findViewById(R.id.tv_begin_guide);
        guideButton.setOnClickListener(itemClickListener);
    }


    /**
     * Binds only the back icon to finish(); the layout must already be inflated.
     */
    private void initActionBar() {
        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the seven rows, answers and arrows, but not the back icon or the button.
     * getFragmentById needs this to have run, because it dereferences the answer and arrow fields.
     */
    private void initQuestionViews() {
        questionLayout1 = (LinearLayout) findViewById(R.id.ll_wenti_1);
        questionLayout2 = (LinearLayout) findViewById(R.id.ll_wenti_2);
        questionLayout3 = (LinearLayout) findViewById(R.id.ll_wenti_3);
        questionLayout4 = (LinearLayout) findViewById(R.id.ll_wenti_4);
        questionLayout5 = (LinearLayout) findViewById(R.id.ll_wenti_5);
        questionLayout6 = (LinearLayout) findViewById(R.id.ll_wenti_6);
        questionLayout7 = (LinearLayout) findViewById(R.id.ll_wenti_7);
        answerText1 = (TextView) findViewById(R.id.tv_answer1);
        answerText2 = (TextView) findViewById(R.id.tv_answer2);
        answerText3 = (TextView) findViewById(R.id.tv_answer3);
        answerText4 = (TextView) findViewById(R.id.tv_answer4);
        answerText5 = (TextView) findViewById(R.id.tv_answer5);
        answerText6 = (TextView) findViewById(R.id.tv_answer6);
        answerText7 = (TextView) findViewById(R.id.tv_answer7);
        arrowIcon1 = (ImageView) findViewById(R.id.iv_1);
        arrowIcon2 = (ImageView) findViewById(R.id.iv_2);
        arrowIcon3 = (ImageView) findViewById(R.id.iv_3);
        arrowIcon4 = (ImageView) findViewById(R.id.iv_4);
        arrowIcon5 = (ImageView) findViewById(R.id.iv_5);
        arrowIcon6 = (ImageView) findViewById(R.id.iv_6);
        arrowIcon7 = (ImageView) findViewById(R.id.iv_7);
        questionLayout1.setOnClickListener(itemClickListener);
        questionLayout2.setOnClickListener(itemClickListener);
        questionLayout3.setOnClickListener(itemClickListener);
        questionLayout4.setOnClickListener(itemClickListener);
        questionLayout5.setOnClickListener(itemClickListener);
        questionLayout6.setOnClickListener(itemClickListener);
        questionLayout7.setOnClickListener(itemClickListener);
    }

    /**
     * Binds only the feedback button to the shared listener.
     */
    private void initGuideButton() {
        guideButton = (TextView) findViewById(R.id.tv_begin_guide);
        guideButton.setOnClickListener(itemClickListener);
    }


    /**
     * Single handler for the seven rows and the button; each case logs event "1900" with a label
     * and then acts. For a tap on row 3 it sends "3", then getFragmentById(3) flips answerText3
     * and arrowIcon3.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views with any other id fall through every case, and nothing happens.
            switch (v.getId()) {
                case R.id.ll_wenti_1:
                    EventTracker.track("1900", "1", null, null);
                    getFragmentById(1);
                    break;
                case R.id.ll_wenti_2:
                    EventTracker.track("1900", "2", null, null);
                    getFragmentById(2);
                    break;
                case R.id.ll_wenti_3:
                    EventTracker.track("1900", "3", null, null);
                    getFragmentById(3);
                    break;
                case R.id.ll_wenti_4:
                    EventTracker.track("1900", "4", null, null);
                    getFragmentById(4);
                    break;
                case R.id.ll_wenti_5:
                    EventTracker.track("1900", "5", null, null);
                    getFragmentById(5);
                    break;
                case R.id.ll_wenti_6:
                    EventTracker.track("1900", "6", null, null);
                    getFragmentById(6);
                    break;
                case R.id.ll_wenti_7:
                    EventTracker.track("1900", "7", null, null);
                    getFragmentById(7);
                    break;
                case R.id.tv_begin_guide:
                    // The button is logged with "-1", a label that no question row uses, so its
                    // taps stay apart from rows 1 to 7.
                    EventTracker.track("1900", "-1", null, null);
                    open(FeedbackActivity.class);
                    break;
            }
        }
    };

    // Toggles the answer text of the given question and its arrow icon
    private void getFragmentById(int position){
        // Positions outside 1 to 7 match no case and change nothing. Each case checks only for
        // VISIBLE, so an answer that starts GONE or INVISIBLE opens on the first tap.
        switch (position) {
            case 1:
                // Example: with answerText1 visible, a tap sets it to GONE, which also removes its
                // space from the layout, and swaps arrowIcon1 to ic_right_black; the next tap
                // reverses both.
                if (answerText1.getVisibility() == View.VISIBLE) {
                    answerText1.setVisibility(View.GONE);
                    // Only the drawable changes here. No field records the open state, so the
                    // answer's visibility stays the only source of truth.
                    arrowIcon1.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));
                }
                else {
                    answerText1.setVisibility(View.VISIBLE);
                    arrowIcon1.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
            // Cases 2 to 7 repeat this toggle on their own answer and arrow fields. A new question
            // needs a field pair, a lookup, a listener binding, a case here and a case in
            // itemClickListener.
            case 2:
                if (answerText2.getVisibility() == View.VISIBLE) {
                    answerText2.setVisibility(View.GONE);
                    arrowIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));
                }
                else {
                    answerText2.setVisibility(View.VISIBLE);
                    arrowIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
            case 3:
                if (answerText3.getVisibility() == View.VISIBLE) {
                    answerText3.setVisibility(View.GONE);
                    arrowIcon3.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));
                }
                else {
                    answerText3.setVisibility(View.VISIBLE);
                    arrowIcon3.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
            case 4:
                if (answerText4.getVisibility() == View.VISIBLE) {
                    answerText4.setVisibility(View.GONE);
                    arrowIcon4.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));
                }
                else {
                    answerText4.setVisibility(View.VISIBLE);
                    arrowIcon4.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
            case 5:
                if (answerText5.getVisibility() == View.VISIBLE) {
                    answerText5.setVisibility(View.GONE);
                    arrowIcon5.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));

                }
                else {
                    answerText5.setVisibility(View.VISIBLE);
                    arrowIcon5.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
            case 6:
                if (answerText6.getVisibility() == View.VISIBLE) {
                    answerText6.setVisibility(View.GONE);
                    arrowIcon6.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));
                }
                else {
                    answerText6.setVisibility(View.VISIBLE);
                    arrowIcon6.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
            case 7:
                if (answerText7.getVisibility() == View.VISIBLE) {
                    answerText7.setVisibility(View.GONE);
                    arrowIcon7.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_black));
                }
                else {
                    answerText7.setVisibility(View.VISIBLE);
                    arrowIcon7.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_more));
                }
                break;
        }
    }


}
