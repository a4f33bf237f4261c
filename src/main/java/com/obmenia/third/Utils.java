/*
 * Builds a request signature from a parameter map and BaseInfo.gAppKey.
 */
package com.obmenia.third;

import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.net.utilss.MD5;

import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /** 参数（空值除外，与请求一致）按键排序拼成 k1=v1&k2=v2，接上 app key 后取 MD5 */
    public static String generateSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} gives "a=1&b=2" before the key
        // is appended; a null key throws NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The app key follows the last pair with no separator; a null key is appended as the text
        // "null".
        return MD5.getMD5String(sb.append(BaseInfo.gAppKey).toString());
    }
}
