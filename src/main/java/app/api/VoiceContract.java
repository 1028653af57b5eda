/*
 * Declares the voice screen contract; the view can stop recording, restart the engine and load
 * voices, and is typed to the concrete VoicePresenter rather than this Presenter interface.
 */
package app.api;

import android.content.Context;

import io.virtualapp.home.models.VoiceTypeInfo;

public final class VoiceContract {
    public interface View2 extends ActivityHost<VoicePresenter> {
        void stopRecord();

        void restartVoiceEngine();

        void loadVoices();

    }

    public interface Presenter extends Callback {
        void initVoiceEngine(final Context context) ;
        void switchVoiceType(VoiceTypeInfo info);

        void applyVoiceSetting(NamedValue setting);

        String getToken();

    }
}
