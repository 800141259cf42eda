package com.melrario.news.support.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The one place that holds the app's encryption key and scheme. Mobile numbers, passwords, codes,
 * the user id and the device id are sent through {@link #encrypt(String)}; the server reads them
 * with {@link #decrypt(String)}.
 * <p>
 * Scheme: AES/CBC/PKCS5Padding with a 128-bit key made of the password's UTF-8 bytes (cut or
 * zero-padded to 16 bytes), a random 16-byte IV written before the cipher text, and the whole
 * encoded with URL-safe Base64 without wrapping, so the value can go into a URL as it is.
 */
public class AESHelper {

    /**
     * Key used by the one-argument methods.
     */
    private static final String DEFAULT_PASSWORD = "MelrarioNewsKey1";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 16;
    private static final int BASE64_FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final SecureRandom RANDOM = new SecureRandom();

    private AESHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Encrypts with the app's default key. Returns null for null input.
     */
    public static String encrypt(String content) {
        return encrypt(content, DEFAULT_PASSWORD);
    }

    /**
     * Encrypts with the given password. Returns null for null input or when encryption fails.
     */
    public static String encrypt(String content, String password) {
        if (content == null) {
            return null;
        }
        try {
            byte[] iv = new byte[BLOCK_SIZE];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(password), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, BASE64_FLAGS);
        } catch (Exception e) {
            L.e("AESHelper", "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reverses {@link #encrypt(String)}. Returns null for null or malformed input.
     */
    public static String decrypt(String content) {
        return decrypt(content, DEFAULT_PASSWORD);
    }

    /**
     * Reverses {@link #encrypt(String, String)} with the same password.
     */
    public static String decrypt(String content, String password) {
        if (content == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(content, BASE64_FLAGS);
            if (data.length <= BLOCK_SIZE) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(password),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, BLOCK_SIZE)));
            byte[] plain = cipher.doFinal(data, BLOCK_SIZE, data.length - BLOCK_SIZE);
            return new String(plain, UTF_8);
        } catch (Exception e) {
            L.e("AESHelper", "decrypt failed: " + e.getMessage());
            return null;
        }
    }

    private static SecretKeySpec getKey(String password) {
        byte[] key = Arrays.copyOf((password == null ? "" : password).getBytes(UTF_8), BLOCK_SIZE);
        return new SecretKeySpec(key, "AES");
    }
}
