/*
 * Provides small stream and file helpers: quiet closing, copying, whole-file reads into bytes or
 * text, and synced writes. The read helpers close the stream they are given or open, so a stream
 * must not be reused after being passed in. copyStream leaves both of its streams open, and
 * copyFile closes the ones it opens.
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

public class IoUtils2 {

    private static final String TAG = IoUtils2.class.getSimpleName();

    private IoUtils2() {
    }

    /**
     * Null is ignored and close failures are swallowed, so this can sit in finally blocks without
     * hiding an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

    private static boolean copyStream(InputStream in, OutputStream out) {
        try {
            byte[] buff = new byte[1024 * 4];
            int len;
            // The loop stops on a read of zero or fewer bytes. Any failure returns false instead
            // of throwing, and both streams stay open for the caller to close.
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            out.flush();
            return true;
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    private static boolean copyFile(File srcFile, File destFile) {
        // A missing source returns false without creating the destination; an existing destination
        // is overwritten.
        if (srcFile.exists()) {
            boolean r = false;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(destFile);
                r = copyStream(in, out);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
            return r;
        }
        return false;
    }

    public static byte[] readFileBytes(File file) throws IOException {
        // A missing file gives null, not an empty array, while an existing empty file gives an
        // empty array.
        if (!file.exists()) {
            return null;
        }

        InputStream stream = new FileInputStream(file);
        byte[] bytes = readStreamBytes(stream);
        return bytes;
    }

    private static byte[] readStreamBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024 * 4];
            int len;
            while ((len = stream.read(buff)) > 0) {
                buffer.write(buff, 0, len);
            }
        } finally {
            // The caller's stream is closed here even on success, so it cannot be read again
            // afterwards.
            closeQuietly(stream);
        }
        return buffer.toByteArray();
    }

    public static String readFileText(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        String text = readStreamText(stream);
        return text;
    }

    private static String readStreamText(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and lines are appended with no separator, so a
                // file holding "a", newline, "b" comes back as "ab".
                builder.append(line);
            }
        } finally {
            closeQuietly(reader);
            closeQuietly(stream);
        }
        return builder.toString();
    }

    private static void writeBytes(byte[] data, File dst, boolean append) throws IOException {
        // Null or empty data and a null target are rejected with IOException before any file is
        // touched.
        if (data == null || data.length <= 0) {
            throw new IOException();
        }

        if (dst == null) {
            throw new IOException();
        }

        if (!dst.exists()) {
            // Missing parent directories are created first; if they cannot be made, opening the
            // stream below throws.
            dst.getParentFile().mkdirs();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(dst, append);
            outputStream.write(data);
            outputStream.flush();
            // Asks the OS to push the written bytes to the storage device before returning, beyond
            // what flush alone does.
            outputStream.getFD().sync();
        } finally {
            closeQuietly(outputStream);
        }
    }

    private static void appendBytes(byte[] data, File dst) throws IOException {
        // append=true adds to the end of an existing file, while overwriteBytes passes false to
        // truncate it first.
        writeBytes(data, dst, true);
    }

    private static void overwriteBytes(byte[] data, File dst) throws IOException {
        writeBytes(data, dst, false);
    }

}
