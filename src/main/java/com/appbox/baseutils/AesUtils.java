package com.appbox.baseutils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing. The AES key is the MD5 of the system property app.sign.key; no key is
 * written here.
 */
public class AesUtils {
    // Lowercase hex of AES/ECB/PKCS5Padding("path&et&nonce"); equal inputs give equal output.
    public static String sign(String path, String et, String nonce) {
        try {
            String secret = System.getProperty("app.sign.key", "");
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            String text = path + "&" + et + "&" + nonce;
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
