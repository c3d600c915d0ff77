/*
 * Shows a progress bar that cycles forever and starts the hot-launch splash in the binding's
 * splashAdContainer, then closes itself once that splash reports it is ready. initView starts
 * both. onDestroy closes the loading dialog and empties the ad container before the base teardown.
 * Back presses are ignored.
 */
package com.veltetia.cloudstorage.ui.splash

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.LoadingUtils
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.base.BusinessBaseActivity
import com.veltetia.cloudstorage.databinding.ActivitySplashBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FrontActivity :
    BusinessBaseActivity<BaseViewModel<*>, ActivitySplashBinding>(){
    private lateinit var adContainer: FrameLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initVar() {

    }

    override fun initView() {
        showProgressLoading()
        adContainer = findViewById(R.id.ad_container)
        // The onReadyGoMain callback only finishes this activity and opens no other screen.
        startHotLaunchSplash(this, mDataBinding.splashAdContainer,onReadyGoMain = {
            finish()
        })

    }

    override fun initDataObserver() {

    }
    private fun showProgressLoading() {
        lifecycleScope.launch {
            while (true) {
                // Adds 5 once a second and wraps around. At 95 the bar becomes 100. On the next
                // tick the value is at least 100, so it restarts from 0 and shows 5.
                mDataBinding.loadingLayout.progressBar.progress = (if (mDataBinding.loadingLayout.progressBar.progress  >= 100) {
                    0
                } else {
                    mDataBinding.loadingLayout.progressBar.progress
                }) + 5
                // 延迟1秒
                withContext(Dispatchers.IO) {
                    delay(1000) // 延迟1秒
                }

            }
        }
    }
    override fun onDestroy() {
        LoadingUtils.closeDialog()
        mDataBinding.splashAdContainer.removeAllViews()
        super.onDestroy()
    }
    // 禁用系统返回键
    override fun onBackPressed() {
    }


}
