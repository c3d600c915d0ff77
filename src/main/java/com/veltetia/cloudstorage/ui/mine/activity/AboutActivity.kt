/*
 * Shows a static About screen: initView sets the toolbar title and back button, then fills in the
 * version, channel and app name from AppInfo and string resources, and no view model data is
 * observed.
 */
package com.veltetia.cloudstorage.ui.mine.activity

import android.view.View

import com.jallenia.base.base.AdBaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.AppInfo
import com.veltetia.cloudstorage.databinding.ActivityAboutBinding
import com.veltetia.cloudstorage.R

class AboutActivity : AdBaseActivity<BaseViewModel<*>, ActivityAboutBinding>() {


    override fun statusBarView() = mDataBinding.toolbar.vStatusBar

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        mDataBinding.toolbar.tvTitle.setText("关于我们")
        mDataBinding.toolbar.ivBack.setOnClickListener {
            onBackClick(it)
        }
        initListener()

        // The version name gets a V prefix, so 1.2.0 is shown as V1.2.0.
        mDataBinding.tvVersion.setText("V${AppInfo.versionName}")
        mDataBinding.tvChannel.setText(AppInfo.channel)
        mDataBinding.tvAppName.setText(getString(R.string.app_name))
    }

    private fun initListener() {

    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }




    override fun initDataObserver() {
    }

}
