/*
 * Appends tagged lines to the single file set by configure, and every method is synchronized on
 * the class. log and logThrowable each put one entry in a list for writeLines. writeLines prefixes
 * the tag, creates the directory and file when missing, and appends the line. When the file would
 * grow past 50 KB, it overwrites the file with this one line instead. Nothing is written until
 * configure sets a non-empty name and tag, and all I/O errors are discarded.
 */
package app.api;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志类，单个log文件超过50k后会被重新写入
 */
public final class Logger {

    /**
     * 当前log存储目录
     */
    private static String logDir = "";

    /**
     * 当前log文件文件名
     */
    private static String fileName = "";

    /**
     * 日志开头的标签信息
     */
    private static String tag = "";

    /**
     * 写入一条日志
     *
     * @param message .
     */
    public static synchronized void log(String message) {
        List<String> messages = new ArrayList<String>();
        messages.add(message);
        writeLines(messages);
    }

    /**
     * 配置Logger
     *
     * @param path log文档的存储路径
     * @param name log文件的名称
     * @param t    添加到log行首的标签信息
     */
    public static synchronized void configure(String path, String name, String t) {
        logDir = path;
        fileName = name;
        tag = t;
    }

    /**
     * 写入异常堆栈
     *
     * @param t .
     */
    public static synchronized void logThrowable(Throwable t) {
        List<String> messages = new ArrayList<String>();
        // A null throwable logs an empty entry instead of failing.
        String stackTrace = "";
        if (t != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            t.printStackTrace(printWriter);
            stackTrace = writer.toString();
        }
        messages.add(stackTrace);
        writeLines(messages);
    }

    /**
     * 将log写入到文件中
     *
     * @param messages .
     */
    private static synchronized void writeLines(List<String> messages) {
        // Empty name or tag makes every write a no-op.
        if (StringUtil.isEmpty(fileName) || StringUtil.isEmpty(tag)) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(tag);
        for (String message : messages) {
            // Tag T and message m give the line "T, m" followed by a newline.
            buffer.append(", " + message);
        }
        buffer.append("\n");
        try {
            File path = new File(logDir);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(logDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter writer;
            // A 51,000-byte file plus a 300-character line exceeds 51,200, so the file restarts
            // with this line alone; buffer.length() counts characters, not bytes.
            if (file.length() + buffer.length() <= 1024 * 50) {
                writer = new FileWriter(file, true);
            } else {
                writer = new FileWriter(file);
            }
            try {
                writer.write(buffer.toString());
                writer.flush();
            } finally {
                // Closing in finally releases the handle even when the write throws.
                writer.close();
            }
        } catch (Exception ignored) {
        }
    }
}
