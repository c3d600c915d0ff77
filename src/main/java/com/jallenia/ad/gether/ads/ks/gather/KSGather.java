/*
 * Finds the ad info object inside target and converts it to a Map with Utils.toMap. It uses the
 * value of the mAdInfo field, or failing that the first element of the adInfoList field under
 * mAdTemplate. When neither is found it logs what Utils.getClzPath reports for JSONObject values
 * in target and returns null.
 */
package com.jallenia.ad.gether.ads.ks.gather;

import com.jallenia.ad.gether.core.detail.FieldObject;
import com.jallenia.ad.gether.tool.Utils;
import com.jallenia.ad.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KSGather {
    private static final String TAG = "KSGather";

    public static Map gather(Object target) {
        Object mAdInfo = null;
        FieldObject adinfo = FieldObject.newFieldObject(target).getByFieldName("mAdInfo");
        // getByFieldName returns an empty FieldObject, not null, when mAdInfo is missing or
        // unreadable. So whether the fallback runs depends on adinfo.from.
        if (adinfo != null && adinfo.from != null) {
            mAdInfo = adinfo.from;
        } else {
            // asClz yields null if adInfoList is missing or not an ArrayList. An empty list also
            // leaves mAdInfo null.
            ArrayList infolist = FieldObject.newFieldObject(target).getByFieldName("mAdTemplate")
                    .getByFieldName("adInfoList")
                    .asClz(ArrayList.class);
            if (infolist != null && infolist.size() > 0) {
                mAdInfo = infolist.get(0);
            }
        }

        if (mAdInfo != null) {
            return Utils.INSTANCE.toMap(mAdInfo);
        }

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
