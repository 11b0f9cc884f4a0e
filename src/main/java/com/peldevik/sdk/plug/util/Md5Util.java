/*
 * Hashes the text's UTF-8 bytes with MD5 through Commons Codec and returns 32 lower-case hex
 * characters.
 */
package com.peldevik.sdk.plug.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;

public class Md5Util {

    /** The MD5 of the UTF-8 text, as lower-case hex. */
    public static String md5(String text) {
        return DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
