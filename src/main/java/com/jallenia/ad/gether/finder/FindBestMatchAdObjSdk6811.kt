/*
 * Picks the highest-eCPM ad object reachable from a TTClientBidding instance, delegating the
 * reflection to IAdInterface. The class from getRefClz is handed to Utils.getClzPath, which
 * collects candidate objects with their paths. Each candidate is scored through getEcpm, and the
 * winner's adn name and slot ID are packed into an AdObjectWithEcpm. Title and description are
 * fetched only for the log.
 */
package com.jallenia.ad.gether.finder

import android.annotation.SuppressLint
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.base.IAdInterface
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.tool.FindItem
import com.jallenia.ad.gether.tool.Utils
import com.jallenia.ad.util.LogUtil

private const val TAG = "FindBestMatchAdObjV6811_6811"

class FindBestMatchAdObjSdk6811(
    val adType: AdType, val ttClientBidding: TTClientBidding,
    private val iAdInterface: IAdInterface
) :
    IFindBestMatchAdObj {

    /**
     * 在穿山甲聚合内部查找ecpm最高的广告对象
     */
    @SuppressLint("DiscouragedPrivateApi")
    override fun findBestMatchAdObj(): MUtils.AdObjectWithEcpm? {
        LogUtil.i(TAG, "findBestMatchAdObj() called, adType:$adType")
        val start = System.currentTimeMillis()
        val adCreatorClz = iAdInterface.getRefClz()
        // getRefClz must return non-null, otherwise the !! throws; an empty candidate list leaves
        // nothing to rank, so the result is null.
        val list = Utils.getClzPath(ttClientBidding, adCreatorClz!!, 6, true)
        if (list.isEmpty()) {
            return null
        }
        var bestItem: FindItem? = null
        var bestAd: Any? = null
        var maxEcpm = 0.0
        list.forEach { find ->
            val adnName = iAdInterface.getAdnName(find.obj)
            val ecpm = iAdInterface.getEcpm(find.obj)
            LogUtil.e(
                TAG,
                "findBestMatchAdObj: adObj clz:${find.obj.javaClass.name} adPath:${find.simplePath} adnName:${adnName} ecpm:${ecpm}"
            )
            // Strict comparison from 0.0 means only positive eCPMs win and ties keep the earlier
            // item: eCPMs 0.0, 12.5, 12.5 select the second entry, while all zeros leave bestAd
            // null.
            if (maxEcpm < ecpm) {
                bestItem = find
                bestAd = find.obj
                maxEcpm = ecpm
            }
        }
        if (bestAd == null) {
            return null
        }
        val adnName = iAdInterface.getAdnName(bestAd!!)
        val slotId = iAdInterface.getSlotID(bestAd!!)

        val title = iAdInterface.getTitle(bestAd!!)
        val desc = iAdInterface.getDesc(bestAd!!)

        LogUtil.i(
            TAG,
            "findBestMatchAdObj: adType:$adType bestItem adPath: ${bestItem?.simplePath} adnName:$adnName ecpm:$maxEcpm slotId$slotId bestAd:$bestAd title:$title desc:$desc cost:${System.currentTimeMillis() - start}ms"
        )
        return MUtils.AdObjectWithEcpm(bestAd!!, maxEcpm, adnName, slotId)
    }
}
