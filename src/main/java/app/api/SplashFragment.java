/*
 * Builds one splash page whose index comes from the arguments that newInstance writes and onAttach
 * reads. Only page 0 shows the guide image and wires the start controls. The protocol text ends in
 * an orange, underlined link to UserProtocolActivity, and a checkbox swaps the start button image.
 * The start button, when the checkbox is ticked, marks the splash tag done, opens the home screen
 * and finishes the activity. The presenter lives on BaseFragment and must be a SelectAppPresenter.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.UserProtocolActivity;

import jonathanfinerty.once.Once;

public class SplashFragment extends BaseFragment {
    private static final String KEY_SPLASH_POSITION = "key_splash_position";
    private static final String TAG = SplashFragment.class.getSimpleName();
    private int splashPosition;
    private TextView tipView;
    private TextView descView;
    ImageView startButton;
    CheckBox protocolCheckBox;
    LinearLayout startLayout;
    TextView protocolTextView;
    Context context;

    /**
     * Use this factory rather than the bare constructor. onAttach calls getArguments().getInt, and
     * getArguments() is null without this Bundle, so onAttach would throw NullPointerException.
     */
    public static SplashFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(KEY_SPLASH_POSITION, position);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the four start views, forces the button enabled and the layout visible, then styles
     * the link and attaches listeners. A missing id makes findViewById return null, and the next
     * call on it throws NullPointerException.
     */
    private void bindViews(View root) {
        startButton = (ImageView) root.findViewById(R.id.startBtn);
        protocolCheckBox = (CheckBox) root.findViewById(R.id.checkbox_protocol);
        startLayout = (LinearLayout) root.findViewById(R.id.start_layout);
        protocolTextView = (TextView)root.findViewById(R.id.tv_agree_protrocol);
        startButton.setEnabled(true);
        startLayout.setVisibility(View.VISIBLE);
        String protocolText = getResources().getString(R.string.agreeProtocol);
        SpannableString spannable = new SpannableString(protocolText);
        // the link covers everything after the leading "我已阅读并同意"
        int startIndex = "我已阅读并同意".length();
        int endIndex = protocolText.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                intent.putExtra("content_flag", 0);
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span over the same range colours the link text orange.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTextView.setText(spannable);
        protocolTextView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
        // does not respond.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the agreement gate. Only a ticked checkbox lets the user through: the
                // Once tag is marked done first, then the home screen opens and finishActivity
                // closes the host.
                if(protocolCheckBox.isChecked()){
                    Once.markDone("Should show splash");
                    HomeActivity.goHome(getContext());
                    finishActivity();
                }else{
                    Toast.makeText(context,"请选择同意",Toast.LENGTH_SHORT).show();
                }

            }
        });
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the image changes with the checkbox. The button stays enabled, so the click
                // handler above performs the actual check.
                if(!isChecked){
                    startButton.setImageResource(R.drawable.start_disable);
                }else{
                    startButton.setImageResource(R.drawable.now_start);
                }
            }
        });

    }

    private void setPresenter(SelectAppContract.SelectAppPresenter presenter) {
        super.presenter = presenter;
    }

    /**
     * Applies the same protocol link styling as bindViews. protocolTextView must already be bound,
     * which happens only for page 0.
     */
    private void getPresenter() {
        String protocolText = getResources().getString(R.string.agreeProtocol);
        SpannableString spannable = new SpannableString(protocolText);
        // the link covers everything after the leading "我已阅读并同意"
        int startIndex = "我已阅读并同意".length();
        int endIndex = protocolText.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                intent.putExtra("content_flag", 0);
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTextView.setText(spannable);
        protocolTextView.setHighlightColor(Color.TRANSPARENT);
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Attaches the same start button and checkbox listeners as bindViews, replacing any set
     * earlier. startButton and protocolCheckBox must already be bound.
     */
    private void getAppComponent() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(protocolCheckBox.isChecked()){
                    Once.markDone("Should show splash");
                    HomeActivity.goHome(getContext());
                    finishActivity();
                }else{
                    Toast.makeText(context,"请选择同意",Toast.LENGTH_SHORT).show();
                }

            }
        });
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    startButton.setImageResource(R.drawable.start_disable);
                }else{
                    startButton.setImageResource(R.drawable.now_start);
                }
            }
        });
    }

    @Override
    public final void setPresenter(Callback object) {
        super.presenter = (SelectAppContract.SelectAppPresenter)object;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        splashPosition = getArguments().getInt(KEY_SPLASH_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With a null parent, the root view's layout_* attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_splash_app, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.iv_guide);
        // Any index other than 0 returns the layout as inflated. startButton, protocolCheckBox and
        // the other view fields then stay null.
        if(splashPosition==0){
            imageView.setImageResource(R.drawable.guide2);
            bindViews(view);

        }
        return view;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();

    }

}
