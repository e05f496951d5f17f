/*
 * One static helper reads JSON text fields through optString, so callers never handle a null
 * object themselves.
 */
package com.valtebex.cqss.vivo;

import org.json.JSONObject;

public class JsonParser {
    /**
     * 取出 key 对应的值；对象为空或没有该 key 时返回 ""
     */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }
}
