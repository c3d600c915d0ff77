/*
 * Runs the cold-start splash. It starts a progress bar that cycles, then hands itself to
 * AdInit.initAdForSplash as the AdInitListener, together with an AdConfig and the saved agreement
 * flag. The showYinSi callback builds the privacy dialog, whose agree action saves that flag and
 * reports acceptance back to AdInit. coldLaunchSplashAfterToMain checks the network and then
 * either waits 500 ms or polls every 200 ms until the network is up. It then starts the cold
 * splash on the UI thread, and that splash's ready callback opens MainActivity. onDestroy clears
 * pending posts, the timer and the dialogs.
 */
package com.veltetia.cloudstorage.ui.splash

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.jallenia.ad.config.AdCfgInject
import com.jallenia.ad.config.AdConfig
import com.jallenia.ad.startover.AdInit
import com.jallenia.ad.startover.AdInitListener
import com.jallenia.base.config.AppInfo
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.base.BusinessBaseActivity
import com.veltetia.cloudstorage.databinding.ActivitySplashBinding
import com.veltetia.cloudstorage.ui.main.MainActivity
import com.veltetia.cloudstorage.ui.web.WebViewActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DisplayMetricsUtil
import unnamed.FunctionInfo
import unnamed.NetworkChecker
import unnamed.AppConfig
import unnamed.PrivacyConfig
import unnamed.PrivacyDialog
import unnamed.UserInfoManager

class   SplashActivity : BusinessBaseActivity<SplashViewModel,ActivitySplashBinding>(),     AdInitListener {


    private var loadingDialog: Dialog? = null
    private var agreementDialog: Dialog? = null
    private lateinit var adContainer: FrameLayout
    /**
     * Created only when the first check finds no network. Both InitPollTask and onDestroy cancel
     * it, and repeated Timer.cancel calls have no further effect.
     */
    private var progressTimer: Timer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * 跳转到主界面
     */
    private fun goToMain() {
        // Both branches call navigateToMain, so login state does not change where the user goes.
        if (!UserInfoManager.instance.isLoggedIn()) {
            navigateToMain()
        } else {
            // 已登录，跳转到主界面
            navigateToMain()
        }
    }

    private fun startColdLaunchSplash() {
        // Passes goToMain as onReadyGoMain, so MainActivity opens only when the splash started
        // here reports it is ready.
        startColdLaunchSplash(this, mDataBinding.splashAdContainer, onReadyGoMain = { goToMain() })
    }

    private fun showColdSplashOnUi() {
        // Callers post this through mHandler, and one of them does so from the Timer's background
        // thread. runOnUiThread makes sure the splash starts on the main thread whatever looper
        // runs the post.
        runOnUiThread { startColdLaunchSplash() }   // 切主线程
    }

    /**
     * 显示加载动画
     */
    private fun showProgressLoading() {
        lifecycleScope.launch {
            while (true) {
                // Adds 1 every 100 ms, which is one sweep about every 10 s. At 99 the bar becomes
                // 100, and the next tick sees at least 100, restarts at 0 and shows 1. The loop
                // ends only when lifecycleScope is cancelled with the activity.
                mDataBinding.loadingLayout.progressBar.progress =
                    (if (mDataBinding.loadingLayout.progressBar.progress >= 100) {
                        0
                    } else {
                        mDataBinding.loadingLayout.progressBar.progress
                    }) + 1
                // 延迟100毫秒
                withContext(Dispatchers.IO) {
                    delay(100) // 延迟100毫秒
                }

            }
        }
    }
    /**
     * 跳转到主界面
     */
    private fun navigateToMain() {
        startActivity(Intent(requireActivity(), MainActivity::class.java))
        // Finishing takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish()
        // 动画 fade_in fade_out
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }
    private fun startSplashFlow() {
        adContainer =  findViewById(R.id.ad_container)
        // The BooleanRef is shared with InitPollTask, which overwrites it on every poll. A plain
        // local Boolean could not be changed from inside the task.
        val networkAvailable = Ref.BooleanRef()
        networkAvailable.element = NetworkChecker.instance.check(this)
        if (!networkAvailable.element) {
            // 没有联网，显示加载对话框
            LoadingUtils.showLoadingDialog(this, "网络请求中")
            progressTimer = Timer()
            // The first poll runs at once on the Timer thread, then every 200 ms until a check
            // passes.
            progressTimer?.schedule(
                InitPollTask(networkAvailable, this),
                0L, 200L
            )

        } else {
            // 延迟500ms后显示开屏
            mHandler.postDelayed({ showColdSplashOnUi() }, 500L)
        }

    }

    /**
     * 轮询网络状态任务
     */
    class InitPollTask(
        private val networkAvailable: Ref.BooleanRef,
        private val activity: SplashActivity
    ) : TimerTask() {
        /**
         * Runs on the Timer thread. On the first successful check it closes the loading dialog and
         * stops both this task and the whole timer, so no later poll can post a second splash
         * start. It then posts the start with the same 500 ms delay as the path where the network
         * is already up.
         */
        override fun run() {
            networkAvailable.element = NetworkChecker.instance.check(activity)
            if (networkAvailable.element) {
                LoadingUtils.closeDialog()
                cancel()
                activity.progressTimer?.cancel()
                // 延迟500ms后显示开屏
                activity.mHandler.postDelayed({ activity.showColdSplashOnUi() }, 500L)
            }
        }
    }

    override fun adInitCallBack() {
        ProjectConfig.config.setIsInitialized()
    }

    override fun coldLaunchSplashAfterToMain() {
        // The network check and splash start begin only from this callback, not from initView.
        startSplashFlow()
    }

    override fun uMengInitCallBack() {
    }
    /**
     * The black ad channel flag chooses both the checked and unchecked icons.
     */
    override fun showYinSi() {
        val config = PrivacyConfig(this).apply {
            setTitle("用户协议和隐私政策")
            setBlackChannel(AppConfig.instance.isBlackAdChannel())
            setCancelable(true)
            // BusinessIdGetter is passed as a function, so AdInit.businessId is read each time it
            // is invoked, not when the config is built.
            setBusinessId(BusinessIdGetter)//商务配置ID
            setLogoResId(R.drawable.ic_logo)
            //功能特性内容
            setFeatures(
                features = listOf(
                    FunctionInfo(
                        "权限使用",
                        "我们在您使用应用时需要您授权一些相关权限如：存储权限。" +
                                "在使用对应具体功能业务时才会弹出对应权限授权弹窗。",
                        R.drawable.ic_login_protocol1
                    ),
                    FunctionInfo(
                        "隐私保护",
                        "我们承诺保护您的个人信息，并采取合理的安全措施，以防止未经授权的访问、使用或泄露。\n" +
                                "我们将遵守适用的法律法规，并定期更新我们的隐私政策以适应新的法律要求。",
                        R.drawable.ic_login_protocol2
                    )
                )
            )
            setTitleColor("#CC070417")  // 透明样式 title 文字颜色
            setButtonColor("#28B3FF")  // 透明样式 同意按钮背景颜色
            // 自定义样式 按钮选中与未选中的icon
            setCheckedIcon(if (AppConfig.instance.isBlackAdChannel()) R.drawable.bg_cc070417_round12 else R.drawable.bg_ffffffff_round12)
            setUncheckedIcon(if (AppConfig.instance.isBlackAdChannel()) R.drawable.bg_02020f2_round12 else R.drawable.bg_ffffffff_stroke_000000_round12)
            // 自定义样式 服务协议的点击事件
            setOnServiceClick {
                // 启动服务协议webview
                WebViewActivity.start(this@SplashActivity, ProjectConfig.config.serviceLink())
            }
            // 自定义样式 隐私协议的点击事件
            setOnPrivacyClick {
                // 启动隐私协议webview
                WebViewActivity.start(this@SplashActivity, ProjectConfig.config.privacyLink())
            }
            // 自定义样式 退出的点击事件
            setOnExit(
                FinishAllActivities
            )
            // 自定义样式 广告信息流加载后回调，处理开发逻辑
            setOnAdViewReady { adView ->
                adStartFeed(adView)
            }
              // ---- 背景区域 ----
            setBackgroundColor("#FFFFFFFF")

            // 渐变：从上到下
            setGradientDirection(GradientDrawable.Orientation.TOP_BOTTOM)
            setGradientColor("#FFFFFFFF")
            // 圆角
            setCornerRadius(DisplayMetricsUtil.dpToPx(2))

            // ---- 边框渐变 ----
            setBorderGradientDirection(GradientDrawable.Orientation.LEFT_RIGHT)
            setBorderStartColor("#28B3FF")
            setBorderEndColor("#28B3FF")
            // 同意协议回调
            setOnAgree {
                // The flag is saved before AdInit is told, so the next launch reads true in
                // initView and passes hasShowPrivacy = true to initAdForSplash.
                MMKVUtil.save("has_show_agreement", true)
                // 用户同意后初始化广告SDK
                AdInit.acceptedAgreementForSplash(application,this@SplashActivity)
            }
        }
        PrivacyDialog.createPrivacyDialog(config)

    }

    override fun updateChannel(channel: String) {
        AppInfo.updateChannel(channel)
    }

    override fun onDestroy() {
        // Passing null removes every pending post on this handler, including a delayed
        // showColdSplashOnUi, so the splash cannot start after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        LoadingUtils.closeDialog()
        mDataBinding.splashAdContainer.removeAllViews()
        loadingDialog?.dismiss()
        agreementDialog?.dismiss()
        // Stops polling if the activity closes before the network returns.
        progressTimer?.cancel()
        AdInit.onDestroyForSplash()
        super.onDestroy()
    }
    override fun initView() {
        mDataBinding.loadingLayout.loadingText.text = "正在加载中..."
        showProgressLoading()
        // Defaults to false until the agreement has been accepted once.
        val  hasShowPrivacy = MMKVUtil.get("has_show_agreement", false)
        // getUserId receives a UserIdProvider, so the user id is fetched from UserInfoManager each
        // time it is asked for rather than copied now.
        AdInit.initAdForSplash(
            application,
            hasShowPrivacy = hasShowPrivacy,
            config = AdConfig(
                channel = AppInfo.channel,
                subChannel = AppInfo.realChannel.value,
                versionName = AppInfo.versionName,
                getUserId = UserIdProvider(),
                FrontActivity ::class.java,
                SplashActivity ::class.java,
            ),
            callback = this
        )
    }
    override fun initDataObserver() {

    }

    companion object

    class UserIdProvider : AdCfgInject {
        override fun getUserId(ctx: Context): String {
            return UserInfoManager.instance.getUserId()
        }
    }

    object BusinessIdGetter : Function0<String> {
        override fun invoke(): String {
            return AdInit.businessId
        }
    }

    object FinishAllActivities : Function0<Unit> {
        override fun invoke() {
            // toList copies activityList first, so changes to that list while activities finish do
            // not affect which ones are visited.
            for (activity in ProjectConfig.activityList.toList()) {
                activity.finish()
            }
        }
    }

    // 禁用系统返回键
    override fun onBackPressed() {
    }
}
