/*
 * Extracts ad data from target by following a two-field path chosen by the sdk argument, then
 * converting the value found there to a Map with Utils.toMap. Only the sdk values 6720, 6800, 6804
 * and 6811 have a path; any other value returns null at once without logging. For 6720, two longer
 * fixed chains serve as fallbacks when the first path fails. When nothing is found for a known sdk
 * value, the result of Utils.getClzPath for JSONObject values is logged and null is returned.
 */
package com.jallenia.ad.gether.ads.pangle.gather;

import com.jallenia.ad.gether.core.detail.FieldObject;
import com.jallenia.ad.gether.tool.Utils;
import com.jallenia.ad.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjPluginAdGather {
    private static final String TAG = "CsjPluginAdGather";

    /**
     * Example: sdk 6800 reads target.de, then that value's field qq, and returns toMap of what qq
     * holds.
     */
    public static Map gather(Object target, int sdk) {
        List<String> fieldPath = new ArrayList<>();
        if (sdk == 6720) {
            fieldPath.add("v");
            fieldPath.add("a");
        }else if (sdk==6800){
            fieldPath.add("de");
            fieldPath.add("qq");

        }else   if (sdk==6804){
            fieldPath.add("ng");
            fieldPath.add("mf");

        }else if (sdk==6811){
            fieldPath.add("ab");
            fieldPath.add("t");
        }

        if (!fieldPath.isEmpty()) {
            FieldObject fo = FieldObject.getInnerField(
                    FieldObject.newFieldObject(target),
                    fieldPath);
            // Each getByFieldName returns a FieldObject, so fo is not null here. Success is shown
            // by fo.field being set, which happens only when the last field was found and read.
            if (fo != null && fo.field != null) {
                return Utils.INSTANCE.toMap(fo.from);

            } else if (sdk == 6720) {
                FieldObject mCreative = FieldObject.newFieldObject(target)
                        .getByFieldName("j")
                        .getByFieldName("j")
                        .getByFieldName("ah")
                        .getByFieldName("j")
                        .getByFieldName("a");

                // from is null when any field on the chain is missing or unreadable, or when it
                // holds null.
                if (mCreative.from != null) {
                    return Utils.INSTANCE.toMap(mCreative.from);
                }else {
                    mCreative = FieldObject.newFieldObject(target)
                            .getByFieldName("j")
                            .getByFieldName("a")
                            .getByFieldName("f")
                            .getByFieldName("F")
                            .getByFieldName("a")
                            .getByFieldName("N");
                    if (mCreative.from != null) {
                        return Utils.INSTANCE.toMap(mCreative.from);
                    }
                }

            }
            // Reached for a known sdk value only after every path for it has failed.
            List<?> clzPath = Utils.INSTANCE.getClzPath(
                    target,
                    JSONObject.class,
                    10,
                    true,false,false
            );
            LogUtil.INSTANCE.i(TAG, "gather getObjectPath:" + clzPath);

        }
        return null;
    }
}
