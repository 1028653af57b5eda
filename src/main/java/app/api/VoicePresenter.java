/*
 * Controls voice-effect recording for a voice screen. run asks the view to load voices, and
 * switchVoiceType stops recording, applies the chosen type and starts recording again.
 * applyVoiceSetting passes a setting value to VoiceEffectManager.playChannel. Recording goes
 * through the VoiceEffectManager instance for the given context.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import io.virtualapp.VApp;
import io.virtualapp.home.models.VoiceTypeInfo;

public class VoicePresenter implements VoiceContract.Presenter {
    private static final String TAG = VoicePresenter.class.getSimpleName();
    VoiceContract.View2 view;
    public Activity activity;

    public UserStore userCache;
    public String currentVoiceId = "";

    public VoicePresenter(VoiceContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        this.userCache = UserStore.getInstance(this.activity);
    }

    @Override
    public void run() {
        this.view.loadVoices();
    }

    @Override
    public void initVoiceEngine(final Context context) {

        // The record mode depends on the platform level: API 22 and below start with 2, API 23 and
        // above start with 0.
        if (Build.VERSION.SDK_INT <= 22) {
            VoiceEffectManager.getInstance(context)
                    .startRecord(2);
        } else {
            VoiceEffectManager.getInstance(context)
                    .startRecord(0);
        }

    }

    @Override
    public void switchVoiceType(VoiceTypeInfo info) {
        // The switch is skipped when the name matches the current one ignoring case, e.g. current
        // Echo and chosen echo. Otherwise the name is stored first, then stop, apply and restart
        // run in that order.
        if (!currentVoiceId.equalsIgnoreCase(info.name)) {
            currentVoiceId = info.name;
            VoiceEffectManager.getInstance(VApp.getApp()).stopRecord();
            int duration = info.duration;
            int m_strF1 = info.gain;
            int m_strF2 = info.speed;
            int m_nModeType = info.rate;
            StringBuilder sb = new StringBuilder();

            sb.append("pitch : ").append(duration).append("  -- rate : ")
                    .append(m_strF1).append(" -- smooth :").append(m_strF2)
                    .append("  mode type:").append(m_nModeType);
            VoiceEffectManager.getInstance(VApp.getApp());
            VoiceEffectManager.applyVoiceType(info);
            this.initVoiceEngine(VApp.getApp());
        }

    }

    @Override
    public void applyVoiceSetting(NamedValue setting) {
        VoiceEffectManager.getInstance(this.activity.getApplicationContext());
        VoiceEffectManager.playChannel(setting.value);
    }

    @Override
    public String getToken() {
        // Returns the stored user id, not a token.
        return this.userCache.getUserId();
    }
}
