/*
 * Builds a signed form body in two passes over the same key-sorted pairs: one string with raw
 * values feeds the signature, one with URL-encoded values is sent. The string overload parses k=v
 * pairs into a map and reuses the map overload.
 */
package com.CytaVio.remote.retrofit.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: sign = md5 of "k1=v1&k2=v2..." (keys sorted, raw values) followed by
 * the key. The result is the URL-encoded form body with the sign appended.
 */
public class TransformUtil {

    /**
     * Example: {b=2, a="x y"} with key K signs "a=x y&b=2K" and returns "a=x+y&b=2&sign=" followed
     * by that hex digest. Null values become empty strings.
     */
    public static String getParams(HashMap<String, Object> params, String key) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sorted.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        StringBuilder raw = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            raw.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            body.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
        }
        // Drops the final '&' from the signed text; max(0, ...) keeps an empty map at length 0, so
        // only the key is hashed.
        raw.setLength(Math.max(0, raw.length() - 1));
        return body.append("sign=").append(md5(raw + key)).toString();
    }

    /**
     * The same for parameters given as "k1=v1&k2=v2" with raw values.
     */
    public static String getParams(String semiparam, String key) {
        HashMap<String, Object> params = new HashMap<>();
        // Pairs without '=' or with an empty key are skipped; a value may contain '=', so a=b=c
        // gives key a and value b=c. A repeated key keeps its last value.
        for (String pair : semiparam.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return getParams(params, key);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x left-pads with zeros, so the digest is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
