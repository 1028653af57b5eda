/*
 * Computes MD5 digests of byte arrays and files and renders them as URL-safe Base64 without line
 * breaks or as 32-digit lowercase hex. The file variants differ in how bytes reach the digest:
 * fixed-size chunks from a RandomAccessFile, a read-only memory map of the whole file, or the full
 * content buffered in memory first.
 */
package app.api;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String TAG = HashUtils.class.getSimpleName();

    /**
     * NO_WRAP keeps the output on one line and URL_SAFE uses '-' and '_' in place of '+' and '/'.
     * The 16-byte digest becomes 24 characters, including '=' padding.
     */
    public static String md5Base64(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(data);
            hash = Base64.encode(hash, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Throwable e) {
            e.getMessage();
        }
        return new String(hash);
    }

    private static String fileMd5Padded(File file) {
        MessageDigest instance;
        RandomAccessFile raf = null;
        try {
            instance = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }

            // Reads at most 10 MiB per call, so memory use stays bounded however large the file
            // is.
            final int capacity = 10 * 1024 * 1024;
            raf = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[capacity];
            int len = -1;
            while ((len = raf.read(buffer)) != -1) {
                instance.update(buffer, 0, len);
            }

            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0F prints 31
            // characters; the loop pads it back to 32.
            String bigInt = (new BigInteger(1, instance.digest())).toString(16);
            while(bigInt.length() < 32) {
                bigInt = "0" + bigInt;
            }

            return bigInt;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null){
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static String fileMd5Hex(File file) {
        MappedByteBuffer buffer;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // The mapping covers the file from offset 0 to its length at this moment, and the
            // digest reads straight from it without a copy buffer.
            buffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);
            // The result is zero-padded, so a digest with leading zero nibbles still gives 32
            // hex chars.
            BigInteger bi = new BigInteger(1, md.digest());
            // The result is always 32 lowercase hex characters.
            return String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(in);
        }

        return "";
    }

    private static String fileMd5Base64(File file) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            byte[] temp = new byte[1024];
            in = new FileInputStream(file);
            int length = 0;
            // The whole file is buffered before hashing, so memory grows with file size. Unlike
            // the other file variants, failures are rethrown as RuntimeException instead of
            // returning an empty string.
            while ((length = in.read(temp)) > 0) {
                outputStream.write(temp, 0, length);
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest(outputStream.toByteArray());
            hash = Base64.encode(hash, Base64.NO_WRAP | Base64.URL_SAFE);
            return new String(hash);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            IoUtils2.closeQuietly(outputStream);
            IoUtils2.closeQuietly(in);
        }
    }

}
