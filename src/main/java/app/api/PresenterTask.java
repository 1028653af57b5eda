/*
 * When the feedback choice list arrives, builds a full-width dialog around it. The item list goes
 * into the adapter, and the submit button later reads it back from there. The submit button turns
 * the items into JSON and hands the text to FeedbackManager, which reports back through a
 * TypedCallback. The only state shared across calls is the activity taken from the presenter, used
 * both to build the dialog and to show toasts.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.FeedbackListInfo;

/**
 * The "missing app" feedback of the voice change screen: it shows the choices FeedbackService
 * fetched as a checklist (FeedbackAdapter) and sends them with FeedbackManager. Every choice goes
 * out with its content ("1", "0", or the name typed for "other") as one JSON array.
 */
public final class PresenterTask implements FeedbackListCallback {
    /**
     * The presenter's activity; onResult checks isFinishing on it before using it as the dialog's
     * context.
     */
    final Activity activity;

    public PresenterTask(VoiceChangePresenter presenter) {
        this.activity = presenter.activity;
    }

    /**
     * Called when the list could not be had; the link simply does nothing then.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onResult(FeedbackListInfo info) {
        // Nothing is shown when the activity is finishing, since a dialog needs a live activity
        // window; nothing is shown either when there is no list to fill the checklist.
        if (activity.isFinishing() || info == null || info.getList() == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_feedback_choice, null);
        dialog.setContentView(view);
        final FeedbackAdapter adapter = new FeedbackAdapter(activity);
        // The adapter holds this same list, and the submit handler reads adapter.items, so the
        // list shown is the one sent.
        adapter.items = info.getList();
        RecyclerView choiceList = (RecyclerView) view.findViewById(R.id.feedback_list);
        choiceList.setLayoutManager(new LinearLayoutManager(activity));
        choiceList.setAdapter(adapter);
        // The width and height are set on a copy of the window's current attributes and applied
        // only after show(), making the dialog full width and as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(layoutParams);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item becomes one object with id, name and content; two items give an array
                // of two such objects.
                JSONArray choices = new JSONArray();
                try {
                    for (FeedbackListInfo.FeedbackItem item : adapter.items) {
                        JSONObject choice = new JSONObject();
                        choice.put("id", item.getId());
                        choice.put("name", item.getName());
                        choice.put("content", item.getContent());
                        choices.put(choice);
                    }
                } catch (JSONException e) {
                    // If any put fails, nothing is sent and the dialog stays open.
                    return;
                }
                // The array goes out as text. On success the dialog closes; on error the message
                // is toasted and the dialog stays open, so the user can submit again.
                FeedbackManager.getInstance(activity).submitFeedback(new TypedCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(activity, "反馈成功，谢谢参与", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    }
                }, choices.toString());
            }
        });
    }
}
