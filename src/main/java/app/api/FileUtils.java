/*
 * Reads files and streams fully into byte arrays or strings, writes byte arrays to files with a
 * sync to storage, and copies one file into another. readBytes and readString close the stream
 * they are given in a finally block, so callers hand that stream over. copyStream leaves closing
 * to copyFile. Text reading decodes with the platform default charset and joins lines without
 * their line breaks. copyFile reports failure only through its boolean result, while
 * readFile(File) and writeBytes let IOException reach the caller.
 */
package app.api;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[4096];
            int read;
            // The loop ends when read returns -1 at end of stream; each chunk of up to 4096 bytes
            // is appended in order.
            while ((read = inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(inputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    private static String readString(InputStream inputStream) throws IOException {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            // Closing the reader also closes the wrapped stream. The second close covers the case
            // where building the reader threw and reader is still null.
            closeQuietly(reader);
            closeQuietly(inputStream);
        }
        return stringBuilder.toString();
    }

    private static void overwriteBytes(byte[] dataBytes, File file) throws IOException {
        writeBytes(dataBytes, file, false);
    }

    private static void appendBytes(byte[] dataBytes, File file) throws IOException {
        writeBytes(dataBytes, file, true);
    }

    public static String readFile(File file) throws IOException {
        // If the file is missing, the FileInputStream constructor throws FileNotFoundException
        // before any stream exists, so nothing is left open.
        return readString(new FileInputStream(file));
    }

    /**
     * The text of the file name in the directory dir, or "" when it cannot be read.
     */
    public static String readFile(String dir, String name) {
        try {
            return readFile(new File(dir, name));
        } catch (IOException e) {
            return "";
        }
    }

    private static byte[] readFileBytes(File file) throws IOException {
        // A null or missing file yields null instead of an exception; other read errors still
        // propagate.
        return (file != null && file.exists()) ? readBytes(new FileInputStream(file)) : null;
    }

    private static void writeBytes(byte[] dataBytes, File file, boolean append) throws IOException {
        // Null or empty data and a null file are rejected with a message-less IOException before
        // the file is touched.
        if (dataBytes == null || dataBytes.length <= 0) {
            throw new IOException();
        } else if (file == null) {
            throw new IOException();
        }

        // Parent directories are created only when the target does not exist yet.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream out = null;
        try {
            // append false truncates an existing file; true adds the bytes at its end.
            out = new FileOutputStream(file, append);
            out.write(dataBytes);
            // flush pushes buffered bytes to the descriptor, and sync then forces them to the
            // storage device before the stream is closed.
            out.flush();
            out.getFD().sync();
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyFile(File from, File dest) {
        boolean isSuccess = false;
        // A missing source returns false without creating or truncating dest; otherwise opening
        // dest truncates any existing content.
        if (from.exists()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(from);
                fos = new FileOutputStream(dest);
                isSuccess = copyStream(fis, fos);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                closeQuietly(fis);
                closeQuietly(fos);
            }
        }
        return isSuccess;
    }

    /**
     * Returns true only if every chunk was written and flushed. Neither stream is closed here,
     * since copyFile owns both.
     */
    private static boolean copyStream(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Accepts null, and an IOException from close is swallowed so cleanup in finally blocks cannot
     * replace an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.getMessage();
        }
    }
}
