/*
 * Deletes old log files from one directory. It sorts the names, sets aside today's yyyyMMdd.log,
 * wraps the newest remaining file's text as JSON and passes it to the LogValidator. When
 * validation fails that newest file is kept, and otherwise it is deleted with all earlier files.
 * Cleaning runs on the caller's thread or on a new thread through LogCleanTask, and it is
 * synchronized on the cleaner.
 */
package app.api;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志清理实现类
 */
public final class LogCleaner {

    /**
     * 日志目录
     */
    private File logDir = null;

    private LogValidator validator = null;

    /**
     * 初始化
     *
     * @param directory log documents' directory
     * @param v         {@linkplain LogValidator}
     */
    public LogCleaner(String directory, LogValidator v) {
        logDir = new File(directory);
        validator = v;
    }

    /**
     * Builds {"type":"id","error":text}; if building throws, an empty string is returned.
     */
    private static String buildErrorJson(String identification) {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("type", "id");
            object.put("error", identification);
            result = object.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 清理log文件夹中的无用log文件
     *
     * @throws JSONException .
     */
    private static void cleanOldLogs(LogCleaner cleaner) throws JSONException {
        cleaner.cleanLogFiles();
    }

    /**
     * 异步清理log文件
     */
    private void startCleanAsync() {
        new Thread(new LogCleanTask(this)).start();
    }

    /**
     * 清理log文件夹中的无用log文件
     *
     * @throws JSONException .
     */
    synchronized final void cleanLogFiles() throws JSONException {
        // The directory must be non-empty, so the later get(size - 1) always has an element.
        if (logDir != null && logDir.exists() && logDir.isDirectory() && logDir.list().length != 0) {
            List<String> files = new ArrayList<String>();
            String[] logs = logDir.list();
            Collections.addAll(files, logs);
            // Lexicographic order, so yyyyMMdd.log names put the newest day last.
            Collections.sort(files);
            String lastSaved = files.get(files.size() - 1);
            int count = files.size();
            Date date = Calendar.getInstance().getTime();
            String today = new SimpleDateFormat("yyyyMMdd").format(date) + ".log";
            if (lastSaved.equals(today)) { // keep today's log
                // With files a, b and today's file, lastSaved becomes b and count becomes 2; a
                // lone today's file returns here.
                if (files.size() < 2) {
                    return;
                }
                lastSaved = files.get(files.size() - 2);
                count -= 1;
            }
            String json = buildErrorJson(FileUtils.readFile(logDir.getAbsolutePath(), lastSaved));
            // A pass leaves count unchanged, so in the example both a and b are deleted; a failure
            // keeps b and deletes only a.
            if (!validator.validate(json)) {
                count -= 1;
            }
            // Deletes the first count sorted names; the results of delete() are ignored.
            for (int i = 0; i < count; i++) {
                String name = files.get(i);
                File file = new File(logDir, name);
                file.delete();
            }
        }
    }
}
