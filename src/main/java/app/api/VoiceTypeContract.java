package app.api;

import java.util.List;

import io.virtualapp.home.models.VoiceTypeInfo;

/**
 * Contract of the voice settings screen (VoiceChangeSettingActivity) and VoiceTypePresenter.
 */
public final class VoiceTypeContract {
    public interface View2 extends ActivityHost<VoiceTypePresenter> {
        void showLoading();

        void showAddShortcutDialog();

        /**
         * Stops the audition before the voice changes.
         */
        void prepareSave();

        /**
         * Starts the audition again after a preset was saved.
         */
        void onSaved();

        /**
         * Builds the voice pages, the sliders and the mix grid from the stored settings.
         */
        void loadVoiceTypes();

        List<VoiceTypeInfo> getVoiceTypes();

        List<VoiceTypeAdapter2> getAdapterList();

        List<Tooltip> getMicList();
    }

    public interface Presenter extends Callback {
        void applyVoiceType(VoiceTypeInfo info);
    }
}
