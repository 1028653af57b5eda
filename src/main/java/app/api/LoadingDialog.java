package app.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;

public final class LoadingDialog extends Dialog {

    private Context context;
    /**
     * Holds the dialog made by the latest show or showWithMessage call until it stops. Each call replaces it.
     */
    private static LoadingDialog instance = null;

    private LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    // the byte only selects this constructor, which applies the common_dialog style
    private LoadingDialog(Context context, byte styled) {

        super(context, R.style.common_dialog);
        this.context = context;
    }

    /**
     * A dialog showing message, which the caller keeps and shows or dismisses itself.
     */
    LoadingDialog(Context context, String message) {
        this(context, (byte) 0);
        View v = View.inflate(context, R.layout.gg_progressbar_loading, null);
        TextView msgView = (TextView) v.findViewById(R.id.msg);
        msgView.setText(message);
        setContentView(v);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Returns the dialog without displaying it, so the caller must call show(). The gravity is
     * written into the window's attributes object.
     */
    public static LoadingDialog show(Context context) {
        instance = new LoadingDialog(context, (byte) 0);
        instance.setContentView(R.layout.gg_progressbar_loading);
            WindowManager.LayoutParams lp=instance.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
        return instance;
    }

    public static LoadingDialog showWithMessage(Context context, String message) {
        instance = new LoadingDialog(context, (byte) 0);
        View v = View.inflate(context, R.layout.gg_progressbar_loading, null);
        TextView msgView = (TextView) v.findViewById(R.id.msg);
        msgView.setText(message);
        instance.setContentView(v);
        WindowManager.LayoutParams lp=instance.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        return instance;

    }



    /**
     * Looks the icon up on this dialog. The
     * spin is restarted on every focus change, both gained and lost.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

        ImageView imageView = (ImageView) findViewById(R.id.iv_progress_icon);
        if (imageView == null) {
            return;
        }
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
        imageView.startAnimation(hyperspaceJumpAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (instance == this) {
            instance = null;
        }
    }

}
