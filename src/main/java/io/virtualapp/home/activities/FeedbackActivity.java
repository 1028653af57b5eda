/*
 * Collects feedback text and an optional contact, sends them through LoginApiImpl.login as its
 * first and second arguments, and reports the reply in a dialog. submitFeedback rejects empty
 * feedback with a toast. Otherwise it reads "ret" from the JsonElement reply: 0 gives a thank-you
 * message, -1 shows the server's "msg", and any other code or a parse failure gives a generic
 * failure text. Both callbacks skip the dialog when isGone() is true. The dialog's confirm button
 * clears the feedback field.
 */
package io.virtualapp.home.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.ApiCallback;
import app.api.LoginApiImpl;
import com.google.gson.JsonElement;

public class FeedbackActivity extends VActivity {
    /**
     * Required input; it is emptied when the user confirms the result dialog.
     */
    EditText contentEdit;
    /**
     * Optional input, sent as typed even when it is empty.
     */
    EditText contactEdit;
    private TextView submitButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
          findViewById(R.id.backIco).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        contentEdit = findViewById(R.id.feedback_content);
        contactEdit = findViewById(R.id.feedback_contact);

        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.submitFeedback();
            }
        });
    }

    /**
     * Repeats the back-icon wiring from onCreate; the new listener replaces the old one.
     */
    private void bindBackButton() {
        findViewById(R.id.backIco).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    /**
     * Repeats the lookups and submit wiring from onCreate and needs setContentView to have run
     * first.
     */
    private void initViews() {
        contentEdit = findViewById(R.id.feedback_content);
        contactEdit = findViewById(R.id.feedback_contact);

        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        String content = contentEdit.getText().toString();
        // Only zero-length text is rejected; a field holding just spaces passes and is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "建议内容不能为空哦", Toast.LENGTH_SHORT).show();
        } else {
            String contactValue = contactEdit.getText().toString();
            // A new API object is built for each submission, with this activity passed in.
            LoginApiImpl api = new LoginApiImpl(this);
            api.login(content, contactValue, new ApiCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data) {
                    // When isGone() reports true the reply is dropped and no dialog is built.
                    if (!isGone()) {
                        StringBuilder tipSb = new StringBuilder();
                        try {
                            // If data is not a JsonElement, or "ret" is missing (get returns
                            // null), the exception is caught below and the parse-failure message
                            // is shown.
                            JsonElement rootNode = (JsonElement) data;
                            // Example: {"ret":-1,"msg":"x"} shows x, {"ret":0} shows the thank-you
                            // text, and {"ret":2} shows the generic retry message.
                            int ret = rootNode.getAsJsonObject().get("ret").getAsInt();
                            if (ret == 0) {
                                tipSb.append("反馈成功，谢谢参与");
                            } else if (ret == -1) {
                                tipSb.append((rootNode.getAsJsonObject().get("msg")).getAsString());
                            } else {
                                tipSb.append("提交失败，请稍后重试");
                            }
                        } catch (Exception e) {
                            tipSb.append("提交失败，返回异常");
                        }
                        showDialog(tipSb.toString());

                    }

                }

                @Override
                public void onFailure() {
                    // Network or call failure gives the same retry text as an unknown "ret" code.
                    if (!isGone()) {
                        showDialog("提交失败，请稍后重试");
                    }
                }
            });

        }
    }

    /**
     * One dialog serves success and failure alike, so confirming it clears the feedback text in
     * either case.
     */
    private void showDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage(message);
        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                contentEdit.setText("");
            }
        });
        builder.show();
    }

    protected CommonTitleBar titleBar;

}
