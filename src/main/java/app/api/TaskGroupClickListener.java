/*
 * Click handler for a task group. It replaces the activity's kill queue with every item in this
 * group, shows the clearing tips layout and sends message 1 to the activity's handler.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.activities.TaskManageActivity;

import java.util.List;

public final class TaskGroupClickListener implements View.OnClickListener {
    private final TaskManageActivity.TaskAdapter holder;
    private final ItemGroup group;

    public TaskGroupClickListener(TaskManageActivity.TaskAdapter holder, ItemGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        // Clearing first leaves the queue holding only this group's items, with nothing left over
        // from an earlier click.
        TaskManageActivity.getKillQueue(this.holder.activity).clear();
        List<ItemData> groupItems = this.group.items;
        int count = groupItems.size();

        for (int i = 0; i < count; ++i) {
            TaskManageActivity.getKillQueue(this.holder.activity).add(groupItems.get(i));
        }

        TaskManageActivity.getClearingTipsLayout(this.holder.activity).setVisibility(View.VISIBLE);
        TaskManageActivity.getHandler(this.holder.activity).sendEmptyMessage(1);
    }
}
