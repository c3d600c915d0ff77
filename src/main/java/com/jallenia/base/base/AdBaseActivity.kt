package com.jallenia.base.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.jallenia.ad.SQAdManager
import org.greenrobot.eventbus.EventBus

/**
 * Base of every screen: sets the data-binding layout of getLayoutId() as the content view
 * (mDataBinding), makes mViewModel from the first type argument, then calls initVar, initView,
 * initDataObserver and loadData in that order. With regEvent() true the screen is registered with
 * EventBus while it lives. The ad members go through SQAdManager.
 */
abstract class AdBaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AppCompatActivity() {

    lateinit var mDataBinding: DB
    lateinit var mViewModel: VM
    val mHandler = Handler(Looper.getMainLooper())

    abstract fun getLayoutId(): Int

    open fun initVar() {}

    open fun initView() {}

    open fun initDataObserver() {}

    open fun loadData() {}

    /** True registers this screen with EventBus from onCreate to onDestroy. */
    open fun regEvent(): Boolean = false

    /** The view standing for the status bar, when the layout draws under it. */
    open fun statusBarView(): View? = null

    /** True shows an interstitial ad when the screen opens. */
    open fun enterLoadInterstitialAd(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(this).get(firstTypeArgument(javaClass) as Class<VM>)
        statusBarView()?.let { ImmersionBar.with(this).statusBarView(it).statusBarDarkFont(true).init() }
        if (regEvent()) {
            EventBus.getDefault().register(this)
        }
        initVar()
        initView()
        initDataObserver()
        loadData()
        if (enterLoadInterstitialAd()) {
            adStartInterstitial()
        }
    }

    override fun onDestroy() {
        if (regEvent()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    fun requireActivity(): AppCompatActivity = this

    fun requireContext(): Context = this

    /** Puts a feed ad into adView. */
    fun adStartFeed(adView: ViewGroup) {
        SQAdManager.showFeed(this, adView)
    }

    fun adStartInterstitial(
        doAdLoaded: (() -> Unit)? = null,
        onAdDismiss: (() -> Unit)? = null,
        onAdFailed: (() -> Unit)? = null,
    ) {
        SQAdManager.showInterstitial(this, doAdLoaded, onAdDismiss, onAdFailed)
    }

    fun startRewardVideoAD(
        showLoading: Boolean = false,
        onAdShow: (() -> Unit)? = null,
        onReward: (() -> Unit)? = null,
        onAdClose: (() -> Unit)? = null,
        onAdFailed: (() -> Unit)? = null,
        preload: Boolean = false,
    ) {
        SQAdManager.showRewardVideo(this, onAdShow, onReward, onAdClose, onAdFailed)
    }

    /** The splash of a cold start; onReadyGoMain runs when it is over. */
    fun startColdLaunchSplash(activity: Activity, container: ViewGroup, onReadyGoMain: () -> Unit) {
        SQAdManager.showSplash(activity, container, false, onReadyGoMain)
    }

    /** The splash shown on return from the background; onReadyGoMain runs when it is over. */
    fun startHotLaunchSplash(activity: Activity, container: ViewGroup, onReadyGoMain: () -> Unit) {
        SQAdManager.showSplash(activity, container, true, onReadyGoMain)
    }
}
