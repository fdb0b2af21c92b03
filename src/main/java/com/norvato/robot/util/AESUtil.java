/*
 * Encrypts text to Base64 and decrypts it back, using a key cut from the login token. Both methods
 * return null on any failure, such as null input or malformed Base64, instead of throwing.
 */
package com.norvato.robot.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding over Base64 text. The key is the login token's first 16 bytes (UTF-8),
 * padded with zeros when the token is shorter.
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String text, String token) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(token));
            // The output is whole 16-byte blocks: a 5-byte text gives 16 bytes, which is 24 Base64
            // characters, and a 16-byte text gets a full padding block, giving 32 bytes and 44
            // characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data, String token) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(token));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(String token) {
        // A token longer than 16 bytes is cut at byte 16, which can split a multi-byte character.
        return new SecretKeySpec(Arrays.copyOf(token.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
