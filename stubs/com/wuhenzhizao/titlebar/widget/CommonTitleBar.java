// Stand-in for TitleBar's CommonTitleBar (com.wuhenzhizao.titlebar.widget.CommonTitleBar; listener names
// are obfuscated, kept as the app calls them): a back button at the left and a centred title.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Unlike the library's bar, which builds its buttons and title from XML attributes, this stub
 * ignores attrs and always shows a "<" back text and a centred title; tapping the back text
 * reports action 2.
 */
public class CommonTitleBar extends RelativeLayout {
    /** Action reported when the left button is tapped. */
    private static final int ACTION_LEFT_BUTTON = 2;

    /** Listener for taps on the bar's buttons. */
    public interface b {
        void a(int action);
    }

    private final TextView centerTextView;
    private b listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        TextView left = new TextView(context);
        left.setText("<");
        left.setTextSize(20);
        left.setGravity(Gravity.CENTER);
        left.setPadding(pad, 0, pad, 0);
        left.setContentDescription("back");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(ACTION_LEFT_BUTTON);
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);

        centerTextView = new TextView(context);
        centerTextView.setTextSize(18);
        centerTextView.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public void setListener(b listener) {
        this.listener = listener;
    }
}
