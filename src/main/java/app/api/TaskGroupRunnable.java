/*
 * Refreshes the activity's process list through ProcessListHelper. It then rebuilds
 * activity.groups so each distinct appName gets one ItemGroup holding its processes, with groups
 * in first-seen order.
 */
package app.api;

import io.virtualapp.home.activities.TaskManageActivity;

import java.util.ArrayList;

public final class TaskGroupRunnable implements Runnable {
    private final TaskManageActivity activity;

    public TaskGroupRunnable(TaskManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProcessListHelper.fillProcessList(this.activity, this.activity.activityManager, this.activity.processes);
        // Groups are cleared before regrouping so that a rerun does not append to the previous
        // result.
        this.activity.groups.clear();
        int processCount = this.activity.processes.size();
        if (processCount > 0) {
            // group the processes by their app name
            for (int i = 0; i < processCount; ++i) {
                String appName = this.activity.processes.get(i).appName;
                boolean found = false;
                int groupCount = this.activity.groups.size();
                // Linear search by title. For processes named A, B, A this yields group A holding
                // the first and third process and group B holding the second.
                for (int j = 0; j < groupCount; ++j) {
                    if (this.activity.groups.get(j).title.equals(appName)) {
                        this.activity.groups.get(j).items.add(this.activity.processes.get(i));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ArrayList list = new ArrayList<>();
                    list.add(this.activity.processes.get(i));
                    ItemGroup group = new ItemGroup(appName, list);
                    this.activity.groups.add(group);
                }
            }

        }
    }

}
