/*
 * Pulls ad data out of a target object by walking fixed chains of fields with FieldObject and
 * turning the JSONObject found at the end into a Map. Three chains are tried in order, each only
 * when the one before produced no JSONObject. If none does, it logs what Utils.getClzPath reports
 * for JSONObject values in target and returns null.
 */
package com.jallenia.ad.gether.ads.baidu.gather;

import com.jallenia.ad.gether.core.detail.FieldObject;
import com.jallenia.ad.gether.tool.Utils;
import com.jallenia.ad.util.LogUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaiduGather {
    private static final String TAG = "BaiduGather";

    /**
     * With a null target, newFieldObject gives an empty FieldObject and every step after it stays
     * empty, so all three chains yield null.
     */
    public static Map<String, Object> gather(Object target) {
        // asClz returns null both when a field along the way is missing and when the final value
        // is not a JSONObject, so a failed chain ends in null instead of throwing.
        JSONObject originData = FieldObject.newFieldObject(target)
                .getByFieldName("mAdProd")
                .getByFieldName("m")
                .getByFieldName("adProdTemplate")
                .getByFieldName("f")
                .getByFieldName("o")
                .asClz(JSONObject.class);
        if (originData == null) {
            originData = FieldObject.newFieldObject(target)
                    .getByFieldName("mNativeInterstitialAdProd")
                    .getByFieldName("D")
                    .getByFieldName("ai")
                    .asClz(JSONObject.class);
        }
        if (originData == null) {
            originData = FieldObject.newFieldObject(target)
                    .getByFieldName("a")
                    .getByFieldName("g")
                    .getByFieldName("p")
                    .asClz(JSONObject.class);
        }


        if (originData != null ) {
            return Utils.INSTANCE.jsonObjectToMap(originData);
        }

        // Diagnostic only: the result is logged and the method still returns null.
        List<?> clzPath = Utils.INSTANCE.getClzPath(
                target,
                JSONObject.class,
                10,
                true,false,false
        );
        LogUtil.INSTANCE.i(TAG, "gather getObjectPath: " + clzPath);
        return null;
    }
}
