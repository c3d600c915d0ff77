package com.jallenia.ad.gether.ads.gdt.gather;

import com.jallenia.ad.gether.tool.FindItem;
import com.jallenia.ad.gether.tool.Utils;
import com.jallenia.ad.util.LogUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDTGather {
    private static final String TAG = "GDTGather";

    /**
     * 广点通广告对象中最浅处的广告 JSON
     */
    public static Map<String, Object> gather(Object target) {
        List<FindItem> jsonPath = Utils.INSTANCE.getClzPath(
                target,
                JSONObject.class,
                10,
                false, true, false
        );
        if (!jsonPath.isEmpty()) {
            return Utils.INSTANCE.jsonObjectToMap((JSONObject) jsonPath.get(0).getObj());
        }
        LogUtil.INSTANCE.i(TAG, "gather getObjectPath: " + jsonPath);
        return null;
    }
}
