/*
 * Shows a draggable floating panel where the user picks a voice type, a sound effect and a mix
 * category, sets a volume level and turns headset monitoring on or off. Each choice is stored per
 * user in PreferenceStore and also pushed out through ContentResolver.update on a
 * VoiceSettingsObserver URI, so other components see the change. The constructor inflates the
 * layout and binds the views. It then builds paged four-column grids for voices and effects, 16
 * items per page, from comma-separated preference lists, sets up the mix grid, restores the saved
 * volume and monitor state, and opens the mix tab. Dragging the root view moves the window by
 * rewriting the WindowManager params given to setParams. The headset receiver is registered on
 * attach and unregistered on detach, and it enables the monitor switch only while a headset is
 * plugged in.
 */
package com.soltara.yuyinshipinyulebox.widgets;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.soltara.yuyinshipinyulebox.R;
import com.soltara.yuyinshipinyulebox.home.db.ParamContentProvider;

import io.virtualapp.floatwindow.FloatWindowManager;
import io.virtualapp.home.VoiceChangeActivity;
import io.virtualapp.home.models.VoiceTypeInfo;
import io.virtualapp.home.voicemanage.headset.HeadsetPlugReceiver;
import io.virtualapp.widgets.IndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.CategoryManager;
import app.api.CoordinateFormatter;
import app.api.EventTracker;
import app.api.FloatWindowManager3;
import app.api.NamedValue;
import app.api.ViewPagerAdapter;
import app.api.PreferenceStore;
import app.api.ScreenUtils2;
import common.SoundEffectAdapter;
import app.api.SoundEffectManager;
import app.api.Tooltip;
import app.api.VoiceChangeTypeAdapter;
import app.api.UserStore;
import app.api.VoiceSettingsObserver;
import app.api.VoiceTypeAdapter;
import app.api.VoiceTypeManager;

/**
 * Holds three tabs (mix, voice change, effect) over one shared set of views, and all listeners
 * read and write the same per-user preference keys: "vol", "m_s", "v_s", "e_s" and "pb".
 */
public class VoiceControlFloatLayout extends FrameLayout {
    /**
     * Tab ids used by setSelectedPanel; the click handlers pass the literals 0, 1 and 2, which
     * match these values.
     */
    private static final int PANEL_MIX = 0;
    private static final int PANEL_VOICE_CHANGE = 1;
    private static final int PANEL_EFFECT = 2;
    private static final String TAG = VoiceControlFloatLayout.class.getSimpleName();
    /**
     * Number of grid cells per pager page; for example 17 selected voices give ceil(17/16) = 2
     * pages, and 0 voices give 0 pages.
     */
    public static final int PAGE_SIZE = 16;

    public Context context;
    /**
     * Used only to move this view: handleTouch calls updateViewLayout with layoutParams.
     */
    final WindowManager windowManager;
    /**
     * Stays null until setParams is called; handleTouch writes x and y into it on each drag step,
     * so it must be set before the first drag.
     */
    WindowManager.LayoutParams layoutParams;

    ConstraintLayout rootView;
    TextView voiceControlText;
    TextView voiceChangeText;
    TextView effectControlText;
    ImageView closeButton;
    ConstraintLayout voiceMixPanel;
    ConstraintLayout voiceChangePanel;
    ConstraintLayout effectControlPanel;
    ViewPager voiceListPager;
    ViewPager effectListPager;
    IndicatorView voiceIndicator;
    IndicatorView effectIndicator;
    RecyclerView mixEffectsView;
    public SeekBar volumeSeekBar;
    TextView playbackLabel;
    TextView volumeLevelText;
    SeekBar reverbSeekBar;
    TextView reverbLevelText;
    Switch muteSwitch;
    private ImageView closeFloatButton;

    /**
     * Finger position inside the view, in view coordinates, taken at ACTION_DOWN; it is subtracted
     * from the raw screen position so the grabbed point stays under the finger.
     */
    float downX, downY;

    /**
     * The full filtered voice list; every page adapter gets this same list together with its own
     * page index.
     */
    List<VoiceTypeInfo> voiceList;
    /**
     * One adapter per voice page, in page order; the selection listener walks all of them so the
     * highlight stays the same across pages.
     */
    public List<VoiceTypeAdapter> voiceAdapters;
    List<View> voicePageViews;
    public ViewPagerAdapter voicePagerAdapter;

    /**
     * The filtered effects, shared by all effect page adapters in the same way as voiceList.
     */
    List<NamedValue> effectList;
    List<SoundEffectAdapter> effectAdapters;
    List<View> effectPageViews;
    public ViewPagerAdapter effectPagerAdapter;

    /**
     * A copy of CategoryManager's categories shown in the mix grid; positions in this list are the
     * indexes used by setSelectedPosition.
     */
    List<Tooltip> mixList;
    public VoiceChangeTypeAdapter mixAdapter;

    /**
     * Created in onAttachedToWindow and unregistered in onDetachedFromWindow whenever it is
     * non-null.
     */
    HeadsetPlugReceiver headsetReceiver;
    boolean receiverRegistered = false;

    /**
     * Convenience constructor for code that creates the view directly; it passes null attributes.
     */
    public VoiceControlFloatLayout(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Steps run in a fixed order: inflate, bind views, create the lists, build the pages, then
     * wrap the page lists in pager adapters. Reordering them would make findViewById or the
     * rebuild methods work on views or lists that do not exist yet.
     */
    public VoiceControlFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this view as root attaches the layout's children to this FrameLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.voice_cotroll_floatwindow_layout, this);
        // The page view lists must exist before rebuildVoicePages and rebuildEffectPages, because
        // those methods clear them first.
        voicePageViews = new ArrayList<>();
        effectPageViews = new ArrayList<>();


        rootView = (ConstraintLayout) findViewById(R.id.rootView);
        voiceControlText = (TextView) findViewById(R.id.voice_control_tv);
        voiceChangeText = (TextView) findViewById(R.id.voice_change_tv);
        effectControlText = (TextView) findViewById(R.id.effect_cotroll_tv);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        voiceMixPanel = (ConstraintLayout) findViewById(R.id.voice_mix_panel);
        voiceChangePanel = (ConstraintLayout) findViewById(R.id.voice_change_float_panel);
        effectControlPanel = (ConstraintLayout) findViewById(R.id.effect_control_panel);
        voiceListPager = (ViewPager) findViewById(R.id.voice_list_pager);
        effectListPager = (ViewPager) findViewById(R.id.effect_list_pager);
        voiceIndicator = (IndicatorView) findViewById(R.id.cus_voice_indicator);
        effectIndicator = (IndicatorView) findViewById(R.id.cus_effect_indicator);
        mixEffectsView = (RecyclerView) findViewById(R.id.mixEffectsView);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_vol);
        playbackLabel = (TextView) findViewById(R.id.tv_playback_label);
        volumeLevelText = (TextView) findViewById(R.id.tv_vol_lv);
        reverbSeekBar = (SeekBar) findViewById(R.id.sb_reverb);
        reverbLevelText = (TextView) findViewById(R.id.tv_reverb_lv);
        muteSwitch = (Switch) findViewById(R.id.mute_switch);
        closeFloatButton = (ImageView) findViewById(R.id.closeFloatBtn);

        // The whole root surface acts as the drag handle for the floating window.
        this.rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });

        // Both lists are created before rebuildVoicePages, which clears and refills them.
        voiceAdapters = new ArrayList<>();
        voiceList = new ArrayList<>();
        // Filling voicePageViews first means the pager adapter below starts with the current
        // pages.
        rebuildVoicePages();
        voicePagerAdapter = new ViewPagerAdapter(voicePageViews);
        this.voiceListPager.setAdapter(voicePagerAdapter);
        // The indicator shows one dot per page; with no selected voices the pager has 0 pages, so
        // the count is 0.
        voiceIndicator.setIndicatorCount(voiceListPager.getAdapter().getCount());
        voiceIndicator.setCurrentIndicator(voiceListPager.getCurrentItem());
        // Keeps the indicator dot in step with the page the user swipes to.
        voiceListPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                voiceIndicator.setCurrentIndicator(index);
            }
        });

        effectList = new ArrayList<>();
        effectAdapters = new ArrayList<>();
        // Effect pages are built the same way as voice pages, but from the "e_s" preference.
        rebuildEffectPages();
        effectPagerAdapter = new ViewPagerAdapter(effectPageViews);
        this.effectListPager.setAdapter(effectPagerAdapter);
        effectIndicator.setIndicatorCount(effectListPager.getAdapter().getCount());
        effectIndicator.setCurrentIndicator(effectListPager.getCurrentItem());
        effectListPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                effectIndicator.setCurrentIndicator(index);
            }
        });

        String uid = UserStore.getInstance(context).getUserId();
        mixList = new ArrayList();
        // Takes a snapshot of the categories at construction time; later changes to
        // CategoryManager's list do not appear here.
        mixList.addAll(CategoryManager.getInstance().categories);
        mixAdapter = new VoiceChangeTypeAdapter(mixList, context, mixSelectListener);
        // "m_s" holds a category type value (mixSelectListener stores tip.width, or "-1" on
        // deselect), and indexOfType turns it back into a grid position.
        int type = CoordinateFormatter.parseInt(PreferenceStore.getInstance().getString(uid, "m_s"));
        int idx = CategoryManager.getInstance().indexOfType(type);
        mixAdapter.setSelectedPosition(idx);
        // The mix grid has four columns, like the voice and effect pages.
        mixEffectsView.setLayoutManager(new GridLayoutManager(context, 4));
        mixEffectsView.setAdapter(mixAdapter);


        // Restores the value saved under "vol" by onStopTrackingTouch, and shows it as text next
        // to the bar.
        int vol = CoordinateFormatter.parseInt(PreferenceStore.getInstance().getString(uid, "vol"));
        volumeSeekBar.setProgress(vol);
        volumeLevelText.setText(String.valueOf(vol));

        // The panel always opens on the mix tab (PANEL_MIX).
        setSelectedPanel(0);


        // Monitoring can only be toggled with a headset connected; without one the switch is
        // forced off and disabled, and the receiver repeats this logic on plug and unplug events.
        if (HeadsetPlugReceiver.getHeadsetState(context) > 0) {
            muteSwitch.setEnabled(true);
            restoreMonitorState(uid);
        } else {
            muteSwitch.setChecked(false);
            muteSwitch.setEnabled(false);
        }


        // The close button leaves the panel and goes back to the app through openFloatWindow.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatWindow();
            }
        });

        voiceChangeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPanel(1);
            }
        });
        effectControlText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPanel(2);
            }
        });
        voiceControlText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPanel(0);
            }
        });
        // The label follows every progress change, but the value is saved and pushed only when the
        // user lifts the finger, so a drag sends one update instead of many.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeLevelText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String uid = UserStore.getInstance(context).getUserId();
                // The value is saved locally first and then sent through the provider under key
                // "vol", so the stored preference and any observer agree.
                PreferenceStore.getInstance().putString(uid, "vol", String.valueOf(seekBar.getProgress()));
                updateParam(VoiceSettingsObserver.UPDATE_VOL_URI, "vol", String.valueOf(seekBar.getProgress()));
            }
        });
        // Uses a click listener and reads isChecked afterwards, so isOpen is the state after the
        // toggle.
        muteSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = muteSwitch.isChecked();
                // Sends "true" or "false" under key "pb" through the mute URI.
                updateParam(VoiceSettingsObserver.UPDATE_MUTE_URI, "pb", String.valueOf(isOpen));
                EventTracker.track("2500", String.valueOf(isOpen), null, null);
                // The warning toast appears only when monitoring is turned on, not when it is
                // turned off.
                if (isOpen) {
                    Toast.makeText(context, "部分机型耳返有噪音，但不影响最终结果输出", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Clears the pending float-permission flag and then asks FloatWindowManager3 to stop the
        // floating window.
        closeFloatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceChangeActivity.pendingFloatPermission = false;
                FloatWindowManager3.getInstance().stop(context);
            }
        });

    }

    /**
     * Updates the rows at the given URI whose column "k" equals key, setting column "v" to val.
     * For example, updateParam(UPDATE_VOL_URI, "vol", "14") sets v = "14" where k = "vol". The
     * returned row count is ignored.
     */
    private void updateParam(Uri path, String key, String val) {
        ContentValues values = new ContentValues();
        values.put("v", val);
        this.context.getContentResolver().update(path, values, "k= ?", new String[]{key});
    }

    /**
     * An empty value or "0" counts as never set: it stores "true" and turns monitoring on. Any
     * other value goes through Boolean.parseBoolean, so "TRUE" turns it on and "1" or "false"
     * turns it off.
     */
    private void restoreMonitorState(String userId) {
        String monitor = PreferenceStore.getInstance().getString(userId, "pb");
        if (TextUtils.isEmpty(monitor) || monitor.equalsIgnoreCase("0")) {
            PreferenceStore.getInstance().putString(userId, "pb", "true");
            muteSwitch.setChecked(true);
        } else {
            boolean on = Boolean.parseBoolean(monitor);
            muteSwitch.setChecked(on);
        }
    }

    // Drags the floating window once the finger moved more than 3px on both axes
    private boolean handleTouch(MotionEvent event) {
        // Raw coordinates are absolute on the screen, whereas getX and getY below are relative to
        // this view; the drag math needs both.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            // Saves where inside the view the finger landed; returning true for DOWN is what makes
            // the root keep receiving the rest of the gesture.
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                float currX = event.getX();
                float currY = event.getY();
                // Either axis must exceed 3 px, so a purely horizontal or purely vertical move
                // also moves the window.
                if (Math.abs(downX - currX) > 3 || Math.abs(downY - currY) > 3) {
                    // The new window origin is the finger's screen position minus the grab offset;
                    // for example, a grab at (20, 30) with the finger at screen (500, 800) puts
                    // the window at (480, 770).
                    this.layoutParams.x = (int) (x - downX);
                    this.layoutParams.y = (int) (y - downY);

                    // updateViewLayout works only on a view already added to the window manager,
                    // so the call is skipped while the view is detached.
                    if (ViewCompat.isAttachedToWindow(this)) {
                        windowManager.updateViewLayout(this, this.layoutParams);
                    }
                    // Moves that drag the window return false; every other event falls through to
                    // return true.
                    return false;
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                float currX = event.getX();
                float currY = event.getY();
            }
            break;
        }
        return true;
    }

    private void registerHeadsetReceiver() {
        if (!receiverRegistered) {
            headsetReceiver = new HeadsetPlugReceiver(context, new HeadsetPlugReceiver.HeadsetStateListener() {
                @Override
                public void onPlugged() {
                    muteSwitch.setEnabled(true);
                    restoreMonitorState(UserStore.getInstance(context).getUserId());
                }

                @Override
                public void onUnplugged() {
                    muteSwitch.setChecked(false);
                    muteSwitch.setEnabled(false);
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            context.registerReceiver(headsetReceiver, intentFilter);
            receiverRegistered = false;
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatWindow();
            }
        });

        voiceChangeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPanel(1);
            }
        });
        effectControlText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPanel(2);
            }
        });
        voiceControlText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPanel(0);
            }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeLevelText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String uid = UserStore.getInstance(context).getUserId();
                PreferenceStore.getInstance().putString(uid, "vol", String.valueOf(seekBar.getProgress()));
                updateParam(VoiceSettingsObserver.UPDATE_VOL_URI, "vol", String.valueOf(seekBar.getProgress()));
            }
        });
        muteSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = muteSwitch.isChecked();
                updateParam(VoiceSettingsObserver.UPDATE_MUTE_URI, "pb", String.valueOf(isOpen));
                EventTracker.track("2500", String.valueOf(isOpen), null, null);
                if (isOpen) {
                    Toast.makeText(context, "部分机型耳返有噪音，但不影响最终结果输出", Toast.LENGTH_LONG).show();
                }
            }
        });
        closeFloatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceChangeActivity.pendingFloatPermission = false;
                FloatWindowManager3.getInstance().stop(context);
            }
        });

    }

    private void initPanels() {
        voiceAdapters = new ArrayList<>();
        voiceList = new ArrayList<>();
        rebuildVoicePages();
        voicePagerAdapter = new ViewPagerAdapter(voicePageViews);
        this.voiceListPager.setAdapter(voicePagerAdapter);
        voiceIndicator.setIndicatorCount(voiceListPager.getAdapter().getCount());
        voiceIndicator.setCurrentIndicator(voiceListPager.getCurrentItem());
        voiceListPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                voiceIndicator.setCurrentIndicator(index);
            }
        });

        effectList = new ArrayList<>();
        effectAdapters = new ArrayList<>();
        rebuildEffectPages();
        effectPagerAdapter = new ViewPagerAdapter(effectPageViews);
        this.effectListPager.setAdapter(effectPagerAdapter);
        effectIndicator.setIndicatorCount(effectListPager.getAdapter().getCount());
        effectIndicator.setCurrentIndicator(effectListPager.getCurrentItem());
        effectListPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                effectIndicator.setCurrentIndicator(index);
            }
        });

        String uid = UserStore.getInstance(context).getUserId();
        mixList = new ArrayList();
        mixList.addAll(CategoryManager.getInstance().categories);
        mixAdapter = new VoiceChangeTypeAdapter(mixList, context, mixSelectListener);
        int type = CoordinateFormatter.parseInt(PreferenceStore.getInstance().getString(uid, "m_s"));
        int idx = CategoryManager.getInstance().indexOfType(type);
        mixAdapter.setSelectedPosition(idx);
        mixEffectsView.setLayoutManager(new GridLayoutManager(context, 4));
        mixEffectsView.setAdapter(mixAdapter);


        int vol = CoordinateFormatter.parseInt(PreferenceStore.getInstance().getString(uid, "vol"));
        volumeSeekBar.setProgress(vol);
        volumeLevelText.setText(String.valueOf(vol));

        setSelectedPanel(0);


        if (HeadsetPlugReceiver.getHeadsetState(context) > 0) {
            muteSwitch.setEnabled(true);
            restoreMonitorState(uid);
        } else {
            muteSwitch.setChecked(false);
            muteSwitch.setEnabled(false);
        }
    }

    private void bindViews() {
        rootView = (ConstraintLayout) findViewById(R.id.rootView);
        voiceControlText = (TextView) findViewById(R.id.voice_control_tv);
        voiceChangeText = (TextView) findViewById(R.id.voice_change_tv);
        effectControlText = (TextView) findViewById(R.id.effect_cotroll_tv);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        voiceMixPanel = (ConstraintLayout) findViewById(R.id.voice_mix_panel);
        voiceChangePanel = (ConstraintLayout) findViewById(R.id.voice_change_float_panel);
        effectControlPanel = (ConstraintLayout) findViewById(R.id.effect_control_panel);
        voiceListPager = (ViewPager) findViewById(R.id.voice_list_pager);
        effectListPager = (ViewPager) findViewById(R.id.effect_list_pager);
        voiceIndicator = (IndicatorView) findViewById(R.id.cus_voice_indicator);
        effectIndicator = (IndicatorView) findViewById(R.id.cus_effect_indicator);
        mixEffectsView = (RecyclerView) findViewById(R.id.mixEffectsView);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_vol);
        playbackLabel = (TextView) findViewById(R.id.tv_playback_label);
        volumeLevelText = (TextView) findViewById(R.id.tv_vol_lv);
        reverbSeekBar = (SeekBar) findViewById(R.id.sb_reverb);
        reverbLevelText = (TextView) findViewById(R.id.tv_reverb_lv);
        muteSwitch = (Switch) findViewById(R.id.mute_switch);
        closeFloatButton = (ImageView) findViewById(R.id.closeFloatBtn);

        this.rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });

    }

    private void loadParamsFromProvider() {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ParamContentProvider.CONTENT_URI, null, null, null, null);
        int count = c.getCount();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            String uid = c.getString(c.getColumnIndex("uid"));
            String k = c.getString(c.getColumnIndex("k"));
            long v = c.getLong(c.getColumnIndex("v"));
            c.moveToNext();
        }
        c.close();
    }


    /**
     * handleTouch changes these exact params and passes them to updateViewLayout, so they should
     * be the params the view was added to the window manager with.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    private void refreshAll() {
        rebuildVoicePages();
        for (VoiceTypeAdapter a : voiceAdapters) {
            a.notifyDataSetChanged();
        }
        voicePagerAdapter.notifyDataSetChanged();

        rebuildEffectPages();
        effectPagerAdapter.notifyDataSetChanged();

        String uid = UserStore.getInstance(context).getUserId();
        int vol = CoordinateFormatter.parseInt(PreferenceStore.getInstance().getString(uid, "vol"));
        volumeSeekBar.setProgress(vol);

        int type = CoordinateFormatter.parseInt(PreferenceStore.getInstance().getString(uid, "m_s"));
        int idx = CategoryManager.getInstance().indexOfType(type);
        mixAdapter.setSelectedPosition(idx);
    }

    /**
     * Goes back to the app's own screen through FloatWindowManager.jumpToApp.
     */
    private void openFloatWindow() {
        getContext();
        FloatWindowManager.jumpToApp();
    }

    /**
     * Does nothing if no receiver was ever created; onDetachedFromWindow calls this.
     */
    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * Exactly one tab header is marked selected and only its panel is visible; any value other
     * than 0, 1 or 2 leaves the current state unchanged.
     */
    final void setSelectedPanel(int panel) {
        switch (panel) {
            case PANEL_MIX: {
                voiceControlText.setSelected(true);
                voiceChangeText.setSelected(false);
                effectControlText.setSelected(false);
                voiceMixPanel.setVisibility(VISIBLE);
                voiceChangePanel.setVisibility(GONE);
                effectControlPanel.setVisibility(GONE);
            }
            break;

            case PANEL_VOICE_CHANGE: {
                voiceControlText.setSelected(false);
                voiceChangeText.setSelected(true);
                effectControlText.setSelected(false);
                voiceMixPanel.setVisibility(GONE);
                voiceChangePanel.setVisibility(VISIBLE);
                effectControlPanel.setVisibility(GONE);
            }
            break;

            case PANEL_EFFECT: {
                voiceControlText.setSelected(false);
                voiceChangeText.setSelected(false);
                effectControlText.setSelected(true);
                voiceMixPanel.setVisibility(GONE);
                voiceChangePanel.setVisibility(GONE);
                effectControlPanel.setVisibility(VISIBLE);
            }
            break;

        }
    }

    /**
     * Clears the three lists in place rather than replacing them, so the pager adapter that wraps
     * voicePageViews sees the new pages after notifyDataSetChanged. "v_s" is a comma-separated
     * list of voice names, and names repeated in it count once because they go into a set.
     */
    public final void rebuildVoicePages() {
        voiceList.clear();
        voiceAdapters.clear();
        voicePageViews.clear();

        String s = PreferenceStore.getInstance().getString(UserStore.getInstance(context).getUserId(), "v_s");
        String[] arr = s.split(",");
        Set<String> set = new HashSet<>(Arrays.asList(arr));
        // Built-in voice types come first, in VoiceTypeManager order, followed by the user's
        // custom types, and both are kept only if their name appears in "v_s".
        for (VoiceTypeInfo info : VoiceTypeManager.getInstance(context).voiceTypes) {
            if (set.contains(info.name)) {
                voiceList.add(info);
            }
        }
        for (VoiceTypeInfo info : PreferenceStore.getInstance().getCustomVoiceTypes(UserStore.getInstance(context).getUserId())) {
            if (set.contains(info.name)) {
                voiceList.add(info);
            }
        }
        // selectIdx is the position of the current voice inside voiceList, matched
        // case-insensitively. It stays 0 when there is no current voice or no match.
        int selectIdx = 0;
        VoiceTypeInfo selectedInfo = PreferenceStore.getInstance().getCurrentVoiceType(UserStore.getInstance(context).getUserId());
        for (int i = 0; i < voiceList.size(); i++) {
            if (selectedInfo != null && selectedInfo.name.equalsIgnoreCase(voiceList.get(i).name)) {
                selectIdx = i;
                break;
            }
        }

        // Every page is 4/9 of the screen width tall; on a 1080 px wide screen that is 480 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(context) * 4.0f / 9.0f));
        // The page count is rounded up, so a partly filled last page still gets its own page: 16
        // voices give 1 page and 17 give 2.
        int pages = (int) Math.ceil(voiceList.size() * 1.0 / PAGE_SIZE);
        for (int i = 0; i < pages; i++) {
            RecyclerView page = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.adaptet_voice_change_pager, voiceListPager, false);
            page.setLayoutParams(lp);
            page.setLayoutManager(new GridLayoutManager(context, 4));
            // Each adapter receives the whole voiceList plus its page index i, and the shared
            // selection listener.
            VoiceTypeAdapter voiceAdapter = new VoiceTypeAdapter(context, voiceList, i, voiceChangeListener);
            // Every page gets the same selectIdx, which is an index into the full voiceList, not
            // into one page.
            voiceAdapter.setSelectedPosition(selectIdx);
            page.setAdapter(voiceAdapter);
            voicePageViews.add(page);
            voiceAdapters.add(voiceAdapter);
        }
        int size = voicePageViews.size();
    }

    /**
     * Works like rebuildVoicePages but matches on each effect's key against "e_s"; no saved
     * selection is restored, so effect pages start with the adapters' own default selection.
     */
    public final void rebuildEffectPages() {
        effectPageViews.clear();
        effectList.clear();
        effectAdapters.clear();
        String s = PreferenceStore.getInstance().getString(UserStore.getInstance(context).getUserId(), "e_s");
        String[] arr = s.split(",");
        Set<String> set = new HashSet<>(Arrays.asList(arr));
        // Uses the application context, so the sound manager is not tied to this view's context.
        for (NamedValue info : SoundEffectManager.getInstance(context.getApplicationContext()).sounds) {
            if (set.contains(info.key)) {
                effectList.add(info);
            }
        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(context) * 4.0f / 9.0f));
        int pages = (int) Math.ceil(effectList.size() * 1.0 / PAGE_SIZE);
        for (int i = 0; i < pages; i++) {
            RecyclerView page = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.adaptet_voice_change_pager, effectListPager, false);
            page.setLayoutParams(lp);
            page.setLayoutManager(new GridLayoutManager(context, 4));
            SoundEffectAdapter adapter = new SoundEffectAdapter(context, effectList, i, effectSelectListener);
            page.setAdapter(adapter);
            effectPageViews.add(page);
            effectAdapters.add(adapter);
        }
    }

    /**
     * Handles taps in any voice page. It copies the selected index to every page adapter, picks
     * the voice to save, saves it, and then tells observers that an update is needed.
     */
    private VoiceTypeAdapter.OnVoiceTypeSelectedListener voiceChangeListener = new VoiceTypeAdapter.OnVoiceTypeSelectedListener() {
        @Override
        public void onVoiceTypeSelected(VoiceTypeInfo info, int idx, boolean selected) {
            for (VoiceTypeAdapter a : voiceAdapters) {
                a.setSelectedPosition(idx);
            }
            if (!selected) {
                // On deselect, the voice that gets saved is the manager's currentVoiceType rather
                // than the tapped one; only a real selection is tracked as event "2502".
                info = VoiceTypeManager.getInstance(context).currentVoiceType;
            } else {
                EventTracker.track("2502", info.name, null, null);
            }
            // Resets the bar to 14 on every voice change. Calling setProgress from code fires
            // onProgressChanged, which updates the label, but not onStopTrackingTouch, so this
            // value is neither saved under "vol" nor sent to the provider here.
            volumeSeekBar.setProgress(14);
            String uid = UserStore.getInstance(context).getUserId();
            // Saves the voice for the user, then records its name as the current voice, before the
            // provider update so observers read the new state.
            PreferenceStore.getInstance().saveVoiceType(uid, info);

            UserStore.getInstance(context).setCurrentVoiceName(info.name);

            // Sends the tapped index as the "needUpdate" value; the mix listener uses the same key
            // and URI.
            updateParam(VoiceSettingsObserver.NEED_UPDATE_URI, "needUpdate", String.valueOf(idx));
        }
    };

    /**
     * Effect adapters take the selected index through their public field and need an explicit
     * refresh to redraw, unlike voice adapters, which only get setSelectedPosition.
     */
    private SoundEffectAdapter.OnSoundEffectSelectedListener effectSelectListener = new SoundEffectAdapter.OnSoundEffectSelectedListener() {
        @Override
        public void onSoundEffectSelected(NamedValue info, int idx) {
            for (SoundEffectAdapter a : effectAdapters) {
                a.selectedPosition = idx;
                a.notifyDataSetChanged();
            }

            // Sends the effect's value (not its key) as "ef_path"; the key is what gets tracked as
            // event "2503".
            updateParam(VoiceSettingsObserver.EFFECT_PATH_URI, "ef_path", info.value);
            EventTracker.track("2503", info.key, null, null);
        }
    };

    /**
     * Handles taps in the mix grid and saves the chosen category under "m_s", the key the
     * constructor reads back through indexOfType.
     */
    private VoiceChangeTypeAdapter.OnVoiceChangeTypeListener mixSelectListener = new VoiceChangeTypeAdapter.OnVoiceChangeTypeListener() {
        @Override
        public void onTypeSelected(Tooltip tip, int idx, boolean selected) {
            mixAdapter.setSelectedPosition(idx);
            String uid = UserStore.getInstance(context).getUserId();
            if (!selected) {
                // "-1" marks that no mix category is selected.
                PreferenceStore.getInstance().putString(uid, "m_s", "-1");
            } else {
                // The category's width field is what gets stored as its type value under "m_s".
                PreferenceStore.getInstance().putString(uid, "m_s", String.valueOf(tip.width));
                EventTracker.track("2501", tip.text, null, null);
            }

            updateParam(VoiceSettingsObserver.NEED_UPDATE_URI, "needUpdate", String.valueOf(idx));
        }
    };

    /**
     * Registers for HEADSET_PLUG broadcasts while the panel is on screen. Plugging in enables the
     * switch and restores the saved monitor state; unplugging forces it off and disables it,
     * matching the constructor's startup logic.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            headsetReceiver = new HeadsetPlugReceiver(context, new HeadsetPlugReceiver.HeadsetStateListener() {
                @Override
                public void onPlugged() {
                    muteSwitch.setEnabled(true);
                    restoreMonitorState(UserStore.getInstance(context).getUserId());
                }

                @Override
                public void onUnplugged() {
                    muteSwitch.setChecked(false);
                    muteSwitch.setEnabled(false);
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            context.registerReceiver(headsetReceiver, intentFilter);
            receiverRegistered = false;
        }
    }

    /**
     * Unregisters the headset receiver so broadcasts stop reaching a panel that has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterHeadsetReceiver();
    }
}
