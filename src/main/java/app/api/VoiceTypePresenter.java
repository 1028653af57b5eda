package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.soltara.yuyinshipinyulebox.home.DialogLoginActivity;

import io.virtualapp.home.VoiceChangeActivity;
import io.virtualapp.home.models.VoiceTypeInfo;

/**
 * Presenter of the voice settings screen: it loads the screen, saves the user's voice presets and
 * makes the chosen voice the current one before the real-time voice change is set up.
 */
public class VoiceTypePresenter implements VoiceTypeContract.Presenter {
    public VoiceTypeContract.View2 view;
    public Activity activity;
    public UserStore settings;
    /**
     * A dialog the screen closes with itself; none is open unless set.
     */
    public Dialog introDialog;

    public VoiceTypePresenter(VoiceTypeContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.settings = UserStore.getInstance(activity);
        view.deliver(this);
    }

    @Override
    public void run() {
        view.loadVoiceTypes();
    }

    /**
     * "Next": the voice becomes the user's current voice, the voice process of running cloned
     * apps is told to reload it, and the real-time voice change page opens. The voice change
     * belongs to an account, so a user who is not logged in is asked to log in first.
     */
    @Override
    public void applyVoiceType(VoiceTypeInfo info) {
        if (TextUtils.isEmpty(settings.getToken())) {
            activity.startActivity(new Intent(activity, DialogLoginActivity.class));
            return;
        }
        String userId = settings.getUserId();
        settings.setCurrentVoiceName(info.name);
        PreferenceStore.getInstance().saveVoiceType(userId, info);
        ContentValues values = new ContentValues();
        values.put("v", "1");
        activity.getContentResolver().update(VoiceSettingsObserver.NEED_UPDATE_URI, values, "k= ?", new String[]{"needUpdate"});
        VoiceChangeActivity.startWithVoiceType(activity, info);
    }

    /**
     * Saves the slider values as a preset of the user under name, then shows it with the others.
     */
    final void saveVoiceType(String name, int pitch, int rate, int smooth, int mode, int quality) {
        PreferenceStore.getInstance().saveCustomVoiceType(settings.getUserId(), name, pitch, rate, smooth, mode, quality);
        view.loadVoiceTypes();
        view.onSaved();
    }
}
