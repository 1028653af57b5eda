/*
 * Brings HomeActivity's task to the front, or starts HomeActivity in a new task when none is
 * found. It then finishes itself, so it never shows UI of its own.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.List;

public class BackHomeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager service = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName selfCom = new ComponentName(this, HomeActivity.class);
        boolean flag = false;
        // Bring an existing home task to the front if there is one
        List<ActivityManager.RunningTaskInfo> tasks = service.getRunningTasks(Integer.MAX_VALUE);
        // A task matches when HomeActivity is its base or its top activity, and the first match
        // wins. getRunningTasks is deprecated and, since Android 5.0, returns only the caller's
        // own tasks. moveTaskToFront needs the REORDER_TASKS permission.
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && task.baseActivity.equals(selfCom)) {
                flag = true;
                service.moveTaskToFront(task.id, 0);
                break;
            }
            if (task.topActivity != null && task.topActivity.equals(selfCom)) {
                flag = true;
                service.moveTaskToFront(task.id, 0);
                break;
            }
        }
        // NEW_TASK allows the start from this activity. REORDER_TO_FRONT reuses a running
        // HomeActivity instead of stacking another one.
        if (!flag) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }
}
