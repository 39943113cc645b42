/*
 * Wraps the result of one decryption. decode is the only way to build an instance, and callers
 * check getValue for null to detect failure.
 */
package com.app.lotsapp.LotsTV_V2.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a value sent by the channel service: AES (ECB, PKCS5 padding) with a 16-character key
 * over Base64 text. The value is null when the text is not ciphertext for that key.
 */
public class ParamDecoder {
    private final String value;

    private ParamDecoder(String value) {
        this.value = value;
    }

    public static ParamDecoder decode(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES needs key bytes 16, 24 or 32 long. Any other length, bad Base64 or bad padding
            // throws, and the catch below turns that into a null value.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new ParamDecoder(new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8"));
        } catch (Exception e) {
            return new ParamDecoder(null);
        }
    }

    public String getValue() {
        return value;
    }
}
