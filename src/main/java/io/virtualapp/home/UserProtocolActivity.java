package io.virtualapp.home;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.ProtocolCheckListener;
import app.api.ProtocolClickListener;

/**
 * Shows the user agreement (extra content_flag 0, also when the extra is missing) or the privacy
 * policy (content_flag 1). Agreeing needs the box ticked; it then marks the first-run intro done and
 * goes home (ProtocolClickListener).
 */
public class UserProtocolActivity extends VActivity {
    public Button agreeButton;
    public CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        TextView titleView = (TextView) findViewById(R.id.protocol_title);
        TextView contentView = (TextView) findViewById(R.id.protocol_content);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        agreeButton = (Button) findViewById(R.id.agree_button);
        if (getIntent().getIntExtra("content_flag", 0) == 1) {
            titleView.setText(R.string.privacy_policy_title);
            contentView.setText(R.string.privacy_policy_content);
        } else {
            titleView.setText(R.string.user_agreement_title);
            contentView.setText(R.string.user_agreement_content);
        }
        // The button starts in the grey ProtocolCheckListener gives an unticked box.
        agreeButton.setBackgroundColor(Color.rgb(168, 171, 173));
        agreeCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
        agreeButton.setOnClickListener(new ProtocolClickListener(this));
    }
}
