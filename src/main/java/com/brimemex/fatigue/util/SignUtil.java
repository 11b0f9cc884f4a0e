package com.brimemex.fatigue.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: the MD5 (lower-case hex) of the values sorted by key, joined as
 * key=value with '&', followed by the secret key.
 */
public class SignUtil {

    public static String getSign(String secretKey, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append(secretKey);
        return DigestUtils.md5Hex(sb.toString());
    }
}
