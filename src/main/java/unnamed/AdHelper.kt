/*
 * Runs the ad start-up sequence in stages: it waits for a network, fetches a remote switch config,
 * may obtain an OAID and run a black-list request, and then either starts the ad and analytics
 * SDKs or asks the listener to show the privacy dialog. Timer threads poll flags every 100 ms. IO
 * coroutines set configReady and apiDone, and each stage posts the next one to a main-looper
 * Handler. Server answers are stored in MMKV under string keys, which later stages read back. Call
 * init first; release cancels timers and pending posts. The companion initApp is a separate path
 * that blocks a timer thread while it loads config through app.getTools().
 */
package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.AdConfig
import com.jallenia.ad.net.AdConfigBean
import com.jallenia.ad.net.BaseResponse
import com.jallenia.ad.net.BlackBean
import com.jallenia.ad.startover.AdInit
import com.jallenia.ad.startover.AdInitListener
import com.jallenia.ad.startover.InfoUtil
import com.jallenia.ad.startover.UMengClickAgentUtil
import com.jallenia.ad.util.AdConfigUtil
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.LogUtil
import com.jallenia.ad.util.MMKVUtil
import com.didichuxing.doraemonkit.util.NetworkUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.InputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.runBlocking

class AdHelper {
    
    /**
     * One Timer per polling stage, kept in a field so release can cancel whichever one is still
     * running.
     */
    private var networkTimer: Timer? = null
    private var configTimer: Timer? = null
    private var oaidTimer: Timer? = null
    /**
     * Keeps fetchAppConfig to a single request per init; init clears it.
     */
    private var appConfigStarted = false
    /**
     * Set by the fetchAppConfig coroutine on both success and failure, and polled by waitForConfig
     * from a timer thread.
     */
    private var configReady = false
    /**
     * Set when the OAID fetch or the black-id request finishes or fails; waitForOaid polls it to
     * end its wait early.
     */
    private var apiDone = false
    /**
     * Counts the 100 ms ticks in waitForOaid; 50 ticks reach the 5000 ms limit.
     */
    private var waitCount = 0
    /**
     * True only when the config's isGetOaid is the string "1". It picks the branch in
     * waitForConfig and again in runInit.
     */
    private var oaidRequired = false
    /**
     * Copied from init; checkBlackAndConsent uses it to choose between starting the SDKs and
     * showing the privacy dialog.
     */
    private var privacyAgreed = false
    /**
     * Milliseconds from the OaidFetcher.fetch call to its onResult, for whichever fetch reported
     * last.
     */
    var oaidCostTime: Long = 0L
        private set
    private val logTag: String = "AdHelperTag"
    private val blackIdUrl = "https://adservice.example/ad/oaidOrSerialIdBlack"
    private val adSwitchUrl = "https://adservice.example/ad/getAdSwitch"

    // v2 地址，由 AdInit.userV2 决定是否使用
    private val blackIdUrlV2 = "https://adservice.example/v2/ad/oaidOrSerialIdBlack"
    private val adSwitchUrlV2 = "https://adservice.example/v2/ad/getAdSwitch"
    /**
     * Code passed to the last OaidFetcher onResult; stays 1 until a fetch reports.
     */
    var oaidCode = 1
        private set
    /**
     * Created on first use and bound to the main looper, so every stage hop posted through it runs
     * on the main thread.
     */
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private fun obtainHandler(): Handler = handlerLazy.value

    private val huaweiMarketUri = "content://com.huawei.appmarket.commondata/item/5"

    private val maxWaitCount = 5

    /**
     * Passing null removes every pending runnable, including any stage hop already posted; the
     * state flags are left as they are.
     */
    fun release() {
        // 取消所有延迟任务
        obtainHandler().removeCallbacksAndMessages(null)
        
        // 这里需要确保所有的定时器都被取消
        networkTimer?.cancel() // 如果网络检查定时器还在运行，取消它
        configTimer?.cancel() // 如果配置检查定时器还在运行，取消它
        oaidTimer?.cancel()
    }

    /**
     * 启动广告初始化流程
     * @param app Application 实例
     * @param adListener 广告初始化回调接口
     */
    fun init(app: Application, agreed: Boolean, adConfig: AdConfig, adListener: AdInitListener) {
        LogUtil.d(logTag,"init enter-gromore-ocean-6.8.1.1 2.3.2")
        // 1. 初始化内部状态
        appConfigStarted = false
        configReady = false
        oaidRequired = false
        waitCount = 0
        // Clearing these gates lets a later init run every stage again; waitCount restarts the
        // 5000 ms OAID budget.
        this.privacyAgreed = agreed

        /*******************   初始化广告平台   *****************/
        SQAdManager.initConfig(app, adConfig)

        /*******************   等待网络   *****************/
        waitForNetworkThenInit(app, adListener)
    }

    /**
     * 等待网络连接, 无网络 , 100 ms轮询
     * 有网络 直接初始化
     */
    private fun waitForNetworkThenInit(app: Application, adListener: AdInitListener) {
        // The timer task updates the same flag from its own thread.
        var isConnected = NetworkUtils.isConnected()
        // When already connected, the zero-delay post still defers fetchConfigAndWait to a later
        // main-loop pass instead of running it inside init.
        if (!isConnected) {
            // 无网络时，创建一个定时器，每隔 100 ms 检查一次网络连接状态
            networkTimer = Timer()
            val pollTask: TimerTask = object : TimerTask() {
                override fun run() {
                    isConnected = NetworkUtils.isConnected()
                    if (isConnected) {
                        // 网络恢复后再拉取站点配置
                        this.cancel()
                        this@AdHelper.networkTimer?.cancel()
                        // The poll runs on the timer thread; posting moves the config stage onto
                        // the main thread. Cancelling both the task and the timer stops the
                        // polling thread.
                        obtainHandler().postDelayed({ fetchConfigAndWait(app, adListener) }, 0L)
                    }
                }
            }
            // First check runs at once, then every 100 ms with no upper bound until the network is
            // connected.
            networkTimer?.schedule(pollTask, 0L, 100L)
        } else {
            // 有网络直接初始化
            obtainHandler().postDelayed({
                // 1. 拉取站点配置
                fetchConfigAndWait(app, adListener)
            }, 0L)
        }
    }

    /**
     * 获取站点配置
     * 配置拉到后才会决定是否要继续获得OAID
     */
    private fun fetchConfigAndWait(app: Application, adListener: AdInitListener) {
        // fetchAppConfig only launches the request and returns; waitForConfig then waits for
        // configReady.
        fetchAppConfig(app)
        // 轮询等待站点配置拉取完
        waitForConfig(app, adListener)
    }

    /**
     * 此处拉取站点配置
     */
    private fun fetchAppConfig(app: Application) {
        if (appConfigStarted) return
        appConfigStarted = true

        // 2. 准备请求参数
        val localOaid =AdInit.getLocalOaid()
        val params: HashMap<String, Any?> = HashMap()
        params["oaid"] = localOaid
        params["businessId"] = AdInit.businessId
        // The map returned by InfoUtil.putParams is what gets sent; the certificate expiry date is
        // added to it afterwards.
        val finalParams = InfoUtil.putParams(params, app)
        // 把证书到期日也一并上报（失败时为空字符串）
        finalParams["oaidCertExpireDate"] = getCertExpireDate(app)
        // The request runs on the IO dispatcher in the process-wide lifecycle scope, so it is not
        // tied to any Activity.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url =
                    if (AdInit.userV2) {
                        adSwitchUrlV2
                    } else {
                        adSwitchUrl
                    }
                val resp: BaseResponse<*> = AdReportUtil.getApi().getAdSwitchV4(
                    url,
                    finalParams
                )
                // If data is null or of another type, the cast throws and the catch block stores
                // the fallback values.
                val bean: AdConfigBean =resp.data as AdConfigBean
                LogUtil.d(logTag, "xcy-json:${Gson().toJson(bean)}")
                //先保存一些配置
                val businessId: Any? = bean.businessId
                val blackType: Any? = bean.blackType
                val isBlack: Any? = bean.isBlack
                val compliantAdInit: Any? = bean.compliantAdInit
                val isCompliant: Any? = bean.isCompliant
                val isAscribeUser: Any? = bean.isAscribeUser
                val isGetOaid: Any? = bean.isGetOaid
                // Only the exact string "1" enables the OAID stage; any other value, or null,
                // leaves it off.
                oaidRequired = isGetOaid == "1"
                // toString on a missing value stores the text "null"; for example, an absent
                // businessId is saved as "null", not as "".
                MMKVUtil.save("businessId", businessId.toString())
                MMKVUtil.save("blackType", blackType.toString())
                MMKVUtil.save("isBlack", isBlack.toString())
                MMKVUtil.save("compliantAdInit", compliantAdInit.toString())
                MMKVUtil.save("isCompliant", isCompliant.toString())
                MMKVUtil.save("isAscribeUser", isAscribeUser ?: "0")
                MMKVUtil.save("ascribeChannel", bean.ascribeChannel ?: "")
                MMKVUtil.save("isOpenPay", bean.isOpenPay ?: "1")
                MMKVUtil.save("isShowAdGuide", bean.isShowAdGuide ?: "0")
                MMKVUtil.save("isShowShortcut",bean.isShowShortcut ?: "0")
                MMKVUtil.save("showAdGuideInsertNum",bean.showAdGuideInsertNum ?: "-1")
                saveAdParams(bean)
                // Set last, so waitForConfig only moves on after every value above is saved.
                configReady = true
            } catch (e: Exception) {
                // Any failure in the request, the cast or the saves stores these fallbacks. Keys
                // not listed here, and the ad params, keep their earlier stored values.
                // oaidRequired stays false, so the OAID stage is skipped, and configReady still
                // becomes true so the sequence never stalls.
                MMKVUtil.save("businessId", "")
                MMKVUtil.save("blackType", "0")
                MMKVUtil.save("isBlack", "0")
                MMKVUtil.save("compliantAdInit", "1")
                MMKVUtil.save("isCompliant", "0")
                MMKVUtil.save("isAscribeUser", "0")
                MMKVUtil.save("isOpenPay", "1")
                configReady = true
            }
        }
    }

    /**
     * 读取并解析证书到期日
     * @param context 上下文
     * @return 证书到期日字符串（yyyy-MM-dd HH:mm:ss），失败返回空字符串
     */
    private fun getCertExpireDate(context: Application): String {
        // Reads the asset named after the package, e.g. "com.a.b.cert.pem" for package com.a.b. A
        // missing asset or a parse error returns "". The date uses the default locale and time
        // zone.
        return try {
            val assets = context.assets
            val certStream: InputStream = assets.open(context.packageName + ".cert.pem")
            val factory = CertificateFactory.getInstance("X.509")
            val certificate = factory.generateCertificate(certStream) as X509Certificate
            val expireDate = certificate.notAfter
            // 格式化输出
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val result = sdf.format(expireDate)
            LogUtil.d(logTag, "pem expiration date:" + result)
            result
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Does nothing when adParam is null, so earlier stored ad params stay in effect. Missing
     * single fields fall back to a request max of 1, a pool max of 0 and a hot-splash time of
     * 3500.
     */
    private fun saveAdParams(bean: AdConfigBean) {
        // 可选：广告参数字段保存到 MMKV
        bean.adParam?.let { adParam ->
            AdConfigUtil.apply {
                saveOceanAppId(adParam.oceanAppId ?: "")
                savePangleAppId(adParam.pangleAppId ?: "")
                saveSigmobAppId(adParam.sigmobAppId ?: "")
                saveColdSplashCount(adParam.coldSplashCount ?: 0)
                saveHotSplashTime(adParam.hotSplashTime ?: 3500L)
                savePreloadTime(adParam.preloadTime ?: 1)
                saveSplashId(adParam.adSplashId ?: "")
                // ========== 激励 ==========
                saveVideoId(adParam.adVideoId ?: "")
                saveVideoReqMax(adParam.videoReqMax ?: 1)
                saveVideoPoolMax(adParam.videoPoolMax ?: 0)
                // ========== 插屏 ==========
                saveInsertId(adParam.adInsertId ?: "")
                saveInsertReqMax(adParam.insertReqMax ?: 1)
                saveInsertPoolMax(adParam.insertPoolMax ?: 0)
                // ========== 信息流 ==========
                saveFeedId(adParam.adFeedId ?: "")
                saveFeedReqMax(adParam.feedReqMax ?: 1)
                saveFeedPoolMax(adParam.feedPoolMax ?: 0)
                // ========== banner ==========
                saveBannerId(adParam.adBannerId ?: "")
                saveBannerReqMax(adParam.bannerReqMax ?: 1)
                saveBannerPoolMax(adParam.bannerPoolMax ?: 0)
                // ========== 全屏插屏 ==========
                saveFullId(adParam.adFullInsertId ?: "")
                saveFullInsertReqMax(adParam.fullInsertReqMax ?: 1)
                saveFullInsertPoolMax(adParam.fullInsertPoolMax ?: 0)
            }
            MMKVUtil.save("pangleCorrectionSwitch",adParam.pangleCorrectionSwitch ?: 0)
        }


    }

    /**
     * 第二个接口获取BlackId
     * @param app Application 实例
     * @param params HashMap<String, Any> 请求参数
     */
    private fun secondBlackCheck(app: Application, params: HashMap<String, Any?>, adListener: AdInitListener) {
        // Black-list request for the OAID-required path. It overwrites isBlack and the related
        // flags, changes isOpenPay only when the server sends it, and sets apiDone on success or
        // failure so waitForOaid stops early.
        LogUtil.d(logTag, "获取BlackId")
        val finalParams = InfoUtil.putParams(params, app)
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url =
                    if (AdInit.userV2) {
                        blackIdUrlV2
                    } else {
                        blackIdUrl
                    }
                val resp: BaseResponse<*> = AdReportUtil.getApi().getBlackId(url, finalParams)
                val bean: BlackBean = resp.data as BlackBean
                LogUtil.d(logTag, "xcy-json：${Gson().toJson(bean)}")
                // blackId确定 存下来，并告知adListener
                val isBlack: Any? = bean.isBlack
                MMKVUtil.save("isBlack",isBlack.toString())
                val isAscribeUser: Any? = bean.isAscribeUser
                MMKVUtil.save("isAscribeUser", isAscribeUser ?: "0")
                MMKVUtil.save("isShowAdGuide", bean.isShowAdGuide ?: "0")
                MMKVUtil.save("isShowShortcut",bean.isShowShortcut ?: "0")
                MMKVUtil.save("showAdGuideInsertNum",bean.showAdGuideInsertNum ?: "-1")
                //活动内购、奖励视频开关
                val isOpenPay: Any? = bean.isOpenPay
                if (isOpenPay != null) {
                    MMKVUtil.save("isOpenPay", isOpenPay)
                }
                // 渠道号
                val ascribeChannel: String = bean.ascribeChannel ?: ""
                MMKVUtil.save("ascribeChannel", ascribeChannel)
                // Called on the IO thread, not the main thread.
                adListener.updateChannel(ascribeChannel)
                apiDone = true
            } catch (e: Exception) {
                LogUtil.d(logTag, "获取BlackId失败")
                apiDone = true
            }
        }
    }


    /**
     * 轮询检查 configReady 标志位
     * 如果配置拉取完成，根据配置决定是否继续获取 OAID
     */
    private fun waitForConfig(app: Application, adListener: AdInitListener) {
        // No timeout; it relies on fetchAppConfig setting configReady in both its success and
        // catch paths.
        configTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                if (this@AdHelper.configReady) {
                    this.cancel()
                    this@AdHelper.configTimer?.cancel()
                    obtainHandler().postDelayed({
                        if (oaidRequired) {
                            // 继续获取 OAID
                            fetchOaidThenCheck(app, adListener)
                        } else {
                            // 直接判断广告
                            checkBlackAndConsent(app, adListener)
                        }
                    }, 0L)
                }
            }
        }
        configTimer?.schedule(timerTask, 0L, 100L)
    }

    /**
     * A stored OAID skips both the fetch and the black-list request and goes straight to the
     * consent check.
     */
    private fun fetchOaidThenCheck(app: Application, adListener: AdInitListener) {
        val localOaid = MMKVUtil.get("appOaid", "") as String
        val businessId = MMKVUtil.get("businessId", "") as String
        if (TextUtils.isEmpty(localOaid)) {
            LogUtil.d(logTag, "不存在oaid:开始获取")
            val start = System.currentTimeMillis()
            OaidFetcher.fetch(app, object : OaidCallback {
                override fun onResult(oaid: String?, code: Int) {
                    oaidCostTime = System.currentTimeMillis() - start
                    oaidCode = code
                    // A non-null but empty OAID is not stored, yet it is still sent to
                    // secondBlackCheck; only a null OAID ends the stage at once.
                    if (oaid != null) {
                        LogUtil.e("xcy-oaid:$oaid")
                        if (!TextUtils.isEmpty(oaid)) {
                            // 存储oaid
                            MMKVUtil.save("appOaid", oaid)
                        }
                        // 再调用接口
                        val params: HashMap<String, Any?> = HashMap()
                        params["oaid"] = oaid
                        params["businessId"] = businessId
                        //增加入参
                        val blackType = MMKVUtil.get("blackType", "") as? String
                        val isBlack = MMKVUtil.get("isBlack", "") as? String
                        if (!blackType.isNullOrEmpty()) {
                            params["blackType"] = blackType
                        }
                        if (!isBlack.isNullOrEmpty()) {
                            params["isBlack"] = isBlack
                        }
                        secondBlackCheck(app, params, adListener)
                    } else {
                        apiDone = true
                    }
                }

                override fun onError(e: Exception) {
                    apiDone = true
                }
            })
            // Started right after the fetch call, so the wait runs alongside the callback and also
            // covers the black-list request it launches.
            waitForOaid(app, adListener)
        } else {
            // oaid 已存在
            checkBlackAndConsent(app, adListener)
        }
    }

    /**
     * Proceeds to checkBlackAndConsent exactly once, either when apiDone is set or on timeout,
     * because both paths cancel the task.
     */
    private fun waitForOaid(app: Application, adListener: AdInitListener) {
        oaidTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                waitCount++
                LogUtil.d(logTag, "waitCount:" + waitCount)
                if (this@AdHelper.apiDone) {
                    this.cancel()
                    oaidTimer?.cancel()
                    LogUtil.d(logTag, "获取oaid及接口结束")
                    obtainHandler().postDelayed({ checkBlackAndConsent(app, adListener) }, 0L)
                    return
                }
                // Example: on the 50th tick, 50 * 100 = 5000, so the wait gives up and continues
                // without the OAID result.
                if (waitCount * 100 >= 5000) {
                    this.cancel()
                    oaidTimer?.cancel()
                    LogUtil.d(logTag, "获取oaid及接口超时")
                    obtainHandler().postDelayed({ checkBlackAndConsent(app, adListener) }, 0L)
                }
            }
        }
        oaidTimer?.schedule(timerTask, 0L, 100L)
    }

    /**
     * Black-listed users, attributed or not, get runInit only after privacy consent and the
     * privacy dialog otherwise. Non-black attributed users get runInit at once, whether they
     * agreed or not. Non-black, non-attributed users go to AdInit's splash flow if they agreed, or
     * see the dialog.
     */
    private fun checkBlackAndConsent(app: Application, adListener: AdInitListener) {
        val isCompliant = MMKVUtil.get("isCompliant", "0")
        val isAscribeUser = AdInit.isAscribeUser
        val isBlackAd = AdInit.isBlackAd()
        if (isBlackAd) {
            if (isAscribeUser) {
                // 黑名单-归因用户
                LogUtil.d(logTag, "黑名单-归因")
                if (privacyAgreed) {
                    LogUtil.d(logTag, "isAgree:true")
                    this.runInit(app, adListener)
                } else {
                    LogUtil.d(logTag, "isAgree:false")
                    adListener.showYinSi()
                }
            } else {
                LogUtil.d(logTag, "黑名单-非归因，showYinSi")
                if (privacyAgreed) {
                    LogUtil.d(logTag, "isAgree:true")
                    this.runInit(app, adListener)
                } else {
                    LogUtil.d(logTag, "isAgree:false")
                    adListener.showYinSi()
                }
            }
        } else {
            if (isAscribeUser) {
                LogUtil.d(logTag, "非黑名单-归因，直接初始化")
                this.runInit(app, adListener)
            } else {
                LogUtil.d(logTag, "非黑名单-非归因，等待第二个接口返回后才能进入主页")
                if (privacyAgreed) {
                    // 已同意协议，交给 AdInit 继续闪屏流程
                    AdInit.acceptedAgreementForSplash(app, adListener)
                } else {
                    adListener.showYinSi()
                }
            }
        }
    }

    /**
     * 最终的初始化流程
     */
    private fun runInit(app: Application, adListener: AdInitListener) {
        // The ad SDK is started before analytics, and the OAID is reported after both. The splash
        // callback fires without waiting for any OAID fetch started here.
        initSqAdManager(app, adListener)
        initUMeng(app, adListener)
        // On the OAID-required path the OAID was already fetched and stored, so it is only
        // reported here.
        if (oaidRequired) {
            LogUtil.d(logTag, "上报oaid")
            SQAdManager.onOAIDReady(AdInit.getLocalOaid())
        } else {
            reportOrFetchOaid(app, adListener)
        }
        // 不管有没有拉取oaid都要走广告启动
        adListener.coldLaunchSplashAfterToMain()
    }

    /**
     * 上报oaid并告知服务端获取BlackId
     */
    private fun reportOrFetchOaid(app: Application, adListener: AdInitListener) {
        // A stored OAID is reported at once and apiDone is set. Otherwise one is fetched; a null
        // or empty result sets apiDone, and a non-empty one is stored, reported and followed by
        // fetchServiceBlackId.
        val localOaid = AdInit.getLocalOaid()
        val businessId = MMKVUtil.get("businessId", "") as String
        val channel: String? = MMKVUtil.get("ascribeChannel", "") as String
        if (!TextUtils.isEmpty(localOaid)) {
            LogUtil.d(logTag, "存在oaid:上报")
            SQAdManager.onOAIDReady(localOaid)
            apiDone = true
        } else {
            LogUtil.d(logTag, "不存在oaid:开始获取")
            val start = System.currentTimeMillis()
            // 获取oaid
            OaidFetcher.fetch(app, object : OaidCallback {
                override fun onResult(oaid: String?, code: Int) {
                    oaidCostTime = System.currentTimeMillis() - start
                    oaidCode = code
                    LogUtil.e("xcy-oaid:$oaid")
                    if (oaid.isNullOrEmpty()) {
                        apiDone = true
                    } else {
                        MMKVUtil.save("appOaid", oaid)
                        LogUtil.d(logTag, "上报oaid")
                        SQAdManager.onOAIDReady(oaid)
                        // 再调用接口
                        val params: HashMap<String, Any?> = HashMap()
                        params["oaid"] = oaid
                        params["businessId"] = businessId
                        //增加入参
                        val blackType = MMKVUtil.get("blackType", "") as? String
                        val isBlack = MMKVUtil.get("isBlack", "") as? String
                        if (!blackType.isNullOrEmpty()) {
                            params["blackType"] = blackType
                        }
                        if (!isBlack.isNullOrEmpty()) {
                            params["isBlack"] = isBlack
                        }
                        fetchServiceBlackId(app, params, adListener)
                    }
                }

                override fun onError(e: Exception) {
                    apiDone = true
                }
            })
        }
    }

    /**
     * 第一个接口获取BlackId
     * @param app Application 实例
     * @param params HashMap<String, Any> 请求参数
     */
    private fun fetchServiceBlackId(app: Application, params: HashMap<String, Any?>, adListener: AdInitListener) {
        // Writes the same MMKV keys as secondBlackCheck; it runs after the SDKs start, so its
        // values only affect later reads.
        LogUtil.d(logTag, "获取BlackId")
        val finalParams = InfoUtil.putParams(params, app)
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url =
                    if (AdInit.userV2) {
                        blackIdUrlV2
                    } else {
                        blackIdUrl
                    }
                val resp: BaseResponse<*> = AdReportUtil.getApi().getBlackId(url, finalParams)
                val bean: BlackBean = resp.data as BlackBean
                LogUtil.d(logTag, "xcy-json：${Gson().toJson(bean)}")
                // blackId确定 存下来，并告知adListener
                val isBlack: Any? = bean.isBlack
                MMKVUtil.save("isBlack",isBlack.toString())
                val isAscribeUser: Any? = bean.isAscribeUser
                MMKVUtil.save("isAscribeUser", isAscribeUser ?: "0")
                MMKVUtil.save("isShowAdGuide", bean.isShowAdGuide ?: "0")
                MMKVUtil.save("isShowShortcut",bean.isShowShortcut ?: "0")
                MMKVUtil.save("showAdGuideInsertNum",bean.showAdGuideInsertNum ?: "-1")
                //活动内购、奖励视频开关
                val isOpenPay: Any? = bean.isOpenPay
                if (isOpenPay != null) {
                    MMKVUtil.save("isOpenPay", isOpenPay)
                }
                // 渠道号
                val ascribeChannel: String = bean.ascribeChannel ?: ""
                MMKVUtil.save("ascribeChannel", ascribeChannel)

                adListener.updateChannel(ascribeChannel)

                apiDone = true
            } catch (e: Exception) {
                LogUtil.d(logTag, "获取BlackId失败")
                apiDone = true
            }
        }
    }

    /**
     * 初始化 SQAdManager 如果有渠道号就传递，无渠道号就走默认的
     */
    private fun initSqAdManager(app: Application, adListener: AdInitListener) {
        // 如果有渠道号就传递
        val ascribeChannel: String = MMKVUtil.get("ascribeChannel", "") as String
        // The channel must be placed in the ad config before SQAdManager.init reads it; an empty
        // value keeps the configured default.
        if (ascribeChannel.isNotEmpty()) {
            SQAdManager.getAdConfig().channel = ascribeChannel
            LogUtil.d(logTag, "channel为：$ascribeChannel")
            adListener.updateChannel(ascribeChannel)
        }
        LogUtil.d(logTag, "SQAdManager init")
        SQAdManager.init()
        // The listener callback and AdInit's initialized flag run only after SQAdManager.init
        // returns.
        adListener.adInitCallBack()
        AdInit.setAdInitialized()
    }

    /**
     * 初始化 UMeng
     */
    private fun initUMeng(app: Application, adListener: AdInitListener) {
        LogUtil.d(logTag, "初始化um")
        UMengClickAgentUtil.initUMengSdk(app)
        adListener.uMengInitCallBack()
    }

    fun startInit(app: Application, adListener: AdInitListener) {
        // Goes straight to the final stage without the network, config or consent checks;
        // oaidRequired keeps whatever value the last config fetch set.
        runInit(app, adListener)
    }

    /** The flow of initApp: loads the ad config once the network is up (no splash). */
    companion object {
    /**
     * Separate from the instance's networkTimer; it holds the timer used by initApp.
     */
    private var networkTimer: Timer? = null

    fun initApp(app: Application, adListener: AdInitListener?) {
        // With no listener, config is loaded at once on the calling thread, which runBlocking
        // blocks until loading ends.
        if (adListener == null) {
            runFetchConfigAndWait(app, null)
            return
        }
        val timer = Timer()
        var connected = false
        // poll until the network is up, then load the ad config on the timer's thread
        timer.schedule(object : TimerTask() {
            override fun run() {
                connected = NetworkUtils.isConnected()
                if (connected) {
                    cancel()
                    networkTimer?.cancel()
                    // Runs on this timer thread, so runBlocking holds it, not the main thread, until
                    // loading ends.
                    runFetchConfigAndWait(app, adListener)
                }
            }
        }, 1000, 1000)
        // Stored only after scheduling, so the cancel inside the task relies on this field being
        // set before the first run one second later.
        networkTimer = timer
    }

    /**
     * onStart fires before the load. Only the callbacks and the state updates are inside
     * runCatching. If onAdInitSuccess throws, the listener also gets onAdInitFail, and the state
     * becomes FetchConfigFailed. The loaded config is returned either way.
     */
    private fun runFetchConfigAndWait(app: Application, adListener: AdInitListener?): AdConfigBean? = runBlocking {
        adListener?.onStart()
        val config = app.getTools().loadAdConfig().data
        runCatching {
            if (config == null) {
                adListener?.onAdInitFail()
                app.getTools().fetchConfigState.value = FetchConfigState.FetchConfigFailed
            } else {
                adListener?.onAdInitSuccess(config)
                app.getTools().fetchConfigState.value = FetchConfigState.FetchConfigSuccess(config = config)
            }
        }.onFailure {
            it.printStackTrace()
            adListener?.onAdInitFail()
            app.getTools().fetchConfigState.value = FetchConfigState.FetchConfigFailed
        }
        config
    }

}
}
