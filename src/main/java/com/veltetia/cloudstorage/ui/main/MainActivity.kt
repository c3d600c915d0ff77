/*
 * Hosts a three-tab screen (home, files, mine) on a ViewPager2, runs a startup chain of
 * interstitial ads, a guide dialog and a privacy consent dialog, and sets up the one-click phone
 * login page. initView builds the tabs first, then wires the adapter, TabLayoutMediator, page
 * callback and tab listener, and finally starts the task chain and login setup. tabSelections is
 * shared by the page callback and fromBack and decides whether switching tabs shows an
 * interstitial. TaskChain calls back into task() for each queued TaskType, and each handled step
 * must call TaskChain.nextTask to let the chain continue. EventBus subscribers handle WeChat auth
 * results and login success.
 */
package com.veltetia.cloudstorage.ui.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.allen.library.shape.ShapeFrameLayout
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.startover.AdInit
import com.jallenia.ad.taskchain.TaskChain
import com.jallenia.ad.taskchain.TaskType
import com.jallenia.ad.taskchain.listener.TaskChainListener
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.ToastUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.base.BusinessBaseActivity
import com.veltetia.cloudstorage.databinding.ActivityMainBinding
import com.veltetia.cloudstorage.event.LoginSuccessEvent
import com.veltetia.cloudstorage.event.WXLoginEvent
import com.veltetia.cloudstorage.event.WeChatAuthEvent
import com.veltetia.cloudstorage.repository.bean.TabBean
import com.veltetia.cloudstorage.ui.file.fragment.FileFragment
import com.veltetia.cloudstorage.ui.home.fragment.HomeFragment
import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity
import com.veltetia.cloudstorage.ui.main.viewmodel.MainViewModel
import com.veltetia.cloudstorage.ui.mine.fragment.MineFragment
import com.veltetia.cloudstorage.ui.web.WebViewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AuthHelper
import unnamed.DialogHelper
import unnamed.DisplayMetricsUtil
import unnamed.FestivalTheme
import unnamed.FunctionInfo
import unnamed.GotoFileListener
import unnamed.OneClickLoginHelper
import unnamed.PrivacyConfig
import unnamed.PrivacyDialog
import unnamed.UserInfoManager
import unnamed.toColor

/**
 * Implements TaskChainListener so that TaskChain can hand each queued step to task() and report
 * the end through taskComplete().
 */
class MainActivity : BusinessBaseActivity<MainViewModel, ActivityMainBinding>(),TaskChainListener {

    /**
     * Holds the elapsedRealtime of the last back press that showed the exit hint; with 0, the
     * first press shows the hint whenever the device has been up for more than 2 seconds.
     */
    private var lastBackPressTime = 0L

    // 记录每个Tab的选中状态
    private val tabSelections = mutableListOf<Boolean>(true, false, false)
    /**
     * Filled once by setupTabs in the order home, file, mine; these indexes must line up with
     * tabSelections and with the currentItem = 1 jump in setupTabs.
     */
    private var tabs = ArrayList<TabBean>()
    /**
     * Kept as a field so setupTabs can attach the GotoFileListener before the fragment goes into
     * tabs.
     */
    private val homeFragment = HomeFragment()

    override fun getLayoutId() = R.layout.activity_main

    override fun initVar() {}

    override fun initDataObserver() {}

    /**
     * setupTabs must run before the adapter is set, because getItemCount and offscreenPageLimit
     * read tabs.size; with 3 tabs, a limit of 3 keeps every page alive.
     */
    override fun initView() {
        mDataBinding.apply {
            // 初始化数据
            setupTabs()
            // 设置ViewPager视图
            viewPager.offscreenPageLimit = tabs.size
            // 设置ViewPager适配器
            val adapter = object : FragmentStateAdapter(this@MainActivity) {
                override fun getItemCount(): Int = tabs.size
                override fun createFragment(position: Int): Fragment {
                    // Returns the fragment instance already stored in TabBean instead of creating
                    // a new one, so homeFragment keeps its listener.
                    return tabs[position].contentFragment
                }
            }
            viewPager.adapter = adapter
            // Swiping is off, so pages change only through tab taps or code such as
            // gotoFileFragment.
            viewPager.isUserInputEnabled=false//防止滑动
            // 关联TabLayout与ViewPager
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.customView = createTabView(position)

            }.attach()

            // 监听ViewPager页面切换事件
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The first visit to a tab since the last reset shows an interstitial. Example:
                // starting from [true,false,false], selecting tab 2 sets index 2 to true and shows
                // an ad, and going back to tab 2 later shows none until fromBack resets the list.
                // The empty ad callbacks leave the UI unchanged whatever the ad outcome.
                override fun onPageSelected(position: Int) {
                    tabSelections.getOrNull(position).let {
                        if (it != true) {
                            tabSelections[position] = true
                            adStartInterstitial(
                                doAdLoaded = {

                                }, onAdDismiss = {

                                }, onAdFailed = {

                                }
                            )
                        }
                    }

                }
            })

            // Keeps the custom tab view in step with the selection by toggling the text's
            // isSelected and swapping the icon from the matching TabBean; this mirrors the initial
            // state that createTabView gives to position 0.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { customView ->
                        // 获取自定义视图中的图标和文本
                        val tabPosition = tab.position
                        val tabBean = tabs[tabPosition]

                        val tabIcon = customView.findViewById<ImageView>(R.id.tab_icon)
                        val tabText = customView.findViewById<TextView>(R.id.tab_text)

                        tabText.isSelected = true

                        // 更新图标为选中状态
                        tabIcon.setImageResource(tabBean.tabIconSelected)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                    tab?.customView?.let { customView ->
                        // 获取自定义视图中的图标和文本
                        val tabPosition = tab.position
                        val tabBean = tabs[tabPosition]


                        val tabIcon = customView.findViewById<ImageView>(R.id.tab_icon)
                        val tabText = customView.findViewById<TextView>(R.id.tab_text)

                        tabText.isSelected = false

                        // 更新图标为未选中状态
                        tabIcon.setImageResource(tabBean.tabIconDefault)
                    }
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
            // 开始隐私弹窗任务链⚠️
            startPrivacyTasks()
            // Runs right after the task chain starts, not after it finishes, so the login setup
            // does not wait for the dialogs.
            setupOneClickLogin()
        }

    }

    /**
     * VIP info is requested with false here and with true after a login event; users who are not
     * logged in skip the request.
     */
    override fun loadData() {
        //获取用户信息
        if(UserInfoManager.isLoggedIn()){
            mViewModel.getVipInfo(false)
        }
    }

    /**
     * On return from background an interstitial is requested and the visited flags are reset so
     * only the current page counts as seen. Example: with currentItem 1 the list becomes
     * [false,true,false], so the next visit to tab 0 or 2 shows an ad again.
     */
    override fun fromBack() {
        super.fromBack()
        adStartInterstitial()
        tabSelections.forEachIndexed { index, _ ->
            tabSelections[index] = mDataBinding.viewPager.currentItem == index
        }
    }

    // 创建自定义Tab视图
    private fun createTabView(position: Int): View {
        // Inflated with a null parent because TabLayoutMediator attaches the view as
        // tab.customView; only position 0 starts selected, matching tabSelections[0] and the
        // pager's default page.
        val tabBean  = tabs[position]
        val view = layoutInflater.inflate(R.layout.view_tabhost, null)
        val iconView = view.findViewById<ImageView>(R.id.tab_icon)
        val textView = view.findViewById<TextView>(R.id.tab_text)
        textView.text = tabBean.tabName
        if(position == 0){
            iconView.setImageResource(tabBean.tabIconSelected)
            textView.isSelected = true
        }else{
            iconView.setImageResource(tabBean.tabIconDefault)
        }
        return view
    }

    /**
     * The order of the adds fixes the tab positions; the file tab is added second, which is why
     * the listener jumps to index 1.
     */
    private fun setupTabs(){
        homeFragment.listener = (object : GotoFileListener{
            override fun gotoFileFragment() {
                mDataBinding.viewPager.currentItem = 1
            }

        })
        tabs.add(TabBean("首页",R.drawable.ic_tab_home_default,R.drawable.ic_tab_home_selected,homeFragment))
        tabs.add(TabBean("文件",R.drawable.ic_tab_file_default,R.drawable.ic_tab_file_selected,FileFragment()))
        tabs.add(TabBean("我的",R.drawable.ic_tab_mine_default,R.drawable.ic_tab_mine_selected,MineFragment()))
    }

    /**
     * Only events of type 1 are handled: a non-empty code starts the WeChat login, and an empty
     * code posts WXLoginEvent(false) so listeners learn the login did not proceed; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WeChatAuthEvent) {
        if(event.code.isNotEmpty() && event.type==1){
            mViewModel.wechatLogin(event.code)
        }else if(event.type==1){
            EventBus.getDefault().post(WXLoginEvent(false))
        }
    }

    /**
     * Exits on a second press within 2000 ms. Example: a press at 10000 ms shows the toast, a
     * press at 11500 ms finishes, while a press at 12500 ms would show the toast again and restart
     * the window. super is not called, so the default back behavior never runs.
     */
    override fun onBackPressed() {
        // 获取当前系统开机到现在的毫秒数
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtil.showShort("再按一次退出应用")
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    /**
     * Builds the ordered step list from two saved flags and the ad settings. Fresh install with
     * ads on: INTERSTITIAL_1, CUSTOM_1, INTERSTITIAL_2, PRIVACY. Guide done but agreement not
     * shown: INTERSTITIAL_1, PRIVACY, INTERSTITIAL_3. Both done: INTERSTITIAL_1 only.
     * INTERSTITIAL_3 is not guarded by the ad condition.
     */
    private fun startPrivacyTasks() {

        val isAgreementShow = MMKVUtil.get("has_show_agreement", false)
        val hasTouchGuideDialog = MMKVUtil.get("IS_TOUCH_GUIDE_DIALOG", false)

        val tasks = mutableListOf<TaskType>()
        // The same three-part ad condition guards INTERSTITIAL_1 and INTERSTITIAL_2.
        if (!ProjectConfig.config.isADFree() && !SQAdManager.isOnlySplashAd() && !ProjectConfig.removeAdFeed) {
            tasks.add(TaskType.INTERSTITIAL_1)
        }

        if(!hasTouchGuideDialog){
            //显示点击引导弹窗

            tasks.add(TaskType.CUSTOM_1)


            if (!ProjectConfig.config.isADFree() && !SQAdManager.isOnlySplashAd() && !ProjectConfig.removeAdFeed) {
                tasks.add(TaskType.INTERSTITIAL_2)
            }

        }

        if(!isAgreementShow){
            tasks.add(TaskType.PRIVACY)


            if (hasTouchGuideDialog) {
                tasks.add(TaskType.INTERSTITIAL_3)
            }
        }

        // Tasks must be registered before startTask, and this activity is passed as the listener
        // that receives each step.
        TaskChain.setTask(this,tasks,this)
        TaskChain.startTask(this)
    }
    /**
     * Only PRIVACY and CUSTOM_1 get handling here; for any other type this method does nothing.
     */
    override fun task(type: TaskType) {

        if (type == TaskType.PRIVACY) {
            val dialogBuilder = PrivacyConfig(this)
            dialogBuilder.setTitle("用户协议和隐私政策")
            dialogBuilder.setSpringFestival(FestivalTheme.isSpringFestival())
            dialogBuilder.setShowAd(true)
            dialogBuilder.setBusinessId(fun(): String { return AdInit.businessId })
            dialogBuilder.setFeatures(
                arrayListOf(
                    FunctionInfo("权限使用", "我们在您使用应用时需要您授权一些相关权限如：悬浮窗权限、存储权限。在使用对应具体功能业务时才会弹出对应权限授权弹窗。", R.drawable.icon_privacy_warnning),
                    FunctionInfo("隐私保护", "我们承诺保护您的个人信息，并采取合理的安全措施，以防止未经授权的访问、使用或泄露。\n我们将遵守适用的法律法规，并定期更新我们的隐私政策以适应新的法律要求。", R.drawable.icon_privacy_protect)
                )
            )
            dialogBuilder.setTitleColor("#CC070417")
            dialogBuilder.setLinkColor("#28B3FF")
            dialogBuilder.setTitleImage(if (FestivalTheme.isSpringFestival()) R.drawable.ic_privacy_title_spring else R.drawable.ic_privacy_title)
            dialogBuilder.setButtonBackground(if (FestivalTheme.isSpringFestival()) R.drawable.shape_btn_privacy_spring else R.drawable.shape_btn_privacy)
            dialogBuilder.setOnServiceClick { WebViewActivity.start(this@MainActivity, ProjectConfig.config.serviceLink()) }
            dialogBuilder.setOnPrivacyClick { WebViewActivity.start(this@MainActivity, ProjectConfig.config.privacyLink()) }
            dialogBuilder.setOnDismiss {

            }
            // When the dialog's ad container is ready, a feed ad is loaded into it.
            dialogBuilder.setOnAdViewReady { adView: ShapeFrameLayout ->

                adStartFeed(adView = adView)

            }
            dialogBuilder.setBackgroundColor("#FFFFFFFF")
            dialogBuilder.setGradientDirection(GradientDrawable.Orientation.TOP_BOTTOM)
            dialogBuilder.setGradientColor("#FFFFFFFF")
            dialogBuilder.setBorderWidth(DisplayMetricsUtil.dpToPx(2))
            dialogBuilder.setBorderGradientDirection(GradientDrawable.Orientation.LEFT_RIGHT)
            dialogBuilder.setBorderStartColor("#28B3FF")
            dialogBuilder.setBorderEndColor("#28B3FF")
            // Saving the flag first means the next launch skips PRIVACY and INTERSTITIAL_3; the
            // chain advances only on agree, because setOnDismiss is empty.
            dialogBuilder.setOnAgree {
                MMKVUtil.save("has_show_agreement", true)
                TaskChain.nextTask(this@MainActivity, type)
            }

            // The dialog is shown only after every builder setting above has been applied.
            PrivacyDialog.createPrivacyDialog(dialogBuilder)
        } else if(type == TaskType.CUSTOM_1){

            //显示点击引导弹窗
            DialogHelper.showGuideDialog(this@MainActivity,
                onGet = {
                    MMKVUtil.save("IS_TOUCH_GUIDE_DIALOG", true)
                    startRewardVideoAD(onReward = {
                        TaskChain.nextTask(this@MainActivity, type)
                    })
                },
                onClose = {
                    TaskChain.nextTask(requireActivity(), type)
                }
            )

        }
    }

    /**
     * Nothing runs once the final task finishes.
     */
    override fun taskComplete() {

    }

    override fun regEvent()=true

    /**
     * Refreshes VIP info with true after a login, but only if UserInfoManager confirms the
     * session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        //获取用户信息
        if(UserInfoManager.isLoggedIn()) mViewModel.getVipInfo(true)
    }

    /**
     * Service time is fetched on every resume; the empty callback ignores the result.
     */
    override fun onResume() {
        super.onResume()
        UserInfoManager.fetchServiceTime {

        }

    }

    /**
     * Starts one-click login with three callbacks: the token callback passes its value to
     * doOneClickLogin, whose completion calls onResume() to fetch service time again; the second
     * opens AuthHelper login, and the third opens SMS login.
     */
    private fun setupOneClickLogin() {

        OneClickLoginHelper.startLogin(requireContext(),
            ProjectConfig.config.aliMobileOneClickLoginKey(),
            {

                // The login result is handed to the view model; this callback only re-runs
                // onResume once it completes.
                mViewModel.doOneClickLogin(it){
                    onResume()
                }

            },

            {
                //其它登录方式
                AuthHelper(requireContext()).startLogin("login")

            },
            {
                //切换账号
               startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
            }
        )



        // Vertical offsets keep the page order top to bottom: number at 240, login button at 336,
        // switch-account link at 396, privacy line at 480. The checkbox starts unchecked through
        // setPrivacyState(false).
        val builder   = AuthUIConfig.Builder()
            .setAppPrivacyOne("《服务协议》", ProjectConfig.config.serviceLink())
            .setAppPrivacyTwo("《隐私条款》", ProjectConfig.config.privacyLink())
            .setAppPrivacyColor("#666666".toColor(), "#28B3FF".toColor())
            .setUncheckedImgPath("icon_confirm_default")
            .setCheckedImgPath("icon_privacy_check_strict")
            .setPrivacyOffsetY(480)
            .setNavHidden(true)//导航栏隐藏
            .setLogoHidden(false)//logo隐藏
            .setLogoImgPath("icon_app_logo")//logo图片
            .setLogoWidth(100)//logo宽
            .setLogoHeight(100)//logo高
            .setSloganHidden(true)
            .setSwitchAccHidden(false)//切换账号
            .setSwitchOffsetY(396)
            .setPrivacyState(false)
            .setCheckboxHidden(false)
            .setCheckBoxHeight(15)
            .setCheckBoxWidth(15)
            .setLogBtnWidth(260)
            .setLogBtnHeight(50)
            .setPageBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.login_bg, null))
            .setLogBtnOffsetY(336)
            .setLightColor(true)
            .setLogBtnText("本机号码一键登录")
            .setSwitchAccText("其他手机号登录")
            .setStatusBarColor(Color.TRANSPARENT)
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            .setWebNavTextSize(20)
            .setNumberSize(28)
            .setNumberColor(Color.parseColor("#333333"))
            .setNumFieldOffsetY(240)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
        val config = builder.setPageBackgroundDrawable(ColorDrawable(Color.parseColor("#F8F8F8")))
            .create()
        // The UI config is set before buildOtherLoginView adds its custom view to the same login
        // page.
        OneClickLoginHelper.setUIConfig(config)
        buildOtherLoginView()

    }

    /**
     * Builds an "other login methods" label with an arrow under it, centered horizontally and
     * placed 113 dp above the bottom of the auth page body.
     */
    private fun buildOtherLoginView() {

        val root = FrameLayout(requireContext())
        val moveView = LinearLayout(requireContext());
        val otherLoginText = TextView(requireContext())
        otherLoginText.text = "其他登录方式"
        otherLoginText.setTextColor(Color.parseColor("#333333"))

        val arrowView = ImageView(requireContext())
        arrowView.setPadding(0, DisplayMetricsUtil.dpToPx(8), 0, 0)
        arrowView.setImageResource(R.drawable.icon_arrow_gray)

        moveView.addView(otherLoginText)
        moveView.addView(arrowView)
        root.addView(moveView)

        //其他登录方式
        moveView.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveView.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM);
        moveView.setOrientation(LinearLayout.VERTICAL);
        // The cast works because the FrameLayout.LayoutParams set just above extends
        // MarginLayoutParams; the params are set again so the new bottom margin takes effect.
        val moveParams = moveView.getLayoutParams() as ViewGroup.MarginLayoutParams
        moveParams.bottomMargin = DisplayMetricsUtil.dpToPx(113)
        moveView.setLayoutParams(moveParams);
        root.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //自定义授权页控件
        val customViewConfig = AuthRegisterViewConfig.Builder()
            .setView(root)
            .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY).build()
        // The arrow, not the whole row, is passed as clickView, and its click opens the same
        // AuthHelper login as the "other methods" callback.
        OneClickLoginHelper.addCustomView(
            config = customViewConfig,
            clickView = arrowView,
            onClick = {
                AuthHelper(requireContext()).startLogin("login")
            }
        )
    }

}
