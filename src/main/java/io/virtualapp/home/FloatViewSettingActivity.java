/*
 * Screen that lists voice types and sound effects in an expandable list and routes selections to
 * VoiceEffectManager. onCreate checks record permission once into floatEnabled, then builds the
 * views and lists, runs a VoicePresenter and registers a headset receiver. Last, it hooks the back
 * icon and a VoiceSelectListener onto the adapter. Recording stops on pause and destroy when
 * floatEnabled, and on every headset plug. The voice engine restarts on resume and on plug, but
 * only when floatEnabled. On pause the current selections are saved per user and the unselected
 * ones are reported.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.models.VoiceTypeInfo;
import io.virtualapp.home.voicemanage.headset.HeadsetPlugReceiver;

import java.util.ArrayList;
import java.util.List;

import app.api.NamedValue;
import app.api.EventTracker;
import app.api.PermissionUtils;
import app.api.PreferenceStore;
import app.api.SoundEffectManager;
import app.api.UserStore;
import app.api.VoiceEffectAdapter;
import app.api.VoiceEffectManager;
import app.api.VoiceContract;
import app.api.VoicePresenter;
import app.api.VoiceTypeManager;

public class FloatViewSettingActivity extends VActivity implements HeadsetPlugReceiver.HeadsetStateListener,
        VoiceContract.View2 {
    private static final String TAG = FloatViewSettingActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, FloatViewSettingActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP removes any screens
        // above an existing instance of it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    private TextView titleView;
    private ImageView backView;

    private ExpandableListView expandList;

    private List<VoiceTypeInfo> voiceList;
    private List<NamedValue> effectList;
    /**
     * Built by loadVoices and null before that, which onPause checks.
     */
    VoiceEffectAdapter adapter;
    /**
     * Package-private so VoiceSelectListener can read and update currentVoiceId. Set only through
     * setPresenter.
     */
    VoicePresenter presenter;
    HeadsetPlugReceiver headsetReceiver;

    private boolean headsetPlugged = false;
    /**
     * Record permission result taken once in onCreate. It is not refreshed if the permission
     * changes while the screen is alive.
     */
    private boolean floatEnabled;

    private void setPresenter(VoicePresenter presenter) {
        this.presenter = presenter;
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        titleView.setText("悬浮窗设置");
    }

    private void showAddShortcutDialog() {
        // adapter is dereferenced here, so loadVoices must already have built it.
        backView.setOnClickListener(new BackClickListener(this));
        // Selections in the list go to VoiceSelectListener, which applies voice types and plays
        // effects.
        adapter.listener = new VoiceSelectListener(this);
    }

    private void initLists() {
        voiceList = new ArrayList<>();
        effectList = new ArrayList<>();
    }

    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver(this, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        this.registerReceiver(headsetReceiver, intentFilter);
    }

    @Override
    public final void setPresenter(Object presenter) {
        setPresenter((VoicePresenter) presenter);
    }

    @Override
    public final void stopRecord() {
        VoiceEffectManager.getInstance(getApplication()).stopRecord();
    }

    @Override
    public final void restartVoiceEngine() {
        // Clears the applied voice type with null, then has the presenter initialize the engine
        // again with the application.
        VoiceEffectManager.getInstance(getApplicationContext()).applyVoiceType(null);
        presenter.initVoiceEngine(getApplication());
    }

    @Override
    public final void loadVoices() {
        // Voice types are rebuilt in order: the built-in types first, then the list saved for the
        // presenter's user id.
        voiceList.clear();
        voiceList.addAll(VoiceTypeManager.getInstance(this).voiceTypes);
        voiceList.addAll(PreferenceStore.getInstance().getList(presenter.userCache.getUserId()));
        effectList.addAll(SoundEffectManager.getInstance(getApplicationContext()).sounds);
        // Each call makes a new adapter, so a listener set on an earlier adapter is not carried
        // over; showAddShortcutDialog has to run after the last call.
        adapter = new VoiceEffectAdapter(this, voiceList, effectList);
        expandList.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.float_view_setting_layout);

        // Checked before the rest of setup, because onPause, onResume, onDestroy and onPlugged
        // read it.
        floatEnabled = PermissionUtils.checkRecordAvailable(this);

        initView();
        // Must come before the presenter runs, because loadVoices clears and fills these lists and
        // would throw on null.
        initLists();
        putOnContractView();

        registerHeadsetReceiver();
        // Placed last because it needs the adapter that loadVoices creates.
        showAddShortcutDialog();
    }

    private void putOnContractView() {
        new VoicePresenter(this).run();
    }

    @Override
    public void onDestroy() {
        // The null check avoids unregistering a receiver that was never created.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        super.onDestroy();
        if (floatEnabled) {
            VoiceEffectManager.getInstance(getApplication()).stopRecord();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (floatEnabled) {
            VoiceEffectManager.getInstance(getApplication()).stopRecord();
            if (adapter != null) {
                // store the selected voices and effects, then report the unselected ones
                VoiceEffectAdapter voiceAdapter = adapter;
                // Selections are saved under the user id that UserStore returns for the adapter's
                // context.
                String userId = UserStore.getInstance(voiceAdapter.context).getUserId();
                // One builder is reused for four comma-joined strings and emptied between them,
                // and the trailing comma is removed. For example, selected voices a and b give
                // "a,b", and no selection gives an empty string.
                StringBuilder builder = new StringBuilder();
                for (String name : voiceAdapter.selectedVoiceTypes) {
                    builder.append(name).append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // The v_s key holds the selected voice names, and e_s below holds the selected
                // effect names.
                PreferenceStore.getInstance().save(userId, "v_s", builder.toString());
                builder.delete(0, builder.length());
                for (String name : voiceAdapter.selectedEffects) {
                    builder.append(name).append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                PreferenceStore.getInstance().save(userId, "e_s", builder.toString());
                builder.delete(0, builder.length());
                // Unselected voices are matched by name and unselected effects by key, against the
                // same selection sets saved above.
                for (VoiceTypeInfo info : voiceAdapter.voiceTypes) {
                    if (!voiceAdapter.selectedVoiceTypes.contains(info.name)) {
                        builder.append(info.name).append(",");
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                String unselectedVoices = builder.toString();
                builder.delete(0, builder.length());
                for (NamedValue effect : voiceAdapter.effectInfos) {
                    if (!voiceAdapter.selectedEffects.contains(effect.key)) {
                        builder.append(effect.key).append(",");
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // The event carries the unselected voice names and effect keys, with null as the
                // last argument.
                EventTracker.report("2405", unselectedVoices, builder.toString(), null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (floatEnabled) {
            // Brings the engine back after onPause stopped recording.
            restartVoiceEngine();
        }
    }

    @Override
    public final void onPlugged() {
        headsetPlugged = true;
        // Stops recording and mutes output even when floatEnabled is false; only the restart below
        // depends on it.
        VoiceEffectManager.getInstance(getApplication()).stopRecord();
        VoiceEffectManager.getInstance(getApplication()).setMuted(true);
        if (floatEnabled) {
            restartVoiceEngine();
        }
    }

    @Override
    public final void onUnplugged() {
        headsetPlugged = false;
        // Only unmutes. The engine is not restarted on unplug.
        VoiceEffectManager.getInstance(getApplication()).setMuted(false);
    }
}
