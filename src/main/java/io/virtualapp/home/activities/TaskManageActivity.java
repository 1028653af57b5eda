/*
 * Shows running processes grouped by package, with memory usage, and lets the user kill one group
 * or every non-whitelisted group. onResume starts three things: an async load through
 * AccountFactory with TaskGroupRunnable, a background memory query, and a reload of the whitelist.
 * The load's success callback copies groups into visibleGroups for TaskAdapter. The memory query
 * reaches the views through the MSG_REFRESH_MEMORY handler message. Killing works as a queue:
 * killQueue is filled, then MSG_KILL_PROCESS steps on the main thread remove one entry at a time,
 * and each step reloads the list and memory 300 ms later before sending the next. The memory
 * string and progress fields are written on an executor thread and read on the main thread only
 * after the message is sent.
 */
package io.virtualapp.home.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.AccountFactory;
import app.api.CommonExecutor;
import app.api.FailureCallback;
import app.api.ItemData;
import app.api.ItemGroup;
import app.api.ProcessListHelper;
import app.api.ProcessRegistry;
import app.api.ResultCallback;
import app.api.TaskGroupClickListener;
import app.api.TaskGroupRunnable;
import app.api.WhiteAppStore;

/**
 * @description: 后台任务管理页面
 */
public class TaskManageActivity extends VActivity {

    /**
     * Message codes handled by handler: one step of the kill queue, and copying the computed
     * memory fields into the views.
     */
    private static final int MSG_KILL_PROCESS = 1;
    private static final int MSG_REFRESH_MEMORY = 2;

    public ActivityManager activityManager;

    /**
     * Flat process list filled by ProcessListHelper in the grouping methods, then bucketed by
     * package name into groups.
     */
    public List<ItemData> processes = new ArrayList<ItemData>();
    public List<ItemGroup> groups = new ArrayList<ItemGroup>();
    /**
     * 适配器数据
     */
    private List<ItemGroup> visibleGroups = new ArrayList<ItemGroup>();
    /**
     * Processes waiting to be killed. handler always takes index 0, so entries are killed in the
     * order they were added. Each clear-all or group kill clears the queue and refills it.
     */
    private List<ItemData> killQueue = new ArrayList<ItemData>();
    private TaskAdapter adapter;

    private String appMemory = "";//app使用内存
    private String otherMemory = "";//其他应用使用内存
    private String freeMemory = "";//剩余内存
    /**
     * Percentages of total RAM for the progress bar. progressMax stays 0 until the first query
     * that gets a process list, then becomes 100.
     */
    private int progressMax = 0;
    private int usedProgress = 0;
    private int cachedProgress = 0;
    /**
     * 白名单
     */
    private WhiteAppStore taskLoader;
    /**
     * Package names spared by clear-all; replaced from WhiteAppStore on every onResume.
     */
    private ArrayList<String> whitelist = new ArrayList<String>();

    private View settingButton;
    private View backButton;
    private View clearButton;

    private TextView selfMemoryText;
    private TextView otherAppMemoryText;
    private TextView lastMemoryText;
    private ProgressBar memoryProgressBar;
    private LinearLayout clearingTipsLayout;

    private View emptyView;
    private ListView listView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //杀进程
                case MSG_KILL_PROCESS:
                    // One kill step: removes the head of killQueue and kills it through
                    // ProcessRegistry by label and userId. After 300 ms the runnable reloads
                    // groups and memory, then either sends the next step or, when the queue is
                    // empty, hides the clearing tip. Example: three queued items give three steps
                    // about 300 ms apart, and only the last one hides the tip.
                    if (killQueue != null && killQueue.size() > 0) {
                        ItemData data = killQueue.get(0);
                        killQueue.remove(0);
                        StringBuilder sb = new StringBuilder("killing task ");
                        sb.append(", name: ").append(data.label.toString());
                        sb.append(" ,appname:").append(data.packageName.toString());
                        ProcessRegistry.get().killApplicationProcess(data.label.toString(), data.userId);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initActionBar();
                                showAddShortcutDialog();
                                if (killQueue != null && killQueue.size() > 0) {
                                    handler.sendEmptyMessage(MSG_KILL_PROCESS);
                                } else {
                                    clearingTipsLayout.setVisibility(View.GONE);
                                    if (visibleGroups.size() <= 0) {
                                        listView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }, 300);
                    } else {
                        // Reached when a step runs with nothing queued; it only hides the tip.
                        clearingTipsLayout.setVisibility(View.GONE);
                    }
                    break;
                //刷新内存
                case MSG_REFRESH_MEMORY:
                    updateMemoryViews();
                    break;
            }
        }
    };

    /**
     * Back closes the screen, the settings icon opens WhitelistSettingActivity, and the clear icon
     * queues every group not on the whitelist.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backIco:
                    finish();
                    break;
                case R.id.iv_setting:
                    open(WhitelistSettingActivity.class);
                    break;
                case R.id.iv_clear:
                    killNonWhitelistedApps();
                    break;
            }
        }
    };


    /**
     * Replaces the Chinese megabyte and gigabyte unit words with " MB" and " GB", e.g. "512兆字节"
     * becomes "512 MB". Any other string, including the empty initial values, is returned
     * unchanged.
     */
    private static String formatMemory(String mem) {
        if (mem.endsWith("兆字节")) {
            mem = mem.replace("兆字节", " MB");
        } else if (mem.endsWith("吉字节")) {
            mem = mem.replace("吉字节", " GB");
        }
        return mem;
    }

    /**
     * TaskAdapter reads only visibleGroups, so the list changes only here, when the freshly loaded
     * groups are copied over. The list is shown if any group exists; otherwise the empty view is
     * shown.
     */
    private ResultCallback success = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            visibleGroups.clear();
            visibleGroups.addAll(groups);
            adapter.notifyDataSetChanged();
            if (null != visibleGroups && visibleGroups.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Shows a short retry-later toast; visibleGroups is not touched, so the list keeps its
     * previous rows.
     */
    private FailureCallback failure = new FailureCallback() {
        @Override
        public void onFailure(Object e) {
            Toast.makeText(TaskManageActivity.this, "加载失败了，请稍后重试...", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 异步加载进程分组并刷新列表
     */
    private void initActionBar() {
        // Called from onResume and again 300 ms after every kill step; results arrive through the
        // success or failure callback.
        AccountFactory.getInstance()
                .load(new TaskGroupRunnable(this))
                .then(success)
                .error(failure);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Views are bound first: the adapter is created and attached there, and later callbacks
        // write to these views.
        getAccountManager();
        // Used by both process grouping and queryMemoryInfo; it is set here, before onResume first
        // runs them.
        activityManager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        taskLoader = new WhiteAppStore(this);
    }


    /**
     * Refills processes through ProcessListHelper and rebuilds groups by packageName in first-seen
     * order, using a linear search over existing groups. Example: processes from packages A, B, A
     * give group A with the first and third process, and group B with the second.
     */
    private void getLoadingDialog() {
        ProcessListHelper.fillProcessList(this, activityManager, processes);
        groups.clear();
        int size = processes.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String group = processes.get(i).packageName;
                int groupSize = groups.size();
                boolean groupExists = false;
                for (int j = 0; j < groupSize; j++) {
                    if (groups.get(j).title.equals(group)) {
                        groups.get(j).items.add(processes.get(i));
                        groupExists = true;
                        break;
                    }
                }
                if (!groupExists) {
                    ArrayList<ItemData> task = new ArrayList<>();
                    task.add(processes.get(i));
                    ItemGroup group1 = new ItemGroup(group, task);
                    groups.add(group1);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Drops pending kill steps, memory refreshes and the delayed 300 ms runnables, so none of
        // them touch views after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up processes that changed while the screen was away.
        // Reading the whitelist here means edits made in WhitelistSettingActivity apply on return.
        initActionBar();
        showAddShortcutDialog();
        whitelist = taskLoader.getWhiteApps();
    }

    /**
     * 展示内存信息
     */
    private void showAddShortcutDialog() {
        // The query runs on an executor thread. The refresh message is sent only while isGone()
        // reports false.
        CommonExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                queryMemoryInfo();
                // 这里处于异步线程
                if (!isGone()) {
                    handler.sendEmptyMessage(MSG_REFRESH_MEMORY);
                }
            }
        });
    }


    /**
     * Free memory comes from availMem, and used memory is totalMem minus availMem. The private
     * dirty memory of each process from getRunningAppProcesses is summed in kilobytes, hence the *
     * 1024 to get bytes. Other memory is used minus that sum. Example: total 4096 MB, free 2048 MB
     * and a sum of 400 MB give other 1648 MB, usedProgress 9 (9.77 truncated) and cachedProgress
     * 40.
     */
    private void queryMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        freeMemory = Formatter.formatFileSize(TaskManageActivity.this, mi.availMem);
        long totalUsedMemory = mi.totalMem - mi.availMem;
        List<ActivityManager.RunningAppProcessInfo> infos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        int size;
        infos = activityManager.getRunningAppProcesses();
        // When the process list is null, only freeMemory is updated; the app, other and progress
        // fields keep their previous values.
        if (null != infos) {
            size = infos.size();
            int[] pids = new int[size];
            for (int i = 0; i < size; i++) {
                pids[i] = infos.get(i).pid;
            }
            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
            long appMemory1 = 0;
            for (Debug.MemoryInfo info : memoryInfos) {
                appMemory1 += info.getTotalPrivateDirty() * 1024;
            }
            appMemory = Formatter.formatFileSize(TaskManageActivity.this, appMemory1);
            //总内存 - 剩余内存 - app使用内存 = 其他应用使用内存
            long otherAppMemory = totalUsedMemory - appMemory1;
            otherMemory = Formatter.formatFileSize(TaskManageActivity.this, otherAppMemory);
            progressMax = 100;
            usedProgress = (int) ((appMemory1 * 1.0D / mi.totalMem) * 100);
            cachedProgress = (int) ((otherAppMemory * 1.0D / mi.totalMem) * 100);
        }
    }

    /**
     * Main-thread half of the memory refresh. It shows the values queryMemoryInfo wrote: the
     * primary progress is the summed app share and the secondary progress is the other-memory
     * share.
     */
    private void updateMemoryViews() {
        selfMemoryText.setText(formatMemory(appMemory));
        otherAppMemoryText.setText(formatMemory(otherMemory));
        lastMemoryText.setText(formatMemory(freeMemory));
        memoryProgressBar.setMax(progressMax);
        memoryProgressBar.setProgress(usedProgress);
        memoryProgressBar.setSecondaryProgress(cachedProgress);
    }

    /**
     * A group is spared when its title exactly equals a whitelist entry; every process of every
     * other group is queued. Example: groups A, B and C with whitelist [B] queue all processes of
     * A and C.
     */
    private void killNonWhitelistedApps() {
        if (groups != null && groups.size() > 0) {
            killQueue.clear();
            int groupsSize = groups.size();
            for (int i = 0; i < groupsSize; i++) {
                ItemGroup group = groups.get(i);
                int whiteSize = whitelist.size();
                boolean isWhiteProcess = false;
                for (int j = 0; j < whiteSize; j++) {
                    if (whitelist.get(j).equals(group.title)) {
                        isWhiteProcess = true;
                        break;
                    }
                }
                if (!isWhiteProcess) {
                    List<ItemData> items = group.items;
                    int itemSize = items.size();
                    for (int k = 0; k < itemSize; k++) {
                        killQueue.add(items.get(k));
                    }
                }
            }
            // An empty queue after filtering means every running group is whitelisted. Otherwise
            // the tip is shown and the first kill step is sent.
            if (killQueue.size() <= 0) {
                Toast.makeText(TaskManageActivity.this, "没有非白名单的应用正在运行", Toast.LENGTH_LONG).show();
            } else {
                clearingTipsLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(MSG_KILL_PROCESS);
            }
        } else {
            // No groups are loaded, so nothing is queued.
            Toast.makeText(TaskManageActivity.this, "没有正在运行的应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取当前进程并按应用分组
     */
    private void regroupProcesses() {
        // Same steps as getLoadingDialog: refill processes, then bucket them by packageName in
        // first-seen order.
        ProcessListHelper.fillProcessList(this, activityManager, processes);
        groups.clear();
        int size = processes.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String group = processes.get(i).packageName;
                int groupSize = groups.size();
                boolean groupExists = false;
                for (int j = 0; j < groupSize; j++) {
                    if (groups.get(j).title.equals(group)) {
                        groups.get(j).items.add(processes.get(i));
                        groupExists = true;
                        break;
                    }
                }
                if (!groupExists) {
                    ArrayList<ItemData> task = new ArrayList<>();
                    task.add(processes.get(i));
                    ItemGroup group1 = new ItemGroup(group, task);
                    groups.add(group1);
                }
            }
        }
    }


    private void getAccountManager() {
        backButton = findViewById(R.id.backIco);
        backButton.setOnClickListener(clickListener);
        settingButton = findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(clickListener);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(clickListener);
        clearingTipsLayout = (LinearLayout) findViewById(R.id.ll_clearing_all_tips);
        memoryProgressBar = (ProgressBar) findViewById(R.id.pb_memory);

        selfMemoryText = (TextView) findViewById(R.id.tv_our_self_memory);
        otherAppMemoryText = (TextView) findViewById(R.id.tv_others_app_memory);
        lastMemoryText = (TextView) findViewById(R.id.tv_last_memory);
        emptyView = findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list);
        // The adapter is created here, over visibleGroups, so it exists before the first load
        // callback calls notifyDataSetChanged.
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The queue, tip and handler of a kill, for TaskGroupClickListener.
     */
    public static List<ItemData> getKillQueue(TaskManageActivity activity) {
        return activity.killQueue;
    }

    public static LinearLayout getClearingTipsLayout(TaskManageActivity activity) {
        return activity.clearingTipsLayout;
    }

    public static Handler getHandler(TaskManageActivity activity) {
        return activity.handler;
    }

    /**
     * One row per ItemGroup in visibleGroups. Each row's button gets a TaskGroupClickListener
     * built with this adapter and that group.
     */
    public final class TaskAdapter extends BaseAdapter {
        public final TaskManageActivity activity = TaskManageActivity.this;

        TaskAdapter() {}

        @Override
        public int getCount() {
            return visibleGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        private ItemGroup getGroup(int position) {
            return visibleGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskViewHolder holder;
            // Recycles rows: a holder is inflated only when ListView has no view to reuse, and it
            // is kept in the view's tag for later calls.
            if (convertView == null) {
                holder = new TaskViewHolder(TaskManageActivity.this, parent);
                convertView = holder.rootView;
                convertView.setTag(holder);
            } else {
                holder = (TaskViewHolder) convertView.getTag();
            }
            ItemGroup group = getGroup(position);
            holder.buttonView.setText(R.string.task_manage_uninstall);
            holder.nameView.setText(group.title);
            // Every group is created holding one item before any more are added, so index 0 always
            // exists.
            holder.iconView.setImageDrawable(group.items.get(0).icon);
            holder.memoryView.setVisibility(View.GONE);
            holder.buttonView.setOnClickListener(new TaskGroupClickListener(this, group));
            return convertView;
        }

        /**
         * Replaces whatever was queued with this group's processes and starts the kill loop. A
         * kill loop already running continues on the new queue.
         */
        private void killGroup(ItemGroup group) {
            killQueue.clear();
            List<ItemData> items = group.items;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                killQueue.add(items.get(i));
            }
            clearingTipsLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(MSG_KILL_PROCESS);
        }

    }

    /**
     * Inflates item_task_manage with attachToRoot false, because ListView attaches the returned
     * row itself. It caches the four child views so getView does not repeat the lookups.
     */
    static final class TaskViewHolder {
        View rootView;
        ImageView iconView;
        TextView nameView;
        TextView memoryView;
        TextView buttonView;

        TaskViewHolder(Context context, ViewGroup parent) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_task_manage, parent, false);
            iconView = (ImageView) rootView.findViewById(R.id.item_app_icon);
            nameView = (TextView) rootView.findViewById(R.id.item_app_name);
            memoryView = (TextView) rootView.findViewById(R.id.item_app_memory);
            buttonView = (TextView) rootView.findViewById(R.id.item_app_button);
        }

    }




}
