package app.api;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values ConfigStore keeps: encrypt gives Base64 text, decrypt takes it back. The key text
 * is hashed to a 128-bit AES key.
 */
public final class CipherUtils {
    private static final String KEY = "ConfigStore";

    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String key, String value) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, "AES"));
        return cipher;
    }
}
