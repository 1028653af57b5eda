/*
 * Shows a user's profile (nickname, gender, birthday, avatar, bound phone) and lets the user
 * change it through dialogs, a password check screen and the gallery or camera. A UserDetail
 * arrives in the launching Intent and is drawn into the labels. Presenter callbacks then change it
 * in place, refresh the matching label and clear the shared UserDetailManager detailLoaded flag.
 * Every edit goes to the presenter keyed by presenter.getNickname(). Avatar choice runs through
 * activity results 1 and 2, and request code 3 decodes the picture from a temporary file. When the
 * screen closes, the edited UserDetail and any new bitmap go back to the caller as its result.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.UserDetail;
import io.virtualapp.widgets.CheckImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jonathanfinerty.once.Once;

import app.api.DialogHelper;
import app.api.DialogViewAction;
import app.api.EventTracker;
import app.api.ImageEncoder;
import app.api.ImageLoader2;
import app.api.ProfileContract;
import app.api.UserDetailManager;
import app.api.UserEditPresenter;

/**
 * Serves both as the click listener for every row and as the ProfileView the presenter reports
 * back to.
 */
public class UserEditActivity extends VActivity implements View.OnClickListener, ProfileContract.ProfileView {
    private static final String TAG17 = UserEditActivity.class.getSimpleName();
    /**
     * Assigned only through setPresenter; dialog buttons, showUserDetail and onActivityResult all
     * dereference it, so it must be set before any of them run.
     */
    ProfileContract.ProfilePresenter presenter;
    private View backButton;
    private ImageView headImage;
    TextView nameText;
    TextView genderText;
    private TextView birthText;
    private View nickNameRow;
    private View genderRow;
    private View birthRow;
    private View passwordRow;
    private Button logoutButton;
    private RelativeLayout bindPhoneLayout;
    private TextView bindPhoneText;
    /**
     * Comes from the "userDetail" Intent extra, is changed in place by the show* callbacks and is
     * returned unchanged in identity by finish.
     */
    UserDetail userDetail;
    /**
     * Stays null until request code 3 decodes an image, so finish may return a null "head" extra.
     */
    private Bitmap headBitmap;
    /**
     * Read only by getToken.
     */
    private String headDirectory = "/sdcard/myHead/";
    /**
     * File URI string for the temporary avatar; it is handed to the presenter as the target and
     * later turned back into a File for request code 3.
     */
    private String tempHeadUri = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/tmphead.jpg";

    /**
     * Launches for result with request code 6; the caller receives the extras that finish puts
     * into the result Intent.
     */
    public static void start(Activity activity, UserDetail userDetail) {
        Intent intent = new Intent(activity, UserEditActivity.class);
        intent.putExtra("userDetail", userDetail);
        activity.startActivityForResult(intent, 6);
    }

    private void setPresenter(ProfileContract.ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the object is not a ProfilePresenter.
        this.presenter = (ProfileContract.ProfilePresenter) presenter;
    }

    /**
     * Must run after setContentView; each cast assumes the view type declared in
     * activity_user_edit.
     */
    private void bindViews() {
        this.backButton = findViewById(R.id.backIco);
        this.headImage = (ImageView) findViewById(R.id.headIco);
        this.nameText = (TextView) findViewById(R.id.name);
        this.genderText = (TextView) findViewById(R.id.gender);
        this.birthText = (TextView) findViewById(R.id.birth);
        this.nickNameRow = findViewById(R.id.updateNickName);
        this.genderRow = findViewById(R.id.updateGender);
        this.birthRow = findViewById(R.id.updateBirth);
        this.passwordRow = findViewById(R.id.updatePassword);
        this.logoutButton = (Button) findViewById(R.id.loginout);
        this.bindPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bindPhone);
        this.bindPhoneText = (TextView) findViewById(R.id.tv_bindPhone);
    }

    /**
     * Every listener is this activity, so all clicks arrive in onClick and are told apart by view
     * id.
     */
    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.nickNameRow.setOnClickListener(this);
        this.genderRow.setOnClickListener(this);
        this.birthRow.setOnClickListener(this);
        this.passwordRow.setOnClickListener(this);
        this.headImage.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
        this.bindPhoneLayout.setOnClickListener(this);
    }

    @Override
    public final void showUserDetail() {
        if (TextUtils.isEmpty(this.userDetail.getNickname())) {
            this.nameText.setText(this.presenter.getAvatarUrl());
        } else {
            this.nameText.setText(this.userDetail.getNickname());
        }
        if (TextUtils.isEmpty(this.userDetail.getGender())) {
            this.genderText.setText("男");
        } else {
            this.genderText.setText(this.userDetail.getGender());
        }
        if (this.userDetail.getBirthday() == 0) {
            this.birthText.setText("未填写");
        } else {
            // The birthday is epoch milliseconds formatted in the default time zone; for example 0
            // is never formatted here because zero is treated as unset.
            this.birthText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(this.userDetail.getBirthday())));
        }
        if (!TextUtils.isEmpty(this.userDetail.getPortrait())) {
            ImageLoader2.with(this).load(this.userDetail.getPortrait()).into(this.headImage);
        }
        if (!TextUtils.isEmpty(this.userDetail.getBindMobile())) {
            this.bindPhoneText.setText(this.userDetail.getBindMobile());
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("userDetail", this.userDetail);
        intent.putExtra("head", this.headBitmap);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records this tag with the Once library on every creation, before the layout is set up.
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        // userDetail must be read before the presenter runs, because showUserDetail and every click
        // path dereference it.
        this.userDetail = (UserDetail) getIntent().getSerializableExtra("userDetail");
        // Views must be looked up before setClickListeners, which dereferences each view field.
        bindViews();
        setClickListeners();
        new UserEditPresenter(this).run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIco:
                finish();
                return;
            case R.id.headIco:
                showHeadDialog();
                return;
            case R.id.updateBirth:
                showBirthDialog();
                return;
            case R.id.updateNickName:
                showNicknameDialog();
                return;
            case R.id.updateGender:
                showGenderDialog();
                return;
            case R.id.updatePassword:
                openPasswordCheck();
                return;
            case R.id.rl_bindPhone:
                EventTracker.track("1801", null, null, null);
                // A new binding is started only when no mobile is bound; otherwise the tap is only
                // tracked.
                if (TextUtils.isEmpty(this.userDetail.getBindMobile())) {
                    BindActivity.startWithFlag(this, "activity_flag_thirdbind");
                    return;
                }
                return;
            case R.id.loginout:
                EventTracker.track("1802", null, null, null);
                // The logout button only tracks the event and asks the presenter to refresh.
                this.presenter.onRefresh();
                return;
            default:
                return;
        }
    }

    private void showNicknameDialog() {
        final TextView textView = this.nameText;
        DialogHelper.showCenteredDialog(this, R.layout.dialog_update_nickname, new DialogViewAction() {
            @Override
            public final void perform(View view, final Dialog dialog) {
                final EditText nickname = (EditText) view.findViewById(R.id.nickname);
                // The field starts with whatever nameText currently shows, which may be the
                // getAvatarUrl fallback.
                nickname.setText(textView.getText());
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The dialog closes before validation, so a blank name closes it with a
                        // toast and sends no update.
                        dialog.dismiss();
                        String name = nickname.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(getApplicationContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        presenter.updateField(presenter.getNickname(), name);
                    }
                });
                view.findViewById(R.id.deleteAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Clears the text without closing the dialog.
                        nickname.setText("");
                    }
                });
            }
        });
    }

    private void showGenderDialog() {
        final TextView textView = this.genderText;
        DialogHelper.showCenteredDialog(this, R.layout.dialog_update_gender, new DialogViewAction() {
            @Override
            public final void perform(View view, final Dialog dialog) {
                CheckImageView manCheck = (CheckImageView) view.findViewById(R.id.manCheck);
                CheckImageView womanCheck = (CheckImageView) view.findViewById(R.id.womanCheck);
                // The current gender label decides which check image shows the selected drawable;
                // any text other than "男" marks the woman option.
                if (textView.getText().toString().equals("男")) {
                    manCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.app_dialog_selected));
                    womanCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.app_dialog_select));
                } else {
                    manCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.app_dialog_select));
                    womanCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.app_dialog_selected));
                }
                view.findViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Sends the chosen label through presenter.updateNickname and closes the
                        // dialog; the label changes only when the presenter calls back.
                        presenter.updateNickname(presenter.getNickname(), "男");
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.woman).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        presenter.updateNickname(presenter.getNickname(), "女");
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void showBirthDialog() {
        DialogHelper.showCenteredDialog(this, R.layout.dialog_update_birth, new DialogViewAction() {
            @Override
            public final void perform(View view, final Dialog dialog) {
                int year;
                int month;
                int day;
                final DatePicker picker = (DatePicker) view.findViewById(R.id.dp_time);
                // A zero birthday means unset, and then the picker opens at 1990, month index 1,
                // day 1, because DatePicker months are zero-based.
                if (userDetail.getBirthday() != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(userDetail.getBirthday()));
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH,
                    // matching what DatePicker.init expects.
                    year = calendar.get(1);
                    month = calendar.get(2);
                    day = calendar.get(5);
                } else {
                    year = 1990;
                    month = 1;
                    day = 1;
                }
                // The listener is empty; values are read from the picker only when OK is pressed.
                picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public final void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                    }
                });
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            String time;
                            // Builds "yyyy-M-d" text from the zero-based month; for example, March
                            // gives getMonth() 2, which takes the else branch and yields "-03".
                            // The day is not padded.
                            if (picker.getMonth() > 10) {
                                time = picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
                            } else {
                                time = picker.getYear() + "-0" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
                            }
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time.toString());
                            // A date at or after the current moment shows a toast and returns
                            // before dismiss, so the dialog stays open for another choice.
                            if (date.getTime() >= System.currentTimeMillis()) {
                                Toast.makeText(getContext(), "所选时间不能大于当前日期噢~", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The birthday is sent as epoch milliseconds of local midnight for the
                            // chosen day.
                            presenter.updateFieldLong(presenter.getNickname(), date.getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void openPasswordCheck() {
        EventTracker.track("1800", null, null, null);
        PasswordCheckActivity.start(this);
    }

    private void showHeadDialog() {
        // Wires the sheet's buttons; it is run only after the dialog is shown, against the same
        // inflated view.
        DialogViewAction action = new DialogViewAction() {
            @Override
            public final void perform(View view, final Dialog dialog) {
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent wrapperIntent = new Intent("android.intent.action.PICK", null);
                        wrapperIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 1 brings back the picked image URI in onActivityResult.
                        startActivityForResult(wrapperIntent, 1);
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera writes to head.jpg in external storage, the same path that
                        // request code 2 reads back.
                        intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(intent, 2);
                        dialog.dismiss();
                    }
                });
            }
        };
        // Full-width dialog anchored to the bottom of the screen
        Dialog headDialog = new Dialog(this, R.style.DialogTheme);
        headDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(this, R.layout.dialog_update_head, null);
        headDialog.setContentView(contentView);
        // Outside touches do not close the sheet, so it closes through its buttons or the back
        // key.
        headDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = headDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Copies the window's current attributes first, so that only width and height change when
        // they are applied.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        headDialog.show();
        // The widened parameters are applied after show(), making the sheet span the full screen
        // width at the bottom.
        window.setAttributes(params);
        action.perform(contentView, headDialog);
    }

    @Override
    public final void showAvatarUrl(String result) {
        this.genderText.setText(result);
        this.userDetail.setGender(result);
        UserDetailManager.getInstance(this).detailLoaded = false;
    }

    @Override
    public final void showNickname(String url) {
        this.userDetail.setPortrait(url);
        UserDetailManager.getInstance(this).detailLoaded = false;
    }

    @Override
    public final void showProgress(long result) {
        this.birthText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(result)));
        this.userDetail.setBirthday(result);
        UserDetailManager.getInstance(this).detailLoaded = false;
    }

    @Override
    public final void showError(String nickname) {
        this.nameText.setText(nickname);
        this.userDetail.setNickname(nickname);
        if (!TextUtils.isEmpty(this.userDetail.getBindMobile())) {
            this.bindPhoneText.setText(this.userDetail.getBindMobile());
        }
        UserDetailManager.getInstance(this).detailLoaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    data.getData();
                    // For a gallery pick, data must be non-null whenever resultCode is RESULT_OK,
                    // since getData is called on it.
                    this.presenter.uploadAvatarUri(data.getData(), this.tempHeadUri);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    this.presenter.uploadAvatarUri(Uri.fromFile(file), this.tempHeadUri);
                }
                break;
            case 3:
                // This early return, and the one for a missing file, skip super.onActivityResult.
                if (resultCode != RESULT_OK) {
                    return;
                }
                File file2 = null;
                try {
                    // A malformed tempHeadUri leaves file2 null, which the check below treats like
                    // a missing file.
                    file2 = new File(new URI(this.tempHeadUri));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (file2 == null || !file2.exists()) {
                    return;
                }
                // decodeFile returns null for unreadable data; then nothing is uploaded and
                // headBitmap stays null.
                this.headBitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                if (this.headBitmap != null) {
                    // The decoded bitmap is encoded and uploaded under the presenter's key, then
                    // shown at once without waiting for the upload.
                    this.presenter.uploadFileBytes(this.presenter.getNickname(), ImageEncoder.encode(this.headBitmap));
                    this.headImage.setImageBitmap(this.headBitmap);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void getAccountManager() {
    }

    @Override
    public final String getToken() {
        return this.headDirectory;
    }
}
