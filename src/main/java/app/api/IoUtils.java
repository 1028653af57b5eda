/*
 * Helpers that read text or bytes from streams and files. The file and stream byte readers pass
 * IOException on to the caller. The text reader and closeQuietly ignore it.
 */
package app.api;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public final class IoUtils {
    private static String readLinesAsString(InputStream stream) {
        // Lines are appended without separators, so "a\nb" becomes "ab". A read error stops
        // reading and returns the text gathered so far. The stream is closed in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream)); StringBuilder builder = new StringBuilder(); String line;
        try { while ((line = reader.readLine()) != null) { builder.append(line); } } catch (IOException ignored) { }
        finally { try { stream.close(); } catch (IOException ignored) { } } return builder.toString();
    }

    /**
     * A null closeable is ignored, and an IOException from close is discarded.
     */
    public static void closeQuietly(Closeable closeable) { if (closeable != null) { try { closeable.close(); } catch (IOException ignored) { } } }

    private static byte[] readFileBytes(File file) throws IOException { byte[] bytes; RandomAccessFile raf = new RandomAccessFile(file, "r");
        // If casting the length to int changes its value, which happens at 2 GB or more, the
        // method throws instead of allocating a truncated array.
        try { long length = raf.length(); int size = (int) length; if (size != length) { throw new IOException("File size >= 2 GB"); }
            bytes = new byte[size]; raf.readFully(bytes);
        } finally { raf.close(); } return bytes;
    }

    /**
     * Copies one byte per read until -1. The input stream is left open.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException { ByteArrayOutputStream bos = new ByteArrayOutputStream(); int data;
        while ((data = inputStream.read()) != -1) { bos.write(data); } byte[] array = bos.toByteArray(); bos.close(); return array;
    }
}
