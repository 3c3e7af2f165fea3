/*
 * Seals request text and opens reply text with AES in CBC mode with PKCS5 padding, a fixed key and
 * IV, and Base64 as the text form. Each call builds a new Cipher through cipher(), so the shared
 * instance keeps no cipher state between calls.
 */
package net.tallavia.hkgs.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire format shared with the server: every request and reply body is the JSON text sealed
 * with AES and written as Base64 text.
 */
public class CryptoHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Each constant has 16 characters, which give 16 UTF-8 bytes: an AES-128 key and an IV the
     * size of one AES block.
     */
    private static final byte[] KEY = "hkgs-wire-key-16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "hkgs-wire-iv-016".getBytes(StandardCharsets.UTF_8);
    private static CryptoHelper instance;

    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    public String encrypt(String plain) throws Exception {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sealed);
    }

    public String decrypt(byte[] base64Text) throws Exception {
        // The reply is read as UTF-8 and trimmed before decoding, so surrounding whitespace is
        // ignored; bad Base64 or bad padding throws to the caller.
        byte[] sealed = Base64.getDecoder().decode(new String(base64Text, StandardCharsets.UTF_8).trim());
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(sealed), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
