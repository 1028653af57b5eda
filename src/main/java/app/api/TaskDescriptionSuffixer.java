/*
 * Appends " (n)" to a task description's label, where n is TaskLabelProvider.getIndex() plus one,
 * so index 0 turns label "Mail" into "Mail (1)"; a label already ending with that suffix is
 * returned unchanged, and null gives null.
 */
package app.api;

import android.annotation.TargetApi;
import android.app.ActivityManager;

@TargetApi(21)
public final class TaskDescriptionSuffixer implements TaskDescriptionTransformer {
    @Override
    public final ActivityManager.TaskDescription transform(ActivityManager.TaskDescription taskDescription) {
        if (taskDescription == null) {
            return null;
        }
        TaskLabelProvider.getInstance();
        StringBuilder stringBuilder = new StringBuilder(" (");
        String str = stringBuilder.append(TaskLabelProvider.getIndex() + 1).append(")").toString();
        String label = taskDescription.getLabel() != null ? taskDescription.getLabel() : "";
        if (!label.endsWith(str)) {
            return new ActivityManager.TaskDescription(label + str, taskDescription.getIcon(), taskDescription.getPrimaryColor());
        }
        return taskDescription;
    }
}
