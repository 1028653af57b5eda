/*
 * Selection callbacks from the voice list. Choosing a voice type switches the engine to it, and
 * choosing an effect plays it through VoiceEffectManager.
 */
package io.virtualapp.home;

import io.virtualapp.VApp;
import io.virtualapp.home.models.VoiceTypeInfo;

import app.api.NamedValue;
import app.api.VoiceEffectAdapter;
import app.api.VoiceEffectManager;
import app.api.VoicePresenter;

final class VoiceSelectListener implements VoiceEffectAdapter.SelectionListener {
    final FloatViewSettingActivity activity;

    VoiceSelectListener(FloatViewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVoiceTypeSelected(VoiceTypeInfo info) {
        VoicePresenter presenter = this.activity.presenter;
        // The case-insensitive match means picking the current voice again does nothing. For
        // example, a current id "robot" and a pick named "Robot" skip the restart.
        if (!presenter.currentVoiceId.equalsIgnoreCase(info.name)) {
            presenter.currentVoiceId = info.name;
            // Recording stops before the new type is applied, and the engine is then reinitialized
            // with the application from VApp.
            VoiceEffectManager.getInstance(VApp.getApp()).stopRecord();
            StringBuilder sb = new StringBuilder();
            sb.append("pitch : ").append(info.duration).append("  -- rate : ").append(info.gain)
                    .append(" -- smooth :").append(info.speed)
                    .append("  mode type:").append(info.rate);
            VoiceEffectManager.getInstance(VApp.getApp()).applyVoiceType(info);
            presenter.initVoiceEngine(VApp.getApp());
        }
    }

    @Override
    public final void onEffectSelected(NamedValue effect) {
        // The effect's value is the channel argument passed to playChannel.
        VoiceEffectManager.getInstance(this.activity.presenter.activity.getApplicationContext())
                .playChannel(effect.value);
    }
}
