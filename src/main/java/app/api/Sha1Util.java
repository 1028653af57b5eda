package app.api;

import java.security.MessageDigest;

public final class Sha1Util {

    // 计算字符串的SHA1哈希值
    public static String sha1Hex(String text) {
        // Returns 40 lowercase hex characters. Returns null when StringUtil.isEmpty reports the
        // text empty or when hashing throws.
        try {
            if (!StringUtil.isEmpty(text)) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(text.getBytes("UTF-8")); // 使用指定的编码方式进行更新
                byte[] hashBytes = digest.digest();

                // 将哈希值转换为十六进制字符串
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < hashBytes.length; i++) {
                    // %02x formats a byte as unsigned, so -1 gives "ff", and 0x0a keeps its
                    // leading zero.
                    hexString.append(String.format("%02x", hashBytes[i]));
                }

                return hexString.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
