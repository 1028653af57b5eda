/*
 * Runs a four-digit app-lock keypad whose mode comes from the "flag" string extra set by start or
 * startForResult. onCreate inflates the layout and looks up the keypad, spot and label views. It
 * then picks the prompt and the forget-password state from the flag, wires every key to onClick,
 * and finally creates an AppLockPresenter with this activity. Each key tap goes to the presenter
 * as onKeyPress with the digit, or -1 for delete. The presenter calls back through the View2
 * methods to fill the spots, report a mismatch or open another screen. The flag extra has to be
 * present, because the mode checks call equals on it directly.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import jonathanfinerty.once.Once;

import app.api.AppLockContract;
import app.api.AppLockPresenter;
import app.api.ConfigStore2;

/**
 * Serves as the click listener for every key and as the View2 that the presenter drives. Its state
 * is the looked-up views, the presenter reference and a ConfigStore2.
 */
public class AppLockActivity
        extends VActivity
        implements View.OnClickListener, AppLockContract.View2 {


    private static final String TAG = AppLockActivity.class.getSimpleName();

    /**
     * Assigned only through the two setPresenter overloads. onClick, initActionBar and
     * showAddShortcutDialog all dereference it, so it must be set before the user can tap a key.
     */
    private AppLockContract.Presenter presenter;

    private View backButton;
    private TextView number0Text;
    private TextView number1Text;
    private TextView number2Text;
    private TextView number3Text;
    private TextView number4Text;
    private TextView number5Text;
    private TextView number6Text;
    private TextView number7Text;
    private TextView number8Text;
    private TextView number9Text;
    private ImageView deleteButton;
    private TextView forgetPasswordText;
    private TextView messageText;
    /**
     * The four input spots. getFragmentById fills them from left to right as the presenter reports
     * how many digits have been entered.
     */
    private ImageView spot1;
    private ImageView spot2;
    private ImageView spot3;
    private ImageView spot4;
    /**
     * Parent of the four spots. showAddShortcutDialog shakes this view so that all the spots move
     * together.
     */
    private View spotLine;
    private TextView titleText;
    private ConfigStore2 lockManager;

    /**
     * Starts the keypad with request code 1, so the caller's onActivityResult sees that code. flag
     * chooses the mode; for example, "app_lock_flag_input" gives the set-up prompt with
     * forget-password disabled.
     */
    public static void startForResult(Activity activity, String flag) {
        Intent intent = new Intent(activity, AppLockActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Same mode handling as startForResult, but no result is returned. The flag goes under the
     * same "flag" key that getAccountManager reads back.
     */
    public static void start(Context context, String flag) {
        Intent intent = new Intent(context, AppLockActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    private void setPresenter(AppLockContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks up the same ids that onCreate uses. The casts assume the layout types: TextView for
     * the digits and labels, ImageView for delete and the spots.
     */
    private void initViews() {
        this.backButton = this.findViewById(R.id.backIco);
        this.number0Text = (TextView) this.findViewById(R.id.number_0);
        this.number1Text = (TextView) this.findViewById(R.id.number_1);
        this.number2Text = (TextView) this.findViewById(R.id.number_2);
        this.number3Text = (TextView) this.findViewById(R.id.number_3);
        this.number4Text = (TextView) this.findViewById(R.id.number_4);
        this.number5Text = (TextView) this.findViewById(R.id.number_5);
        this.number6Text = (TextView) this.findViewById(R.id.number_6);
        this.number7Text = (TextView) this.findViewById(R.id.number_7);
        this.number8Text = (TextView) this.findViewById(R.id.number_8);
        this.number9Text = (TextView) this.findViewById(R.id.number_9);
        this.deleteButton = (ImageView) this.findViewById(R.id.number_delete);
        this.messageText = (TextView) this.findViewById(R.id.message);
        this.forgetPasswordText = (TextView) this.findViewById(R.id.forgetPassword);
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.spot1 = (ImageView) this.findViewById(R.id.spot_1);
        this.spot2 = (ImageView) this.findViewById(R.id.spot_2);
        this.spot3 = (ImageView) this.findViewById(R.id.spot_3);
        this.spot4 = (ImageView) this.findViewById(R.id.spot_4);
        this.spotLine = this.findViewById(R.id.spotLine);
    }

    /**
     * Maps the flag to the prompt and the forget-password state. input, confirm and new_input
     * disable the link and tint it black_gray3. close_check, updatePassword_check, entry_check and
     * entryApp enable it and tint it black_gray. Only new_input also changes the title. A flag
     * that matches none of these leaves the layout defaults. Each branch test reads the intent
     * extra again.
     */
    private void updateUiForFlag() {
        if (this.getAccountManager().equals("app_lock_flag_input")) {
            this.messageText.setText("请设置应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray3));
            this.forgetPasswordText.setEnabled(false);
        } else if (this.getAccountManager().equals("app_lock_flag_confirm")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray3));
            this.forgetPasswordText.setEnabled(false);
        } else if (this.getAccountManager().equals("app_lock_flag_close_check")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        } else if (this.getAccountManager().equals("app_lock_flag_updatePassword_check")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        } else if (this.getAccountManager().equals("app_lock_flag_new_input")) {
            this.titleText.setText("更改密码");
            this.messageText.setText("请输入新应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray3));
            this.forgetPasswordText.setEnabled(false);
        } else if (this.getAccountManager().equals("app_lock_flag_entry_check")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        } else if (this.getAccountManager().equals("app_lock_flag_entryApp")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        }

    }

    /**
     * Registers this activity for all thirteen tappable views: back, delete, ten digits and
     * forget-password. onClick tells them apart by id.
     */
    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.number0Text.setOnClickListener(this);
        this.number1Text.setOnClickListener(this);
        this.number2Text.setOnClickListener(this);
        this.number3Text.setOnClickListener(this);
        this.number4Text.setOnClickListener(this);
        this.number5Text.setOnClickListener(this);
        this.number6Text.setOnClickListener(this);
        this.number7Text.setOnClickListener(this);
        this.number8Text.setOnClickListener(this);
        this.number9Text.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
    }

    // Fills the first filledCount spots to show how many digits were entered
    @Override
    public final void getFragmentById(int filledCount) {
        // Every case redraws all four spots, so the count alone decides the display, whatever was
        // shown before. For example, 2 gives in, in, nor, nor. A count outside 0 to 4 falls to
        // default and leaves the spots unchanged.
        switch (filledCount) {
            case 0:
                this.spot1.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                this.spot2.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                this.spot3.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                this.spot4.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                break;
            case 1:
                this.spot1.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot2.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                this.spot3.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                this.spot4.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                break;
            case 2:
                this.spot1.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot2.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot3.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                this.spot4.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                break;
            case 3:
                this.spot1.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot2.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot3.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot4.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_nor));
                break;
            case 4:
                this.spot1.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot2.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot3.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                this.spot4.setImageDrawable(this.getResources().getDrawable(R.drawable.app_spot_in));
                break;
            default:
                break;
        }
    }

    /**
     * Entry point used from the presenter side. The cast throws ClassCastException if the object
     * is not an AppLockContract.Presenter.
     */
    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (AppLockContract.Presenter) presenter;
    }

    /**
     * Returns the mode flag the screen was started with, read fresh from the intent on each call.
     * It is null if no "flag" extra was put.
     */
    @Override
    public final String getAccountManager() {
        return this.getIntent().getStringExtra("flag");
    }

    /**
     * Clears the digits typed so far, then opens AppLockSecurityActivity in
     * "app_lock_security_question" mode. There an answer is stored and AddLockActivity follows.
     * This activity is not finished, so it stays underneath.
     */
    @Override
    public final void initActionBar() {
        this.presenter.clearInput();
        AppLockSecurityActivity.start(this, "app_lock_security_question");
    }

    /**
     * Hands control to UserActivity through its startClearTop helper. This method does not call
     * finish itself.
     */
    @Override
    public final void getLoadingDialog() {
        UserActivity.startClearTop(this);
    }

    // Passwords did not match: reset the spots and shake them
    @Override
    public final void showAddShortcutDialog() {
        // Empties the spots first, so the shake shows a blank row.
        this.getFragmentById(0);
        // The deltas are in pixels, from 5 right to 5 left of the row's position. A repeat count
        // of 3 gives four 100 ms passes. Repeat mode 2 is Animation.REVERSE, so the passes
        // alternate direction for about 400 ms of shaking.
        TranslateAnimation animation = new TranslateAnimation(5.0F, -5.0F, 0.0F, 0.0F);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100L);
        animation.setRepeatCount(3);
        animation.setRepeatMode(2);
        this.spotLine.startAnimation(animation);
        // Clears the presenter's entered digits, so the next key press starts a new attempt in
        // step with the emptied spots.
        this.presenter.clearInput();
        Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Digits pass their own value and delete passes -1. Forget-password calls
        // onSecurityQuestion and back only finishes the activity.
        switch (view.getId()) {
            case R.id.backIco:
                this.finish();
                break;
            case R.id.forgetPassword:
                this.presenter.onSecurityQuestion();
                break;
            case R.id.number_1:
                this.presenter.onKeyPress(1);
                break;
            case R.id.number_2:
                this.presenter.onKeyPress(2);
                break;
            case R.id.number_3:
                this.presenter.onKeyPress(3);
                break;
            case R.id.number_4:
                this.presenter.onKeyPress(4);
                break;
            case R.id.number_5:
                this.presenter.onKeyPress(5);
                break;
            case R.id.number_6:
                this.presenter.onKeyPress(6);
                break;
            case R.id.number_7:
                this.presenter.onKeyPress(7);
                break;
            case R.id.number_8:
                this.presenter.onKeyPress(8);
                break;
            case R.id.number_9:
                this.presenter.onKeyPress(9);
                break;
            case R.id.number_0:
                this.presenter.onKeyPress(0);
                break;
            // This is the last case, so no break is needed. -1 is the code the presenter receives
            // for delete.
            case R.id.number_delete:
                this.presenter.onKeyPress(-1);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Marks this tag as done with the Once library, before the base onCreate runs.
        Once.beenDone(0, "First launch new Version");
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they return null.
        this.setContentView(R.layout.activity_app_lock);
        this.lockManager = new ConfigStore2(this);
        this.backButton = this.findViewById(R.id.backIco);
        this.number0Text = (TextView) this.findViewById(R.id.number_0);
        this.number1Text = (TextView) this.findViewById(R.id.number_1);
        this.number2Text = (TextView) this.findViewById(R.id.number_2);
        this.number3Text = (TextView) this.findViewById(R.id.number_3);
        this.number4Text = (TextView) this.findViewById(R.id.number_4);
        this.number5Text = (TextView) this.findViewById(R.id.number_5);
        this.number6Text = (TextView) this.findViewById(R.id.number_6);
        this.number7Text = (TextView) this.findViewById(R.id.number_7);
        this.number8Text = (TextView) this.findViewById(R.id.number_8);
        this.number9Text = (TextView) this.findViewById(R.id.number_9);
        this.deleteButton = (ImageView) this.findViewById(R.id.number_delete);
        this.messageText = (TextView) this.findViewById(R.id.message);
        this.forgetPasswordText = (TextView) this.findViewById(R.id.forgetPassword);
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.spot1 = (ImageView) this.findViewById(R.id.spot_1);
        this.spot2 = (ImageView) this.findViewById(R.id.spot_2);
        this.spot3 = (ImageView) this.findViewById(R.id.spot_3);
        this.spot4 = (ImageView) this.findViewById(R.id.spot_4);
        this.spotLine = this.findViewById(R.id.spotLine);
        // Same mode mapping as updateUiForFlag. This chain throws NullPointerException if the
        // activity was started without a flag extra.
        if (this.getAccountManager().equals("app_lock_flag_input")) {
            this.messageText.setText("请设置应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray3));
            this.forgetPasswordText.setEnabled(false);
        } else if (this.getAccountManager().equals("app_lock_flag_confirm")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray3));
            this.forgetPasswordText.setEnabled(false);
        } else if (this.getAccountManager().equals("app_lock_flag_close_check")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        } else if (this.getAccountManager().equals("app_lock_flag_updatePassword_check")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        } else if (this.getAccountManager().equals("app_lock_flag_new_input")) {
            this.titleText.setText("更改密码");
            this.messageText.setText("请输入新应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray3));
            this.forgetPasswordText.setEnabled(false);
        } else if (this.getAccountManager().equals("app_lock_flag_entry_check")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        } else if (this.getAccountManager().equals("app_lock_flag_entryApp")) {
            this.messageText.setText("请确认应用锁密码");
            this.forgetPasswordText.setTextColor(this.getResources().getColor(R.color.black_gray));
            this.forgetPasswordText.setEnabled(true);
        }

        // Listeners are attached only after all views are looked up, so none of these references
        // can be null at this point.
        this.backButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.number0Text.setOnClickListener(this);
        this.number1Text.setOnClickListener(this);
        this.number2Text.setOnClickListener(this);
        this.number3Text.setOnClickListener(this);
        this.number4Text.setOnClickListener(this);
        this.number5Text.setOnClickListener(this);
        this.number6Text.setOnClickListener(this);
        this.number7Text.setOnClickListener(this);
        this.number8Text.setOnClickListener(this);
        this.number9Text.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
        // Created last, so every view and listener already exists when the presenter can call
        // back. The instance is not kept here, so the presenter field is filled only through
        // setPresenter.
        new AppLockPresenter(this);
    }


}
