/*
 * Supplies one guide page: a view inflated from voice_change_guid_next whose OK button forwards to
 * the GuideNextListener. It also returns the fixed anchor, fit position and offsets that the
 * GuidePage contract asks for.
 */
package app.api;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.virtualapp.R;

public final class GuideNextPage implements GuidePage {

    public interface GuideNextListener {

        void onNextClicked();
    }

    GuideNextListener listener;

    public GuideNextPage(GuideNextListener listener) {

        this.listener = listener;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with a null parent returns the layout root unattached, and layout_ attributes
        // on that root are not applied, so the caller decides how it is placed.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.voice_change_guid_next, null);
        rootView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.onNextClicked();
                }
            }
        });
        return rootView;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -10;
    }
}
