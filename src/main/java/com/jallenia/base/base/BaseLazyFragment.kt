package com.jallenia.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jallenia.ad.SQAdManager
import org.greenrobot.eventbus.EventBus

/**
 * Base of the tabs and lists: inflates the data-binding layout of getLayoutId() (mDataBinding),
 * makes mViewModel from the first type argument, calls initView and initDataObserver once the view
 * is made, and lazyLoadData on the first onResume. With regEvent() true the fragment is registered
 * with EventBus while it lives. The ad members go through SQAdManager.
 */
abstract class BaseLazyFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : Fragment() {

    lateinit var mDataBinding: DB
    lateinit var mViewModel: VM
    private var isLoaded = false

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initDataObserver() {}

    /** Runs once, when the fragment is first shown. */
    open fun lazyLoadData() {}

    /** True registers this fragment with EventBus from onCreate to onDestroy. */
    open fun regEvent(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(firstTypeArgument(javaClass) as Class<VM>)
        if (regEvent()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataBinding.lifecycleOwner = viewLifecycleOwner
        initView()
        initDataObserver()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            lazyLoadData()
        }
    }

    override fun onDestroy() {
        if (regEvent()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /** Puts a feed ad into adView. */
    fun adStartFeed(adView: ViewGroup) {
        SQAdManager.showFeed(requireActivity(), adView)
    }

    fun startRewardVideoAD(
        showLoading: Boolean = false,
        onAdShow: (() -> Unit)? = null,
        onReward: (() -> Unit)? = null,
        onAdClose: (() -> Unit)? = null,
        onAdFailed: (() -> Unit)? = null,
        preload: Boolean = false,
    ) {
        SQAdManager.showRewardVideo(requireActivity(), onAdShow, onReward, onAdClose, onAdFailed)
    }
}
