/*
 * Keeps the signed-in user's state in MMKV storage. Login info and member info are stored as Gson
 * JSON alongside a device UUID, free-upload counts and permission flags, and every getter rereads
 * storage rather than caching. A main-thread Handler runs two timers. Message 2 advances
 * serviceTimeOffset by one second per second once fetchServiceTime seeds it from a time server.
 * Message 1 fires when a temporary membership expires. checkTemporaryMember schedules nothing
 * while serviceTimeOffset is still zero. Changes are announced through EventBus events for login,
 * ad-feed state and upload counts.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.Utils
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.common.CommonManager
import com.veltetia.cloudstorage.event.AddAdStartFeed
import com.veltetia.cloudstorage.event.FreeUploadCount
import com.veltetia.cloudstorage.event.LoginSuccessEvent
import com.veltetia.cloudstorage.event.RemoveAdStartFeed
import com.veltetia.cloudstorage.repository.bean.CenterInfoBean
import com.veltetia.cloudstorage.repository.bean.LoginInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

object UserInfoManager {
    val instance get() = this

    /**
     * Bound to the main looper, so both messages are handled on the UI thread. Message 1 ends
     * temporary membership and re-enables ads; message 2 is the clock tick, which reschedules
     * itself through tickServiceTime.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {//说明临时会员结束了，需要添加广告插屏
                    ProjectConfig.removeAdFeed = false
                    EventBus.getDefault().post(AddAdStartFeed())
                }
                2 -> {
                    tickServiceTime()
                }
            }
        }
    }
    /**
     * Returns null only when reading or parsing throws. The "{}" default parses to a model with
     * empty fields, so a missing login still yields a non-null model.
     */
    private fun getLoginInfo(): LoginInfoModel? {
        return try {
            val loginInfoModelStr = MMKVUtil.get("LoginInfo", "{}") as String
            CommonManager.GSON.fromJson(
                loginInfoModelStr,
                LoginInfoModel::class.java
            )
        } catch (e: Exception) {
            LogUtil.d("获取用户信息", e.message.toString())
            null
        }
    }

    /**
     * Server time in epoch milliseconds, advanced locally; it starts at 0, which
     * checkTemporaryMember treats as unknown.
     */
    private var serviceTimeOffset: Long = 0

    fun saveLoginInfo(model: LoginInfoModel) {
        val memberInfoStr = CommonManager.GSON.toJson(model)
        MMKVUtil.save("LoginInfo", memberInfoStr)
        EventBus.getDefault().post(LoginSuccessEvent(0))
    }
    fun saveMemberInfo(memberInfo: CenterInfoBean, needNotice:Boolean = false) {
        val memberInfoStr = CommonManager.GSON.toJson(memberInfo)
        MMKVUtil.save("MemberInfo", memberInfoStr)
        // The ad flag and event follow isVip(), which rereads the member info saved just above.
        if (needNotice) {
            //需要通知移除广告
            if (isVip()) {
                ProjectConfig.removeAdFeed = true
                EventBus.getDefault().post(RemoveAdStartFeed())
            }
            else {
                ProjectConfig.removeAdFeed = false
                EventBus.getDefault().post(AddAdStartFeed())
            }
        }
    }

    /**
     * 服务器时间每过一秒自增 1000
     */
    fun tickServiceTime() {
        // removeMessages keeps only one tick pending, so repeated calls do not start parallel
        // clocks.
        serviceTimeOffset += 1000
        handler.removeMessages(2)
        val msg = handler.obtainMessage()
        msg.what = 2
        handler.sendMessageDelayed(msg, 1000)
    }

    /**
     * 增加上传免费次数
     */
    fun addFreeUploadCount(adCount: Int) {
        // Example: a stored 2 with adCount 3 saves 5, and FreeUploadCount then tells listeners to
        // refresh.
        val count = MMKVUtil.get("UPLOAD_FREE_AD_COUNT", 0) as Int
        MMKVUtil.save("UPLOAD_FREE_AD_COUNT", count+adCount)
        EventBus.getDefault().post(FreeUploadCount())
    }

    /**
     * 获取剩余总内存
     */
    fun getFreeStorageSize(): BigDecimal {
        // Sizes are decimal strings, and a missing value counts as "0". Example: "1024" minus
        // "300" gives 724. A non-numeric value throws NumberFormatException.
        return BigDecimal(getMemberInfo()?.storage_size ?: "0")
            .subtract(BigDecimal(getMemberInfo()?.use_storage_size ?: "0"))
    }

    fun getHeadImageUrl(): String {
        return getMemberInfo()?.headImgUrl ?: ""
    }

    fun getServiceTimeOffset() = serviceTimeOffset

    /**
     * The random UUID is created once and persisted, so later calls return the same id.
     */
    fun getOrCreateDeviceId(): String {
        var devicesId = MMKVUtil.get("DEVICES_ID_UUID", "") as String
        if (devicesId.isEmpty()) {
            devicesId = UUID.randomUUID().toString()
            MMKVUtil.save("DEVICES_ID_UUID", devicesId)
        }
        return devicesId
    }

    fun getUserId(): String {
        val userInfoModel = getLoginInfo()
        // Falls back to "0" when no login is stored or its userId is null.
        return userInfoModel?.userId?.toString() ?: "0"
    }

    fun getMemberInfo(): CenterInfoBean? {
        return try {
            // Like getLoginInfo, the "{}" default yields an empty bean, so this returns null only
            // when reading or parsing fails.
            val memberInfoStr = MMKVUtil.get("MemberInfo", "{}") as String
            CommonManager.GSON.fromJson(memberInfoStr, CenterInfoBean::class.java)
        } catch (e: Exception) {
            LogUtil.d("获取会员信息", e.message.toString())
            return null
        }
    }

    fun getDisplayName(): String {
        // Example: with a bound phone, an empty nickname and userId 42, this returns "用户42". With
        // nothing bound, it returns the login prompt text.
        return if (isAnyAccountBound()) {
            val nickName = getLoginInfo()?.nickname ?: ""
            if (nickName.isEmpty()) {
                "用户${getUserId()}"
            } else {
                nickName
            }
        } else {
            "点击登录"
        }
    }

    /**
     * 从网络中获取服务时间
     */
    fun fetchServiceTime(callBack: (Date) -> Unit) {
        LogUtil.d("zfj", "开始获取服务时间")
        // Runs on IO because execute() blocks. callBack runs on the main thread on success, but on
        // the IO thread on every fallback path.
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO) {
            val client = OkHttpClient()
            val request = okhttp3.Request.Builder()
                .url(System.getProperty("time_api_url") ?: Utils.getApp().getString(R.string.time_api_url))
                .build()
            try {
                val response = client.newCall(request).execute()
                // 如果请求成功
                if (response.isSuccessful) {
                    val responseData = response.body?.string()
                    // 解析时间
                    val jsonObject = JSONObject(responseData)
                    // The string is expected to start with yyyy-MM-ddTHH:mm:ss followed by a
                    // fraction or zone. Only the first 19 characters are kept, with T replaced by
                    // a space, and they are parsed in the device's default time zone.
                    val dateTime = jsonObject.getString("datetime")
                    // 去掉微秒部分。切割到秒，然后把T换成空格
                    if (dateTime.length > 19) {
                        val dateFormat =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                                dateTime.substring(
                                    0,
                                    19
                                ).replace("T", " ")
                            )
                        // 切换到主线程
                        withContext(Dispatchers.Main) {
                            LogUtil.d("zfj", "服务时间：${dateFormat.time}")
                            // Stores the absolute server time; the restarted tick then advances it
                            // every second.
                            serviceTimeOffset = dateFormat.time
                            handler.removeMessages(2)
                            handler.sendEmptyMessageDelayed(2, 1000)
                            callBack.invoke(dateFormat)
                        }
                        return@launch
                    }
                }
                // Reached on an unsuccessful response or a datetime of 19 characters or fewer.
                // Device time is passed to callBack and serviceTimeOffset stays unchanged.
                callBack.invoke(Date())
            } catch (e: Exception) {
                callBack.invoke(Date())
            }
        }
    }

    fun getTotalStorageSize(): BigDecimal {
        return if (getMemberInfo()?.storage_size == null) {
            BigDecimal(0)
        } else {
            BigDecimal(getMemberInfo()?.storage_size)
        }
    }

    fun getTemporaryMemberTime(): Long {
        // The as? cast makes a stored value of another type read as 0.
        return MMKVUtil.get("TemporaryMemberTime", 0L) as? Long ?: 0L
    }

    fun getToken(): String {
        return getLoginInfo()?.token ?: ""
    }

    /**
     * 获取视频解锁空间赠送的免费次数
     */
    fun getUploadFreeAdCount(): Int {
        return MMKVUtil.get("UPLOAD_FREE_AD_COUNT", 0) as Int
    }

    fun getUsedStorageSize(): BigDecimal {
        return if (getMemberInfo()?.use_storage_size == null) {
            BigDecimal(0)
        } else {
            BigDecimal(getMemberInfo()?.use_storage_size)
        }
    }

    fun checkTemporaryMember() {
        // Real members never start the expiry timer.
        if (ProjectConfig.config.isMember) {
            return
        }
        val vipEndTime = getTemporaryMemberTime()
        val leftTime = vipEndTime - getServiceTimeOffset()
        // Example: an end time of 1,000,000 and an offset of 940,000 leave 60,000 ms, so message 1
        // fires after 60 s. A leftTime of zero or less schedules nothing.
        if (getServiceTimeOffset() == 0L) {
            return
        }
        LogUtil.d("zfj", "临时会员还剩${leftTime / 1000}s")
        if (leftTime > 0) {
            // 1.开启个计时，时间到了就取消临时会员
            handler.removeMessages(1)
            val msg = handler.obtainMessage()
            msg.what = 1
            handler.sendMessageDelayed(msg, leftTime)
        }
    }

    fun isLoggedIn(): Boolean {
        // The token check is what detects a missing login, because the "{}" default still parses
        // to a non-null model.
        val loginModel = getLoginInfo()
        // 是否已登录
        return loginModel != null && (getLoginInfo()?.token ?: "").isNotEmpty()
    }

    /**
     * 是否有权限
     */
    fun hasPermission(permission: String): Boolean {
        // Each flag is stored under the permission string itself; grantPermission sets it, and
        // nothing here clears it.
        return MMKVUtil.get(permission, false) as Boolean
    }

    /**
     * 是否绑定手机号码
     */
    fun isMobileBound(): Boolean {
        // Counts as bound only for a non-empty mobile string.
        return getLoginInfo()?.mobile?.isNotEmpty() ?: false
    }

    /**
     * 是否绑定微信
     */
    fun isOpenidBound(): Boolean {
        return getLoginInfo()?.openid?.isNotEmpty() ?: false
    }

    /**
     * 是否绑定手机 或者 微信
     */
    fun isAnyAccountBound(): Boolean {
        return isOpenidBound() || isMobileBound()
    }

    fun isVip(): Boolean {
        // Must be exactly true; a null flag or missing bean counts as non-VIP.
        return getMemberInfo()?.isVip == true
    }

    fun consumeFreeUploadCount() {
        var count = MMKVUtil.get("UPLOAD_FREE_AD_COUNT", 0) as Int
        count -= 1
        // Clamped so consuming with no free uploads left keeps the count at 0.
        if (count < 0) {
            count = 0
        }
        MMKVUtil.save("UPLOAD_FREE_AD_COUNT", count)
        EventBus.getDefault().post(FreeUploadCount())
    }
    /**
     * 提示登录：确定后执行 onLogin（去登录页）
     */
    fun showLoginDialog(context: Context, onLogin: () -> Unit) {
        // Throws ClassCastException unless context is an Activity.
        DialogHelper.showConfirmDialog(context as Activity, "提示", "请先登录后再使用该功能", onLogin)
    }

    fun grantPermission(permission: String) {
        // Stored under the same key that hasPermission reads.
        MMKVUtil.save(permission, true)
    }
}
