package app.api;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The answer of the "save voice" name dialog: saves the slider values it was made with as a
 * preset under the name typed.
 */
public final class SaveVoiceTypeAction implements DialogInputCallback {
    final VoiceTypePresenter presenter;
    final int pitch;
    final int rate;
    final int smooth;
    final int mode;
    final int quality;

    public SaveVoiceTypeAction(VoiceTypePresenter presenter, int pitch, int rate, int smooth, int mode, int quality) {
        this.presenter = presenter;
        this.pitch = pitch;
        this.rate = rate;
        this.smooth = smooth;
        this.mode = mode;
        this.quality = quality;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSubmit(String name, Dialog dialog) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(presenter.activity, "请输入音效名称", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.saveVoiceType(name, pitch, rate, smooth, mode, quality);
        dialog.dismiss();
        Toast.makeText(presenter.activity, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
