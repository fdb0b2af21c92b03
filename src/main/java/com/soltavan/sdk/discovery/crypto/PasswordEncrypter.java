package com.soltavan.sdk.discovery.crypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a network name as Base64 of its UTF-8 bytes, so any characters survive the config packet. */
public class PasswordEncrypter {
    public PasswordEncrypter(Context context) {
    }

    public String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
