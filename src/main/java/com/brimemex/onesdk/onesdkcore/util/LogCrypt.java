/*
 * Turns log text into one-line entries and back, with a character-wise XOR under a key followed by
 * a step between UTF-16 characters and Base64.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.util.Base64;

/**
 * The local log's entry format. An entry is written as transform(crypt(text, key)) and read back
 * as crypt(transform(entry), key): crypt is its own inverse, and transform turns the encrypted
 * text into Base64 (no line breaks, no '&') and Base64 back into text.
 */
public final class LogCrypt {
    private LogCrypt() {
    }

    /**
     * XORs each character from ' ' up with the low five bits of the key's character at its place,
     * so control characters (line breaks) stay as they are and no character becomes one.
     */
    public static String crypt(String text, String key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with a value below 32 changes only the low five bits, so a character from 0x20
            // up stays at 0x20 or above; e.g. 'A' (0x41) with key character 'c' (0x63, low bits 3)
            // becomes 'B' (0x42).
            if (chars[i] >= ' ') {
                chars[i] ^= key.charAt(i % key.length()) & 0x1F;
            }
        }
        return new String(chars);
    }

    /**
     * A text of Base64 characters only is decoded, any other (a log entry always holds a line
     * break) is encoded: two bytes a character.
     */
    public static String transform(String text) {
        // An empty text matches and comes back empty.
        if (text.matches("[A-Za-z0-9+/=]*")) {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            // Bytes pair up high byte first into one character, and an odd last byte is dropped;
            // for example "AEE=" decodes to 0x00 0x41, giving "A".
            char[] chars = new char[bytes.length / 2];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) ((bytes[2 * i] & 0xFF) << 8 | bytes[2 * i + 1] & 0xFF);
            }
            return new String(chars);
        }
        byte[] bytes = new byte[text.length() * 2];
        for (int i = 0; i < text.length(); i++) {
            bytes[2 * i] = (byte) (text.charAt(i) >> 8);
            bytes[2 * i + 1] = (byte) text.charAt(i);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
