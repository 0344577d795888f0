package com.fendatro.sdk.net.utilss.json;

import com.google.gson.JsonParser;

/**
 * json 文本转为 json 树（Gson JsonElement）
 */
public class JsonSerializer {
    public Object deSerialize(String str) {
        return JsonParser.parseString(str);
    }
}
