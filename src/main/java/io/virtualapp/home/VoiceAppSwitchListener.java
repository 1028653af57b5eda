package io.virtualapp.home;

import java.util.List;

import app.api.MenuItem;
import app.api.PreferenceStore;
import app.api.VoiceAppAdapter;

/**
 * The voice change switch of a cloned app on VoiceChangeActivity: on saves the app with the
 * page's voice type for the user, off removes it.
 */
public final class VoiceAppSwitchListener implements VoiceAppAdapter.OnAppSwitchListener {
    final VoiceChangeActivity activity;
    final List<MenuItem> items;

    public VoiceAppSwitchListener(VoiceChangeActivity activity, List<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSwitchChanged(int position, boolean isChecked) {
        // position indexes items, the same list the adapter was built from, so the two stay
        // aligned.
        MenuItem item = items.get(position);
        if (isChecked) {
            // Saves the app with the page's current voiceType, which onCreate loads from
            // PreferenceStore.
            PreferenceStore.getInstance().saveVoiceApp(activity.presenter.settings.getUserId(), item.title, item.tag, activity.voiceType);
        } else {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            String userId = activity.presenter.settings.getUserId();
            // Removes the row matching both package and user id, so other users' entries for the
            // same app are kept.
            preferenceStore.database.delete("tb_open_voice_app", "appPackage = ? and userId = ?", new String[]{item.tag, userId});
        }
    }
}
