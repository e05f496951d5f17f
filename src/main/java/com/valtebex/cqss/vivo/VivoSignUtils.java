/*
 * Computes vivo's MD5 request signature; the local order server both checks incoming forms and
 * signs its replies with it, so both ends share this rule and key.
 */
package com.valtebex.cqss.vivo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
    /**
     * vivo 的 MD5 签名：去掉空值及 signature、signMethod，按 key 排序后以 key=value 用 & 连接，
     * 再接上 "&" 与 appKey 的 MD5，整串取 MD5（小写十六进制）
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in String order, e.g. appId, orderAmount, version; a null key would
        // throw here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null || value.isEmpty() || key.equals("signature") || key.equals("signMethod")) {
                continue;
            }
            builder.append(key).append('=').append(value).append('&');
        }
        // The loop already left a trailing '&', so the key's digest follows it directly; with no
        // usable parameters the input is just md5(appKey).
        builder.append(md5(appKey));
        return md5(builder.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte's unsigned value as two lowercase digits, so -1 gives "ff"
                // and 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
