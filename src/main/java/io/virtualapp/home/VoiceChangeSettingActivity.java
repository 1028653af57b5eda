/*
 * Runs the screen where a user picks a real-time voice effect, tunes it with three parameter
 * sliders and a volume slider, and can preview it through a headset. The presenter has
 * loadVoiceTypes fill a paged voice grid and an effect-category grid. Item clicks, slider releases
 * and category choices all end in applyVoiceParams, which builds an Effect.VParam, keeps it in
 * voiceParam and sends it to VoiceEffectManager. Each change follows the same order: prepareSave
 * stops VoiceEffectManager recording, the parameters are applied, then getAccountManager starts
 * recording again. Plugging in a headset starts a separate loop (AudioRecorder, then onAudioData,
 * then SoundTouch, then AudioPlayer) tuned with the same parameters. Choices are stored per user
 * id in PreferenceStore under keys such as "vol" and "m_s", and chained one-time guides lead a new
 * user from picking a voice to the next-step button.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.media.handler.Effect;
import com.soltara.yuyinshipinyulebox.home.db.ParamContentProvider;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.activities.FunctionIntroductionActivity;
import io.virtualapp.home.models.VoiceTypeInfo;
import io.virtualapp.home.voicemanage.headset.HeadsetPlugReceiver;
import io.virtualapp.widgets.IndicatorView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import net.surina.soundtouch.SoundTouch;

import app.api.Tooltip;
import app.api.CategoryManager;
import app.api.VoiceChangeTypeAdapter;
import app.api.GuideManager;
import app.api.ListenerThenDismissClickListener;
import app.api.SelectVoiceTypeGuideLayout;
import app.api.NextStepClickListener;
import app.api.NextStepGuideLayout;
import app.api.VoiceTypeAdapter2;
import app.api.ViewPagerAdapter;
import app.api.DefaultTooltipStyle;
import app.api.CenteredTooltipStyle;
import app.api.TooltipBuilder;
import app.api.TooltipPopup;
import app.api.BuilderException;
import app.api.DismissDelegate;
import app.api.VoiceEffectManager;
import app.api.DialogHelper;
import app.api.CancelNicknameListener;
import app.api.SubmitNicknameListener;
import app.api.ClearNicknameListener;
import app.api.ConfirmDeleteListener;
import app.api.CancelDeleteListener;
import app.api.DialogAction;
import app.api.DialogCallback;
import app.api.VoiceTypeContract;
import app.api.VoiceTypePresenter;
import app.api.SaveVoiceTypeAction;
import app.api.UserStore;
import app.api.DensityUtil;
import app.api.ScreenUtils2;
import app.api.VoiceTypeManager;
import app.api.AudioPlayer;
import app.api.AudioRecorder;
import app.api.AudioDataCallback;
import app.api.PermissionUtils;
import app.api.CoordinateFormatter;
import app.api.EventTracker;
import app.api.GuideBuilder;
import app.api.GuideOverlay;
import app.api.HighlightStep;
import app.api.HighlightShape;
import app.api.GuideStep;
import app.api.PitchScaleUtil;
import app.api.PreferenceStore;

/**
 * Serves as its own listener for clicks, headset plug events, both grids, the presenter's view
 * contract and the recorder's data callback, so all of these act on the shared fields below.
 */
public class VoiceChangeSettingActivity extends VActivity implements View.OnClickListener, HeadsetPlugReceiver.HeadsetStateListener, VoiceChangeTypeAdapter.OnVoiceChangeTypeListener, VoiceTypeAdapter2.VoiceTypeListener, VoiceTypeContract.View2, AudioDataCallback {
    /**
     * pageViewer
     */
    private ViewPager voicePager;
    /**
     * Page dots for voicePager; the count is reset each time the pager is rebuilt, and a
     * page-change listener keeps the highlighted dot in step.
     */
    IndicatorView indicator;

    /**
     * slideViewer
     */
    TextView pitchValueText;
    TextView rateValueText;
    /**
     * Shows the smoothing value as slider progress plus one, so a slider with max 4 reads 1 to 5.
     */
    TextView smoothValueText;
    private TextView pitchLabel;
    private TextView rateLabel;
    private TextView smoothLabel;
    /**
     * Slider-to-data mapping used throughout: the pitch slider holds VoiceTypeInfo.duration, the
     * rate slider holds gain, and the smooth slider holds speed minus one.
     */
    SeekBar pitchSeekBar;
    SeekBar rateSeekBar;
    SeekBar smoothSeekBar;
    /**
     * Whole slider rows; onItemClick and updateParamLabels show or hide them based on the voice's
     * quality value.
     */
    private LinearLayout pitchLayout;
    private LinearLayout rateLayout;
    private LinearLayout smoothLayout;

    private RecyclerView mixRecyclerView;
    /**
     * Grid of effect categories from CategoryManager, created anew by each loadVoiceTypes;
     * onTypeSelected calls it, so it must exist by then.
     */
    VoiceChangeTypeAdapter effectAdapter;
    /**
     * Backing list for effectAdapter, cleared and refilled in place by loadVoiceTypes.
     */
    private List<Tooltip> effectItems;

    LinearLayout seekBarBodyLayout;
    private LinearLayout entranceLayout;
    ScrollView bodyScrollView;
    Button confirmButton;
    TextView saveSettingText;

    private TextView titleText;
    private ImageView backButton;
    private TextView volumeLabel;

    private TextView currentVoiceNameText;
    private ImageView helpIcon;
    private ImageView avatarImage;
    private SeekBar volumeSeekBar;
    TextView volumeLevelText;

    /**
     * Built-in voice types first, then the user's saved types; positions are indices into this
     * whole list, not per page.
     */
    private List<VoiceTypeInfo> voiceTypes;
    /**
     * One adapter per pager page, in page order; cleared and rebuilt together with the pages.
     */
    private List<VoiceTypeAdapter2> voiceAdapters;
    /**
     * Result of the permission check in onCreate. When false, the layout is never set, and
     * onStart, onResume, onPause and part of onDestroy skip their work.
     */
    private boolean recordAvailable;
    /**
     * True from onPlugged to onUnplugged; onAudioData drops incoming data while it is false.
     */
    private boolean recording = false;

    /**
     * currently selected voice type
     */
    VoiceTypeInfo currentVoice;

    static final String TAG21 = VoiceChangeSettingActivity.class.getSimpleName();

    /**
     * With the 4-column page grid this gives two rows per page; for example, 19 voice types need
     * ceil(19 / 8) = 3 pages.
     */
    public static final int VOICES_PER_PAGE = 8;

    /**
     * Recorder that feeds onAudioData during headset monitoring; it is non-null only between
     * startMonitor and stopMonitor.
     */
    AudioRecorder volumeController;

    public static final float SCALE_SMALL = 1.4f;

    public static final float SCALE_LARGE = 2.8f;

    /**
     * Playback side of the headset monitor; onAudioData writes processed samples to its track.
     */
    AudioPlayer audioTrack;
    /**
     * Set by startMonitor and cleared by stopMonitor; both methods use null as "monitor not
     * running", and applyVoiceParams retunes it only when set.
     */
    SoundTouch soundTouch;

    /**
     * Registered only when the permission check passes, so it may be null in onDestroy.
     */
    HeadsetPlugReceiver headsetReceiver;

    /**
     * Holds the last parameters sent by applyVoiceParams. onTypeSelected changes t2 and sends them
     * again.
     */
    Effect.VParam voiceParam;

    /**
     * Same object as this; the guide runnables pass it to GuideBuilder as the host.
     */
    Activity activity;

    /**
     * Unregisters the receiver first, so no later plug event can start the monitor again, then
     * tears down the monitor. VoiceEffectManager recording and the presenter's intro dialog are
     * handled only when the permission check passed, because only then was recording started.
     */
    @Override
    public void onDestroy() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        stopMonitor();

        super.onDestroy();
        if (recordAvailable) {
            if (presenter.introDialog != null) {
                presenter.introDialog.dismiss();
            }
            VoiceEffectManager.getInstance(getApplication()).stopRecord();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recordAvailable) {
            // Recording stops on every pause. onResume restarts it.
            VoiceEffectManager.getInstance(getApplication()).stopRecord();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the recording stopped in onPause.
        if (recordAvailable) {
            getAccountManager();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the stored volume and lets the presenter reload.
        if (recordAvailable) {
            applyStoredVolume();
            if (presenter != null) {
                presenter.run();
            }
            updateTitle();
        }
    }

    /**
     * Plain launch; the caller's context must be able to start activities without extra flags, for
     * example another activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceChangeSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a non-activity context to launch the screen;
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and finishes any activities
     * above it.
     */
    public static void startWithFlags(Context context) {
        Intent intent = new Intent(context, VoiceChangeSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Dereferenced without null checks in loadVoiceTypes, nextStep, updateTitle and the item
     * callbacks, so it must be assigned through setPresenter or assignPresenter before any of them
     * runs.
     */
    private VoiceTypePresenter presenter;

    private int pageIndex;

    /**
     * The argument is cast to VoiceTypePresenter; passing any other type throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (VoiceTypePresenter) presenter;
    }

    private void assignPresenter(VoiceTypePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Dispatches on view id. onCreate registers this listener on the back, save, confirm and help
     * views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save_setting: {
                // The slider progress starts at zero and the saved value starts at one, matching
                // the displayed text and what applyVoiceParams receives; for example, progress 2
                // is saved as 3.
                int smoothParam = smoothSeekBar.getProgress() + 1;
                VoiceTypePresenter voicePresenter = this.presenter;
                int pitchParam = pitchSeekBar.getProgress();
                int rateParam = rateSeekBar.getProgress();
                // currentVoice must already be set by loadVoiceTypes or onItemClick, or this
                // throws.
                int mode = currentVoice.rate;
                int quality = currentVoice.quality;
                Activity context = voicePresenter.activity;
                // The three slider values and the voice's rate and quality are copied into the
                // action now, so moving a slider while the dialog is open does not change what
                // gets saved.
                SaveVoiceTypeAction saveAction = new SaveVoiceTypeAction(voicePresenter, pitchParam, rateParam, smoothParam, mode, quality);
                Dialog dialog = new Dialog(context, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View mView = View.inflate(context, R.layout.dialog_update_nickname, null);
                dialog.setContentView(mView);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The width and height are applied to the window right after show, so the dialog
                // spans the screen width and fits its content's height.
                dialog.show();
                window.setAttributes(params);
                TextView title = (TextView) mView.findViewById(R.id.title);
                EditText nameInput = (EditText) mView.findViewById(R.id.nickname);
                title.setText("保存音效");
                nameInput.setText("");
                nameInput.setHint("选择音效");
                // Cancel and OK both get the save action and the dialog; OK also gets the name
                // field. The clear button is given only the name field.
                mView.findViewById(R.id.cancel).setOnClickListener(new CancelNicknameListener(saveAction, dialog));
                mView.findViewById(R.id.ok).setOnClickListener(new SubmitNicknameListener(nameInput, saveAction, dialog));
                mView.findViewById(R.id.deleteAll).setOnClickListener(new ClearNicknameListener(nameInput));
                break;
            }
            case R.id.bt_ok:
                nextStep();
                break;
            case R.id.iv_help:
                FunctionIntroductionActivity.startWithFunctionFlag(getContext(), 7, "course_in");
                break;
            default:
                break;
        }
    }

    /**
     * Reports an event, then either applies the current voice through the presenter or, for a
     * non-VIP user on a locked voice or category, shows an explanation and applies nothing.
     */
    final void nextStep() {
        String typeStr = PreferenceStore.getInstance().getValue(UserStore.getInstance(this).getUserId(), "m_s");
        // The report is sent before the lock check, so it also goes out when the user is then
        // blocked.
        EventTracker.report("2403", String.valueOf(volumeSeekBar.getProgress()),
                currentVoice.name, typeStr);
        // An empty or missing "m_s" value counts as category 0; non-numeric text makes parseInt
        // throw.
        String str = TextUtils.isEmpty(typeStr) ? "0" : typeStr;

        int type = Integer.parseInt(str);
        // May be null when no category matches; a null category never locks.
        Tooltip selectedType = CategoryManager.getInstance().findCategory(type);
        // VIP users skip both lock checks.
        if (UserStore.getInstance(this).isVip()) {
            presenter.settings.isVoiceChangeOpen();
            presenter.applyVoiceType(currentVoice);
        } else {
            boolean locked = false;
            // For non-VIP users, a voice with mode 1 is locked.
            if (currentVoice.mode == 1) {
                locked = true;
            }
            if (selectedType != null && selectedType.visible == 1) {
                // locked category.
                locked = true;
            }
            if (!locked) {
                presenter.settings.isVoiceChangeOpen();
                presenter.applyVoiceType(currentVoice);
            } else {
                String message = "加锁类型只支持试听，请选择非加锁类型后点击下一步试用，感谢理解";
                String positiveText = "知道了";
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onDialog(Dialog dialog) {
                        dialog.dismiss();
                    }
                };
                // The dialog's button only dismisses it; the current voice stays unapplied.
                DialogHelper.showTipDialog(this, message, positiveText, callback);
            }
        }
    }

    /**
     * The permission check comes first. On failure it returns before setContentView, so no views,
     * listeners, receiver or presenter exist and the other lifecycle methods depend on
     * recordAvailable to skip their work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        recordAvailable = PermissionUtils.checkRecordAvailable(this);
        if (!recordAvailable) return;
        setContentView(R.layout.activity_change_voice_set);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        indicator = (IndicatorView) findViewById(R.id.cus_voice_indicator);
        voicePager = (ViewPager) findViewById(R.id.vp_voice_type);
        pitchValueText = (TextView) findViewById(R.id.tv_pitch);
        rateValueText = (TextView) findViewById(R.id.tv_rate);
        smoothValueText = (TextView) findViewById(R.id.tv_smooth);
        pitchLabel = (TextView) findViewById(R.id.tv_pitch_label);
        rateLabel = (TextView) findViewById(R.id.tv_rate_label);
        smoothLabel = (TextView) findViewById(R.id.tv_smooth_label);
        pitchSeekBar = (SeekBar) findViewById(R.id.sb_pitch);
        rateSeekBar = (SeekBar) findViewById(R.id.sb_rate);
        smoothSeekBar = (SeekBar) findViewById(R.id.sb_smooth);
        pitchLayout = (LinearLayout) findViewById(R.id.ll_pitch);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        smoothLayout = (LinearLayout) findViewById(R.id.ll_smooth);
        mixRecyclerView = (RecyclerView) findViewById(R.id.mixRecycleView);
        entranceLayout = (LinearLayout) findViewById(R.id.ll_entrance);
        saveSettingText = (TextView) findViewById(R.id.tv_save_setting);
        confirmButton = (Button) findViewById(R.id.bt_ok);
        bodyScrollView = (ScrollView) findViewById(R.id.sv_body);
        seekBarBodyLayout = (LinearLayout) findViewById(R.id.ll_seekbarBody);
        currentVoiceNameText = (TextView) findViewById(R.id.tv_curvoice_name);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        avatarImage = (ImageView) findViewById(R.id.iv_small_avatar);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_vol);
        volumeLevelText = (TextView) findViewById(R.id.tv_vol_lv);
        volumeLabel = (TextView) findViewById(R.id.tv_rvol_label);

        titleText.setText("实时变声音效设置");
        voiceTypes = new ArrayList<>();
        voiceAdapters = new ArrayList<>();
        effectItems = new ArrayList<>();

        backButton.setOnClickListener(this);
        saveSettingText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // Each of the three parameter sliders works the same way: touching stops recording, and
        // release reads all three sliders, sends the full set through applyVoiceParams and
        // restarts recording. Dragging itself only updates the label.
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shown as progress plus one, so the text matches the value sent on release.
                smoothValueText.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                prepareSave();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pitchProcess = pitchSeekBar.getProgress();
                int rateProcess = rateSeekBar.getProgress();
                int smoothProcess = seekBar.getProgress();

                applyVoiceParams(pitchProcess, rateProcess, smoothProcess + 1);
                getAccountManager();
            }
        });

        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pitchValueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                prepareSave();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pitchProcess = seekBar.getProgress();
                int rateProcess = rateSeekBar.getProgress();
                int smoothProcess = smoothSeekBar.getProgress();

                applyVoiceParams(pitchProcess, rateProcess, smoothProcess + 1);
                getAccountManager();
            }
        });
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rateValueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                prepareSave();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pitchProcess = pitchSeekBar.getProgress();
                int rateProcess = seekBar.getProgress();
                int smoothProcess = smoothSeekBar.getProgress();

                applyVoiceParams(pitchProcess, rateProcess, smoothProcess + 1);
                getAccountManager();
            }
        });
        // Dragging only updates the number; the volume is computed and stored on release.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, final boolean b) {
                volumeLevelText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The base is 50 unless SCENE_WEIGHTS has an entry for the current voice's name.
                // The scale from PitchScaleUtil goes to VoiceEffectManager, but the raw progress
                // is what gets stored, so applyStoredVolume recomputes a scale from it later.
                int baseVol = 50;
                if (currentVoice != null && VoiceTypeManager.SCENE_WEIGHTS.containsKey(currentVoice.name)) {
                    baseVol = VoiceTypeManager.SCENE_WEIGHTS.get(currentVoice.name);
                }
                float volume = PitchScaleUtil.computeScale(seekBar.getProgress(), baseVol);
                VoiceEffectManager.getInstance(getApplication()).setVolume(volume);
                String uid = UserStore.getInstance(getApplication()).getUserId();
                PreferenceStore.getInstance().putValue(uid, "vol", String.valueOf(seekBar.getProgress()));
            }
        });

        // Plug and unplug broadcasts reach onPlugged and onUnplugged through this receiver.
        headsetReceiver = new HeadsetPlugReceiver(this, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);

        // The new presenter is not stored here; updateTitle on the next line reads
        // presenter.settings, so the presenter field must already be set through setPresenter or
        // assignPresenter by this point.
        new VoiceTypePresenter(this);

        updateTitle();
    }

    /**
     * Inserts a parameter row for the current user with key "needUpdate" and value "1".
     */
    private void markNeedUpdate() {
        ContentValues values = new ContentValues();
        values.put("uid", UserStore.getInstance(this).getUserId());
        values.put("k", "needUpdate");
        values.put("v", "1");
        getContentResolver().insert(ParamContentProvider.CONTENT_URI, values);
    }

    /**
     * Walks all stored parameter rows; the read values are not used.
     */
    private void readParams() {
        Cursor cursor = getContentResolver().query(ParamContentProvider.CONTENT_URI, null, null, null, null);
        cursor.getCount();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cursor.getString(cursor.getColumnIndex("uid"));
            cursor.getString(cursor.getColumnIndex("k"));
            cursor.getLong(cursor.getColumnIndex("v"));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Writes value "0" to the rows matched by the selection string, then walks the table through
     * readParams.
     */
    private void clearNeedUpdate() {
        ContentValues values = new ContentValues();
        values.put("v", "0");
        getContentResolver().update(ParamContentProvider.CONTENT_URI, values, "k=needUpdate", null);
        readParams();
    }

    /**
     * Binds the same view ids as onCreate; calling it again only refreshes the field references.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        indicator = (IndicatorView) findViewById(R.id.cus_voice_indicator);
        voicePager = (ViewPager) findViewById(R.id.vp_voice_type);
        pitchValueText = (TextView) findViewById(R.id.tv_pitch);
        rateValueText = (TextView) findViewById(R.id.tv_rate);
        smoothValueText = (TextView) findViewById(R.id.tv_smooth);
        pitchLabel = (TextView) findViewById(R.id.tv_pitch_label);
        rateLabel = (TextView) findViewById(R.id.tv_rate_label);
        smoothLabel = (TextView) findViewById(R.id.tv_smooth_label);
        pitchSeekBar = (SeekBar) findViewById(R.id.sb_pitch);
        rateSeekBar = (SeekBar) findViewById(R.id.sb_rate);
        smoothSeekBar = (SeekBar) findViewById(R.id.sb_smooth);
        pitchLayout = (LinearLayout) findViewById(R.id.ll_pitch);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        smoothLayout = (LinearLayout) findViewById(R.id.ll_smooth);
        mixRecyclerView = (RecyclerView) findViewById(R.id.mixRecycleView);
        entranceLayout = (LinearLayout) findViewById(R.id.ll_entrance);
        saveSettingText = (TextView) findViewById(R.id.tv_save_setting);
        confirmButton = (Button) findViewById(R.id.bt_ok);
        bodyScrollView = (ScrollView) findViewById(R.id.sv_body);
        seekBarBodyLayout = (LinearLayout) findViewById(R.id.ll_seekbarBody);
        currentVoiceNameText = (TextView) findViewById(R.id.tv_curvoice_name);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        avatarImage = (ImageView) findViewById(R.id.iv_small_avatar);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_vol);
        volumeLevelText = (TextView) findViewById(R.id.tv_vol_lv);
        volumeLabel = (TextView) findViewById(R.id.tv_rvol_label);
    }

    /**
     * Replaces the three lists with new empty ones instead of clearing them, so code that still
     * holds the old list objects does not see the new ones.
     */
    private void initData() {
        titleText.setText("实时变声音效设置");
        voiceTypes = new ArrayList<>();
        voiceAdapters = new ArrayList<>();
        effectItems = new ArrayList<>();
    }

    /**
     * Installs the same listeners as onCreate. Since a SeekBar keeps a single change listener,
     * calling this again replaces each slider's listener rather than adding a second one.
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        saveSettingText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                smoothValueText.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                prepareSave();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pitchProcess = pitchSeekBar.getProgress();
                int rateProcess = rateSeekBar.getProgress();
                int smoothProcess = seekBar.getProgress();

                applyVoiceParams(pitchProcess, rateProcess, smoothProcess + 1);
                getAccountManager();
            }
        });
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pitchValueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                prepareSave();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pitchProcess = seekBar.getProgress();
                int rateProcess = rateSeekBar.getProgress();
                int smoothProcess = smoothSeekBar.getProgress();

                applyVoiceParams(pitchProcess, rateProcess, smoothProcess + 1);
                getAccountManager();
            }
        });
        rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rateValueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                prepareSave();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pitchProcess = pitchSeekBar.getProgress();
                int rateProcess = seekBar.getProgress();
                int smoothProcess = smoothSeekBar.getProgress();

                applyVoiceParams(pitchProcess, rateProcess, smoothProcess + 1);
                getAccountManager();
            }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, final boolean b) {
                volumeLevelText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int baseVol = 50;
                if (currentVoice != null && VoiceTypeManager.SCENE_WEIGHTS.containsKey(currentVoice.name)) {
                    baseVol = VoiceTypeManager.SCENE_WEIGHTS.get(currentVoice.name);
                }
                float volume = PitchScaleUtil.computeScale(seekBar.getProgress(), baseVol);
                VoiceEffectManager.getInstance(getApplication()).setVolume(volume);
                String uid = UserStore.getInstance(getApplication()).getUserId();
                PreferenceStore.getInstance().putValue(uid, "vol", String.valueOf(seekBar.getProgress()));
            }
        });
    }

    /**
     * Should run only while no receiver is registered, because onDestroy unregisters only the
     * receiver held in headsetReceiver.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver(this, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }

    /**
     * Performs the same voice lookup and pager build as loadVoiceTypes, without touching the
     * sliders or the mix grid.
     */
    private void initVoicePager() {
        // Falls back to index 0 when no name is stored or nothing matches; an empty voiceTypes
        // list makes the get below throw.
        int currentIndex = 0;
        for (int i = 0; i < voiceTypes.size(); ++i) {
            VoiceTypeInfo voiceType = voiceTypes.get(i);
            UserStore settingUtil = presenter.settings;
            String userId = settingUtil.getUserId();
            String key = userId + "currentVoiceName";
            String name = settingUtil.prefs.getString(key, null);
            if (!TextUtils.isEmpty(name) && name.equals(voiceType.name)) {
                currentIndex = i;
                break;
            }
        }
        currentVoice = voiceTypes.get(currentIndex);
        currentVoiceNameText.setText(currentVoice.name);

        int pitchRes = currentVoice.pitch;
        if (pitchRes == 0) {
            avatarImage.setImageResource(R.drawable.voice_change_icon);
        } else {
            avatarImage.setImageDrawable(getResources().getDrawable(pitchRes));
        }

        // The pager is 4/9 of the screen width tall and the entrance block is 70 pixels taller; on
        // a 1080-pixel-wide screen that is 480 and 550 pixels.
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(this) * 4f / 9f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(this) * 4f / 9f + 70f));

        entranceLayout.setLayoutParams(layoutParams);
        voicePager.setLayoutParams(columnParams);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Rounds up so a partly filled last page still gets a page; 17 voices give ceil(17 / 8.0)
        // = 3 pages.
        int pageCount = (int) Math.ceil(voiceTypes.size() * 1.0 / VOICES_PER_PAGE);
        List<View> pages = new ArrayList<>();
        voiceAdapters.clear();
        for (int i = 0; i < pageCount; i++) {
            RecyclerView page = (RecyclerView) inflater.inflate(R.layout.adaptet_voice_change_pager, voicePager, false);
            page.setLayoutParams(columnParams);

            page.setLayoutManager(new GridLayoutManager(getApplication(), 4));

            VoiceTypeAdapter2 adapter = new VoiceTypeAdapter2(getApplication(), voiceTypes, i, this);
            adapter.selectedIndex = currentIndex;
            if (Once.beenDone("first click vc guide") && !Once.beenDone(
                    "first click voice type guide")) {
                if (i == 0) {
                    adapter.animatePending = true;
                    Once.markDone("first click voice type guide");
                }
            }
            page.setAdapter(adapter);
            pages.add(page);

            voiceAdapters.add(adapter);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
        voicePager.setAdapter(pagerAdapter);
        indicator.setIndicatorCount(voicePager.getAdapter().getCount());
        indicator.setCurrentIndicator(voicePager.getCurrentItem());
        voicePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndicator(position);
            }
        });
    }

    /**
     * Starts VoiceEffectManager recording with argument 2 on API level 22 and below, and 0 above
     * it. prepareSave is its counterpart, and the two bracket every parameter change.
     */
    final void getAccountManager() {
        if (Build.VERSION.SDK_INT <= 22) {
            VoiceEffectManager.getInstance(getApplication()).startRecord(2);
        } else {
            VoiceEffectManager.getInstance(getApplication()).startRecord(0);
        }
    }

    @Override
    public void showAddShortcutDialog() {

    }

    /**
     * Only stops VoiceEffectManager recording. In this class each call is paired with a later
     * getAccountManager: on slider release, after applying a clicked item or category, or in
     * onPlugged.
     */
    @Override
    public void prepareSave() {
        VoiceEffectManager.getInstance(getApplication()).stopRecord();
    }

    /**
     * Restarts recording once the presenter reports that a save has finished.
     */
    @Override
    public void onSaved() {
        getAccountManager();
    }

    /**
     * Rebuilds the whole screen from data: voice list, current voice, pager pages, stored volume,
     * effect parameters, sliders and the category grid, in that order. The presenter can call it
     * again, and onItemLongClick calls it after a delete.
     */
    @Override
    public void loadVoiceTypes() {
        voiceTypes.clear();
        // Built-in types go first and stored types are appended, so a saved voice's index comes
        // after every built-in one.
        voiceTypes.addAll(VoiceTypeManager.getInstance(this).voiceTypes);
        List<VoiceTypeInfo> storedTypes = PreferenceStore.getInstance().hasValueList(presenter.settings.getUserId());
        voiceTypes.addAll(storedTypes);

        // select current voice
        int currentIndex = 0;
        // The current voice is found by name under the key userId + "currentVoiceName"; the first
        // match wins, and index 0 is used when nothing matches.
        for (int i = 0; i < voiceTypes.size(); ++i) {
            VoiceTypeInfo voiceType = voiceTypes.get(i);
            UserStore settingUtil = presenter.settings;
            String userId = settingUtil.getUserId();
            String key = userId + "currentVoiceName";
            String name = settingUtil.prefs.getString(key, null);
            if (!TextUtils.isEmpty(name) && name.equals(voiceType.name)) {
                currentIndex = i;
                break;
            }
        }
        // Throws if both sources are empty, since at least one voice type is assumed.
        currentVoice = voiceTypes.get(currentIndex);
        currentVoiceNameText.setText(currentVoice.name);

        int pitchRes = currentVoice.pitch;
        if (pitchRes == 0) {
            avatarImage.setImageResource(R.drawable.voice_change_icon);
        } else {
            avatarImage.setImageDrawable(getResources().getDrawable(pitchRes));
        }

        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(this) * 4f / 9f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(this) * 4f / 9f + 70f));

        entranceLayout.setLayoutParams(layoutParams);
        voicePager.setLayoutParams(columnParams);

        LayoutInflater inflater = LayoutInflater.from(this);
        // For example, 8 voices give exactly 1 page and 9 give 2.
        int pageCount = (int) Math.ceil(voiceTypes.size() * 1.0 / VOICES_PER_PAGE);
        List<View> pages = new ArrayList<>();
        voiceAdapters.clear();
        for (int i = 0; i < pageCount; i++) {
            RecyclerView page = (RecyclerView) inflater.inflate(R.layout.adaptet_voice_change_pager, voicePager, false);
            page.setLayoutParams(columnParams);

            page.setLayoutManager(new GridLayoutManager(getApplication(), 4));

            // Each page's adapter gets the full list plus its page index; selectedIndex is an
            // index into the full list and has the same value on every page.
            VoiceTypeAdapter2 adapter = new VoiceTypeAdapter2(getApplication(), voiceTypes, i, this);
            adapter.selectedIndex = currentIndex;
            // The first-page animation runs only after the "first click vc guide" flag is set and
            // before the voice-type guide is marked done. Marking it done here limits it to a
            // single page of a single rebuild.
            if (Once.beenDone("first click vc guide") && !Once.beenDone(
                    "first click voice type guide")) {
                if (i == 0) {
                    adapter.animatePending = true;
                    Once.markDone("first click voice type guide");
                }
            }
            page.setAdapter(adapter);
            pages.add(page);

            voiceAdapters.add(adapter);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
        voicePager.setAdapter(pagerAdapter);
        indicator.setIndicatorCount(voicePager.getAdapter().getCount());
        indicator.setCurrentIndicator(voicePager.getCurrentItem());
        // A new listener is added on each rebuild to keep the dots in step with the page shown.
        voicePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndicator(position);
            }
        });

        // Volume and effect parameters are sent before the sliders move; setting progress in code
        // fires only onProgressChanged, which just updates labels, so the sliders do not send the
        // parameters a second time.
        applyStoredVolume();
        applyVoiceParams(currentVoice.duration, currentVoice.gain, currentVoice.speed);

        int pitchProcess = currentVoice.duration;
        int rateProcess = currentVoice.gain;
        int smoothProcess = currentVoice.speed - 1;
        // Labels and the smooth slider's max must be set before setProgress, because SeekBar
        // clamps progress to the current max; with the default max of 4, a speed of 3 becomes
        // progress 2 and reads "3".
        updateParamLabels(currentVoice);
        pitchSeekBar.setProgress(pitchProcess);
        rateSeekBar.setProgress(rateProcess);
        smoothSeekBar.setProgress(smoothProcess);

        pitchValueText.setText(String.valueOf(pitchProcess));
        rateValueText.setText(String.valueOf(rateProcess));
        smoothValueText.setText(String.valueOf(currentVoice.speed));

        effectItems.clear();
        effectItems.addAll(CategoryManager.getInstance().categories);

        effectAdapter = new VoiceChangeTypeAdapter(effectItems, this, this);
        mixRecyclerView.setLayoutManager(new GridLayoutManager(getApplication(), 4));
        mixRecyclerView.setAdapter(effectAdapter);
        String uid = UserStore.getInstance(getApplication()).getUserId();
        String type = PreferenceStore.getInstance().getValue(uid, "m_s");
        // Turns the stored "m_s" category into a grid position so the stored category stays
        // highlighted after a rebuild.
        int t = CoordinateFormatter.parseIndex(type);
        int selected = CategoryManager.getInstance().indexOfType(t);
        effectAdapter.setSelectedPosition(selected);
    }

    /**
     * An empty or zero stored volume becomes 20, which is written back. Unlike a slider release,
     * this path ignores SCENE_WEIGHTS and divides by a fixed 14.285714, so 20 gives about 1.4 and
     * 35 gives about 2.45. A non-numeric stored value makes parseInt throw.
     */
    private void applyStoredVolume() {
        String uid = UserStore.getInstance(getApplication()).getUserId();
        String vol = PreferenceStore.getInstance().getValue(uid, "vol");
        if (TextUtils.isEmpty(vol)) {
            vol = "0";
        }
        int sv = Integer.parseInt(vol);
        if (sv == 0) {
            sv = 20;
            volumeSeekBar.setProgress(sv);
            PreferenceStore.getInstance().putValue(uid, "vol", "20");
        } else {
            volumeSeekBar.setProgress(sv);
        }
        VoiceEffectManager.getInstance(getApplication()).setVolume(sv / 14.285714f);
    }

    /**
     * Returns the live list rather than a copy, so the caller sees the screen's current data and
     * any change it makes affects the screen.
     */
    @Override
    public List<VoiceTypeInfo> getVoiceTypes() {
        return voiceTypes;
    }

    @Override
    public List<VoiceTypeAdapter2> getAdapterList() {
        return voiceAdapters;
    }

    /**
     * Marks the clicked index on every page's adapter, updates the name and avatar, sets up the
     * slider rows for the voice's quality, and then sends its parameters with recording paused.
     */
    @Override
    public void onItemClick(VoiceTypeInfo voice, int position) {
        List<VoiceTypeAdapter2> voiceTypeAdapter2s = presenter.view.getAdapterList();
        if (voiceTypeAdapter2s != null) {
            for (VoiceTypeAdapter2 adapter : voiceTypeAdapter2s) {
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        }

        currentVoice = voice;
        currentVoiceNameText.setText(voice.name);

        // A pitch of 0 means no drawable of its own, so the generic icon is shown; any other value
        // is used as a drawable resource id.
        if (voice.pitch == 0) {
            avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.voice_change_icon));
        } else {
            avatarImage.setImageDrawable(getResources().getDrawable(voice.pitch));
        }

        // 99 is the default max (displayed 1 to 100); only the default branch lowers it to 4
        // (displayed 1 to 5).
        smoothSeekBar.setMax(99);
        // Quality chooses which rows are visible and what they are called. A label not set in a
        // branch keeps its earlier text, and in those branches that row is hidden.
        switch (voice.quality) {
            case 2:
                pitchLabel.setText("升降调");
                pitchSeekBar.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.GONE);
                break;
            case 3:
                pitchLabel.setText("回声大小");
                rateLabel.setText("回声延时");
                smoothLabel.setText("语调转折");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                pitchLabel.setText("升降调");
                smoothLabel.setText("快慢速");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                pitchLabel.setText("升降调");
                smoothLabel.setText("音量浮动");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                pitchLabel.setText("升降调");
                rateLabel.setText("快慢速");
                smoothLabel.setText("语调转折");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                pitchLabel.setText("回声大小");
                smoothLabel.setText("回声延时");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                pitchLabel.setText("语调转折");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.GONE);
                break;
            case 9:
                pitchLabel.setText("升降调");
                smoothLabel.setText("混响大小");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 10:
                pitchLabel.setText("响度");
                smoothLabel.setText("回声延时");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 11:
                pitchLabel.setText("低音大小");
                smoothLabel.setText("音量浮动");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            default:
                smoothSeekBar.setMax(4);
                pitchLabel.setText("升降调");
                rateLabel.setText("快慢速");
                smoothLabel.setText("平滑度");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Recording stops before and restarts after the new parameters, and the sliders move only
        // afterwards; their listeners update labels only, so nothing is sent twice.
        prepareSave();
        int pitchProcess = voice.duration;
        int rateProcess = voice.gain;
        // Speed is sent as is, while the smooth slider gets speed minus one because its progress
        // starts at zero.
        int smoothProcess = voice.speed;
        applyVoiceParams(pitchProcess, rateProcess, smoothProcess);
        getAccountManager();
        pitchSeekBar.setProgress(pitchProcess);
        rateSeekBar.setProgress(rateProcess);
        smoothSeekBar.setProgress(smoothProcess - 1);

        pitchValueText.setText(String.valueOf(pitchProcess));
        rateValueText.setText(String.valueOf(rateProcess));
        smoothValueText.setText(String.valueOf(smoothProcess));
    }

    /**
     * Same slider mapping as loadVoiceTypes and onItemClick: smooth progress is the value minus
     * one, and its label shows the value itself.
     */
    private void updateSeekBars(int pitchProcess, int rateProcess, int smoothProcess) {
        pitchSeekBar.setProgress(pitchProcess);
        rateSeekBar.setProgress(rateProcess);
        smoothSeekBar.setProgress(smoothProcess - 1);
        pitchValueText.setText(String.valueOf(pitchProcess));
        rateValueText.setText(String.valueOf(rateProcess));
        smoothValueText.setText(String.valueOf(smoothProcess));
    }

    /**
     * Same quality-to-row table as onItemClick, used by loadVoiceTypes; it must run before the
     * sliders are set, since it changes the smooth slider's max.
     */
    private void updateParamLabels(VoiceTypeInfo voice) {
        smoothSeekBar.setMax(99);
        switch (voice.quality) {
            case 2:
                pitchLabel.setText("升降调");
                pitchSeekBar.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.GONE);
                break;
            case 3:
                pitchLabel.setText("回声大小");
                rateLabel.setText("回声延时");
                smoothLabel.setText("语调转折");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                pitchLabel.setText("升降调");
                smoothLabel.setText("快慢速");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                pitchLabel.setText("升降调");
                smoothLabel.setText("音量浮动");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                pitchLabel.setText("升降调");
                rateLabel.setText("快慢速");
                smoothLabel.setText("语调转折");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                pitchLabel.setText("回声大小");
                smoothLabel.setText("回声延时");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                pitchLabel.setText("语调转折");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.GONE);
                break;
            case 9:
                pitchLabel.setText("升降调");
                smoothLabel.setText("混响大小");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 10:
                pitchLabel.setText("响度");
                smoothLabel.setText("回声延时");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            case 11:
                pitchLabel.setText("低音大小");
                smoothLabel.setText("音量浮动");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
            default:
                smoothSeekBar.setMax(4);
                pitchLabel.setText("升降调");
                rateLabel.setText("快慢速");
                smoothLabel.setText("平滑度");
                pitchLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                smoothLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Acts only when PreferenceStore.hasValue reports the voice name for the current user;
     * otherwise a long press does nothing. On confirmation the row is deleted and the screen is
     * rebuilt.
     */
    @Override
    public void onItemLongClick(final VoiceTypeInfo voice) {
        if (PreferenceStore.getInstance().hasValue(presenter.settings.getUserId(), voice.name)) {
            String name = "删除音效(" + voice.name + ")";

            final DialogAction action = new DialogAction() {
                @Override
                public void perform(Dialog dialog) {
                    PreferenceStore store = PreferenceStore.getInstance();
                    String userId = presenter.settings.getUserId();
                    String typeName = voice.name;
                    // Deletes the row for this user id and type name from tb_voiceType;
                    // loadVoiceTypes then re-reads both sources and picks the current voice again
                    // by its stored name.
                    store.database.delete("tb_voiceType", "userId = ? and typeName = ?", new String[]{userId, typeName});
                    loadVoiceTypes();
                    dialog.dismiss();
                }
            };

            Dialog dialog = new Dialog(VoiceChangeSettingActivity.this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
            View mView = View.inflate(VoiceChangeSettingActivity.this, R.layout.dialog_delete_app, null);
            dialog.setContentView(mView);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            final Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.show();
            window.setAttributes(params);
            TextView title = (TextView) mView.findViewById(R.id.title);
            TextView message = (TextView) mView.findViewById(R.id.message);
            title.setText("您确定要删除该音效么");
            message.setText(name);
            mView.findViewById(R.id.ok).setOnClickListener(new ConfirmDeleteListener(action, dialog));
            mView.findViewById(R.id.cancel).setOnClickListener(new CancelDeleteListener(dialog));
        }
    }

    /**
     * Requires voiceParam to be set already by applyVoiceParams, since only its t2 is changed and
     * the rest is sent again unchanged. Recording is paused around the change.
     */
    @Override
    public void onTypeSelected(Tooltip type, int position, boolean save) {
        prepareSave();
        effectAdapter.setSelectedPosition(position);
        String uid = UserStore.getInstance(presenter.activity).getUserId();
        if (save) {
            // Stores the category's width as the "m_s" value, or "0" when the choice is not saved.
            // applyVoiceParams uses a stored value only when it is above 0, so "0" falls back to
            // the voice's own tone.
            PreferenceStore.getInstance().putValue(uid, "m_s", String.valueOf(type.width));
        } else {
            PreferenceStore.getInstance().putValue(uid, "m_s", "0");
        }
        if (save) {
            voiceParam.t2 = type.width;
        } else {
            voiceParam.t2 = currentVoice.tone;
        }
        // The voice's description is passed again as the BGM path along with the edited
        // parameters, as applyVoiceParams does.
        VoiceEffectManager.getInstance(getApplication()).setBgmPath(currentVoice.description);
        VoiceEffectManager.getInstance(getApplication()).applyParam(voiceParam);
        getAccountManager();
    }

    @Override
    public List<Tooltip> getMicList() {
        return effectItems;
    }

    /**
     * 在录音时将录音数据传入此方法，对录音做实时处理
     */
    @Override
    public void onAudioData(byte[] data) {
        // Works only while the monitor exists and the headset is plugged in. Each call pushes the
        // chunk into SoundTouch and writes out whatever processed audio is ready.
        if (soundTouch != null && recording) {
            SoundTouch input = soundTouch;
            int length = data.length;
            if (input.handle != 0L) {
                // Bytes are read as 16-bit little-endian samples; a 1024-byte chunk gives 512
                // samples, and an odd trailing byte is dropped.
                short[] samples = new short[length / 2];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                input.putSamples(input.handle, samples, length / 2);
            }
            // The output buffer is twice the input size, so up to 1024 samples can be taken back
            // for a 1024-byte chunk.
            byte[] ret = new byte[data.length * 2];
            SoundTouch output = soundTouch;
            int outLength = ret.length;
            int result;
            if (output.handle == 0L) {
                result = 0;
            } else {
                short[] samples = new short[outLength / 2];
                int received = output.receiveSamples(output.handle, samples, outLength / 2);
                // Samples are written through a short view of the buffer, whose position stays at
                // 0, so get copies the whole buffer; only the first received * 2 bytes hold data.
                ByteBuffer buffer = ByteBuffer.allocate(outLength);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.asShortBuffer().put(samples, 0, received);
                buffer.get(ret);
                result = received * 2;
            }
            // If SoundTouch had nothing ready, nothing is written; for example, 300 samples
            // received means 600 bytes written.
            if (result > 0) {
                audioTrack.track.write(ret, 0, result);
            }
        }
    }

    /**
     * Builds the effect parameters from the three slider values and sends them to
     * VoiceEffectManager. Zero on any slider is sent as 1, so 0 and 1 give the same effect. The
     * result is kept in voiceParam, which onTypeSelected later edits and resends.
     */
    private void applyVoiceParams(int pitchProcess, int rateProcess, int smoothProcess) {
        if (pitchProcess == 0) {
            pitchProcess = 1;
        }
        if (rateProcess == 0) {
            rateProcess = 1;
        }
        if (smoothProcess == 0) {
            smoothProcess = 1;
        }
        Effect.VParam vParam = new Effect.VParam();
        vParam.t1 = currentVoice.rate;
        String uid = UserStore.getInstance(this).getUserId();
        String type = PreferenceStore.getInstance().getValue(uid, "m_s");
        int type2 = CoordinateFormatter.parseIndex(type);
        // A stored category above 0 overrides the voice's tone; a missing or zero "m_s" keeps the
        // tone.
        vParam.t2 = type2 > 0 ? type2 : currentVoice.tone;
        // p2 takes the smoothing value and p3 the rate, so the order is not the same as the
        // argument order.
        vParam.p1 = pitchProcess;
        vParam.p2 = smoothProcess;
        vParam.p3 = rateProcess;

        VoiceEffectManager.getInstance(getApplication()).setBgmPath(currentVoice.description);
        voiceParam = vParam;
        VoiceEffectManager.getInstance(getApplication()).applyParam(vParam);
        // Keeps the headset preview in step with the new parameters while the monitor is running.
        if (soundTouch != null) {
            VoiceEffectManager.tune(soundTouch, vParam);
        }
    }


    /**
     * Pauses the main recording, mutes VoiceEffectManager, starts the monitor, then restarts
     * recording; from then on the headset plays the processed microphone signal.
     */
    @Override
    public void onPlugged() {
        recording = true;
        prepareSave();
        VoiceEffectManager.getInstance(getApplication()).setMuted(true);
        startMonitor();
        getAccountManager();
    }

    /**
     * Reverses onPlugged: clearing recording makes onAudioData ignore any further data, the
     * monitor is torn down, and VoiceEffectManager is unmuted.
     */
    @Override
    public void onUnplugged() {
        recording = false;
        stopMonitor();
        VoiceEffectManager.getInstance(getApplication()).setMuted(false);
    }

    /**
     * The headset monitor: the microphone goes through SoundTouch, tuned to the current
     * parameters, to the headset (onAudioData).
     */
    private void startMonitor() {
        // Running it twice does nothing, because soundTouch already set means the monitor is
        // running.
        if (soundTouch != null) {
            return;
        }
        soundTouch = new SoundTouch();
        // voiceParam is null until applyVoiceParams has run; in that case SoundTouch starts with
        // its default settings.
        if (voiceParam != null) {
            VoiceEffectManager.tune(soundTouch, voiceParam);
        }
        // The player track is created and started before the recorder begins calling onAudioData,
        // so processed data has somewhere to go.
        audioTrack = new AudioPlayer();
        audioTrack.createTrack();
        audioTrack.play();
        volumeController = new AudioRecorder();
        volumeController.prepareRecorder();
        volumeController.startRecording(this);
    }

    /**
     * The recorder, which is the source of onAudioData calls, is stopped and released before the
     * track it writes to. soundTouch is cleared last, and clearing it marks the monitor as
     * stopped.
     */
    private void stopMonitor() {
        if (soundTouch == null) {
            return;
        }
        volumeController.stopRecording();
        volumeController.releaseRecorder();
        audioTrack.stop();
        audioTrack.release();
        volumeController = null;
        audioTrack = null;
        soundTouch = null;
    }


    /**
     * First step of the tooltip tour: a tooltip under view that cannot be dismissed by tapping
     * outside. Its dismissal leads to scrollToBottom, which then leads to showConfirmGuide.
     */
    private void showTour(final View view) {
        // Posted so that view.getHeight(), used as the offset, is read later than the caller,
        // after the queued UI work.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                TooltipBuilder builder = new TooltipBuilder();
                builder.anchorTo(view)
                        .arrow()
                        .offset(view.getHeight())
                        .alignTop()
                        .centerHorizontal()
                        .setCancelable(false);
                builder.setListener(new TooltipBuilder.Listener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        scrollToBottom();
                    }
                });
                builder.setStyle(new DefaultTooltipStyle());
                TooltipPopup tooltipPopup = builder.build();
                tooltipPopup.cancelable = false;
                tooltipPopup.show(VoiceChangeSettingActivity.this);
            }
        });
    }

    /**
     * Scrolls to the bottom, then after 200 ms shows a tooltip over the slider area that focuses
     * the save text. Its dismissal opens the confirm-button tooltip.
     */
    private void scrollToBottom() {
        bodyScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        bodyScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TooltipBuilder builder = new TooltipBuilder();
                TooltipBuilder anchored = builder.anchorTo(seekBarBodyLayout);
                TextView focusView = saveSettingText;
                // A builder may be built only once and needs a focus view; either problem throws
                // BuilderException.
                if (anchored.created) {
                    throw new BuilderException("Already created. rebuild a new one.");
                }
                if (focusView == null) {
                    throw new BuilderException("Illegal view.");
                }
                anchored.config.focusView = focusView;
                anchored.arrow().offset(8)
                        .alignTop()
                        .centerHorizontal()
                        .setCancelable(false);
                builder.setListener(new TooltipBuilder.Listener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        showConfirmGuide();
                    }
                });
                builder.setStyle(new CenteredTooltipStyle());
                TooltipPopup popup = builder.build();
                popup.cancelable = false;
                popup.show(VoiceChangeSettingActivity.this);
            }
        }, 200L);
    }

    /**
     * After 500 ms, highlights the confirm button with a rounded rectangle if no guide is showing.
     * A tap runs nextStep through NextStepClickListener, and the new guide becomes
     * GuideManager.currentGuide.
     */
    private void showNextStepGuide() {
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideManager guideManager = GuideManager.getInstance();
                Activity host = activity;
                Button button = confirmButton;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextStep();
                    }
                };
                // Only one guide is shown at a time: another one that is still showing blocks this
                // one.
                if (guideManager.currentGuide == null || !guideManager.currentGuide.showing) {
                    int offset = DensityUtil.dip2px(VApp.getApp(), 42.0f);
                    GuideStep options = new GuideStep.Builder()
                            .setRelativeGuide(new NextStepGuideLayout(guideManager, 0 - offset))
                            .setOnClickListener(new NextStepClickListener(guideManager, listener)).options;
                    // Insets of 65 dp horizontally and 6 dp vertically, passed negated, set the
                    // highlight's edges around the button.
                    int left = DensityUtil.dip2px(VApp.getApp(), 65.0f);
                    int top = DensityUtil.dip2px(VApp.getApp(), 6.0f);
                    int right = DensityUtil.dip2px(VApp.getApp(), 65.0f);
                    int bottom = DensityUtil.dip2px(VApp.getApp(), 6.0f);
                    GuideOverlay overlay = GuideBuilder.with(host);
                    overlay.label = "nextStep";
                    overlay.alwaysShow = true;
                    HighlightStep step = new HighlightStep().addHighlight(button, HighlightShape.Type.ROUND_RECTANGLE, 8,
                            new int[]{0 - left, 0 - top, 0 - right, 0 - bottom}, options);
                    step.cancelableEverywhere = false;
                    guideManager.currentGuide = overlay.addPage(step).show();
                }
            }
        }, 500L);
    }

    /**
     * After 100 ms, shows a tooltip on the confirm button that closes through its DismissDelegate
     * callback.
     */
    private void showConfirmGuide() {
        bodyScrollView.postDelayed(new Runnable() {
            // Kept in the runnable so the dismiss callback can reach the popup; it is assigned
            // before show, so it is set by the time the popup is shown.
            TooltipPopup popup;

            @Override
            public void run() {
                TooltipBuilder builder = new TooltipBuilder();
                builder.anchorTo(confirmButton)
                        .arrow()
                        .offset(8)
                        .alignTop()
                        .centerHorizontal()
                        .setCancelable(false);
                builder.setDelegate(new DismissDelegate(new DismissDelegate.Callback() {
                    @Override
                    public void onDismiss() {
                        popup.dismiss();
                    }
                }));
                builder.enableDelegate();
                popup = builder.build();
                popup.cancelable = false;
                popup.show(VoiceChangeSettingActivity.this);
            }
        }, 100L);
    }


    /**
     * Called by a voice adapter for a bound item. After 500 ms, and only if no guide is showing,
     * it circles that item. Tapping the item selects it, scrolls down and opens the next-step
     * guide.
     */
    @Override
    public void onItemBound(final View view, final VoiceTypeInfo info, final int position) {
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideManager guideManager = GuideManager.getInstance();
                Activity host = activity;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through onItemClick so the guided tap applies the voice exactly
                        // like a normal click; the 500 ms delay before scrolling gives the new
                        // state time to show.
                        onItemClick(info, position);
                        backButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bodyScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                showNextStepGuide();
                            }
                        }, 500L);
                    }
                };
                if (guideManager.currentGuide == null || !guideManager.currentGuide.showing) {
                    int offset = DensityUtil.dip2px(VApp.getApp(), 92.0f);
                    GuideStep options = new GuideStep.Builder()
                            .setRelativeGuide(new SelectVoiceTypeGuideLayout(guideManager, 0 - offset))
                            .setOnClickListener(new ListenerThenDismissClickListener(guideManager, listener)).options;
                    int left = DensityUtil.dip2px(VApp.getApp(), 0.0f);
                    int top = DensityUtil.dip2px(VApp.getApp(), 0.0f);
                    int right = DensityUtil.dip2px(VApp.getApp(), 0.0f);
                    int bottom = DensityUtil.dip2px(VApp.getApp(), 0.0f);
                    GuideOverlay overlay = GuideBuilder.with(host);
                    overlay.label = "selectType";
                    overlay.alwaysShow = true;
                    HighlightStep step = new HighlightStep().addHighlight(view, HighlightShape.Type.CIRCLE, 8,
                            new int[]{0 - left, 0 - top, 0 - right, 0 - bottom}, options);
                    step.cancelableEverywhere = false;
                    guideManager.currentGuide = overlay.addPage(step).show();
                }
            }
        }, 500L);
    }

    /**
     * Returns the first voice whose name equals the presenter's current voice name, or 0 when none
     * matches, so the result is always a valid index only if voiceTypes is not empty.
     */
    private int findCurrentVoiceIndex() {
        for (int i = 0; i < voiceTypes.size(); ++i) {
            VoiceTypeInfo voiceType = voiceTypes.get(i);
            String name = presenter.settings.getCurrentVoiceName();
            if (!TextUtils.isEmpty(name) && name.equals(voiceType.name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The button text is the same either way; only the title changes, between the settings title
     * when voice change is on and the preview title when it is off.
     */
    private void updateTitle() {
        boolean voiceOpened = presenter.settings.isVoiceChangeOpen();
        if (voiceOpened) {
            confirmButton.setText("下一步");
            titleText.setText("实时变声音效设置");
        } else {
            confirmButton.setText("下一步");
            titleText.setText("实时变声音效试听");
        }
    }
}
