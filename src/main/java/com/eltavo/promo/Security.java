/*
 * Turns a text into lowercase hex AES ciphertext; PromoServer and the tests recompute it from the
 * id to check the code the app sends.
 */
package com.eltavo.promo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES keyed by the SHA-256 of the key text, in hex. The same text and key give the same result.
 */
public class Security {

    public static String encrypt(String text, String key) {
        try {
            // The 32-byte SHA-256 digest is cut to its first 16 bytes, giving an AES-128 key.
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            StringBuilder hex = new StringBuilder();
            // PKCS5 padding rounds up to whole 16-byte blocks: a 36-character text gives 48 bytes,
            // hence 96 hex digits.
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
