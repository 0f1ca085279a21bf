package com.ixdevel.mwsdk.internal.biz.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 请求参数, posted as a form to the server's base address plus the url
 */
public class Params {

    String url;
    final Map<String, String> kv = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKV(String key, String value) {
        kv.put(key, value == null ? "" : value);
    }

    public void setKV(String key, int value) {
        kv.put(key, String.valueOf(value));
    }
}
