package io.virtualapp.home.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.UserProtocolActivity;

import app.api.ApiUrlConfig;
import app.api.UserStore;

/**
 * <p>关于页面</p>
 */

public class AboutActivity extends VActivity {

    TextView qqText;
    private TextView privacyText;
    /**
     * Set to this activity in onCreate; the copy listener uses it to reach UserStore.
     */
    Context context;

    private void initViews() {
        TextView verView = (TextView) findViewById(R.id.version);
        // The version text is a fixed literal; only the test-build flag changes it.
        String verStr = ApiUrlConfig.isTestBuild ? "v2.0.2(测试版)" : "v2.0.2";
        verView.setText(verStr);
        copyrightText = (TextView) findViewById(R.id.copyright);
        copyrightText.setText("Example Studio");
        qqText = (TextView) findViewById(R.id.qqNum);
        // The number is appended to a fixed prefix; Java string concatenation turns a null value
        // into the text "null".
        String qq = UserStore.getInstance(this).getQq();
        qqText.setText("客服QQ:"+qq);
        protocolText = (TextView) findViewById(R.id.about_protocol);
        SpannableString spStr = new SpannableString("产品声明与用户使用协议");
        // The span covers the whole string from 0 to its length, so a tap anywhere on it opens
        // UserProtocolActivity with content_flag 0.
        spStr.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                              intent.putExtra("content_flag",0);
                              getActivity2().startActivity(intent);
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              ds.setUnderlineText(true);
                          }
                      }

                , 0,
                "产品声明与用户使用协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the whole string with #1a1a1a.
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 0, "产品声明与用户使用协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spStr);
        // A transparent highlight stops the tapped text from showing a coloured background flash.
        protocolText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would not open.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText = (TextView) findViewById(R.id.user_info_protect_tv);
        SpannableString s = new SpannableString("三小虎助手用户隐私保护说明");
        // Same pattern as the agreement link, but it opens UserProtocolActivity with content_flag
        // 1.
        s.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                              intent.putExtra("content_flag",1);
                              getActivity2().startActivity(intent);
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              ds.setUnderlineText(true);
                          }
                      }

                , 0,
                "三小虎助手用户隐私保护说明".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 0, "三小虎助手用户隐私保护说明".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(s);
        privacyText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindListeners() {
        findViewById(R.id.backIco).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        copyrightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );

        findViewById(R.id.bt_copy_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the number fresh from UserStore when tapped. The clipboard gets
                        // the bare number without the prefix shown in qqText.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", UserStore.getInstance(context).getQq()));
                        Toast.makeText(getContext(), "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_about);
        //for 版本号展示
        TextView verView = (TextView) findViewById(R.id.version);
        // The fixed version label, given the test suffix when ApiUrlConfig.isTestBuild is true.
        String verStr = ApiUrlConfig.isTestBuild ? "v2.0.2(测试版)" : "v2.0.2";
        verView.setText(verStr);
        copyrightText = (TextView) findViewById(R.id.copyright);
        copyrightText.setText("Example Studio");
        qqText = (TextView) findViewById(R.id.qqNum);
        String qq = UserStore.getInstance(this).getQq();
        qqText.setText("客服QQ:"+qq);
        protocolText = (TextView) findViewById(R.id.about_protocol);
        SpannableString spStr = new SpannableString("产品声明与用户使用协议");
        // Whole-string span: a tap opens UserProtocolActivity with content_flag 0 and draws the
        // text underlined.
        spStr.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                              intent.putExtra("content_flag",0);
                              getActivity2().startActivity(intent);
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              ds.setUnderlineText(true);
                          }
                      }

                , 0,
                "产品声明与用户使用协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 0, "产品声明与用户使用协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spStr);
        protocolText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the TextView pass taps to the span above.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText = (TextView) findViewById(R.id.user_info_protect_tv);
        SpannableString s = new SpannableString("三小虎助手用户隐私保护说明");
        // Whole-string span: a tap opens UserProtocolActivity with content_flag 1 and draws the
        // text underlined.
        s.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                              intent.putExtra("content_flag",1);
                              getActivity2().startActivity(intent);
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              ds.setUnderlineText(true);
                          }
                      }

                , 0,
                "三小虎助手用户隐私保护说明".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 0, "三小虎助手用户隐私保护说明".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(s);
        privacyText.setHighlightColor(Color.TRANSPARENT);
        // Needed for the privacy span to receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.backIco).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        copyrightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );

        findViewById(R.id.bt_copy_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the stored number as plain text under the clip label "Label",
                        // then confirms with a short toast.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", UserStore.getInstance(context).getQq()));
                        Toast.makeText(getContext(), "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Both are assigned in onCreate or initViews before any listener reads them.
     */
    TextView protocolText;
    TextView copyrightText;

}
