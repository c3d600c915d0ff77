/*
 * Drives the account tab, which has three parts: a header showing login state, VIP status, avatar
 * and storage usage; menu rows that open screens, web pages or dialogs; and a feed ad container.
 * initView wires every click listener once and may warn that storage is full. refreshUserInfo
 * redraws the header, and it is called from the VIP-status observer, the login-success event and
 * both ad events. The ad container flAd is first set in lazyLoadData from isADFree, later toggled
 * by the add and remove events, and filled only while it has no children.
 */
package com.veltetia.cloudstorage.ui.mine.fragment

import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.jallenia.ad.util.ProjectJsonConfig
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.ToastUtil
import com.didichuxing.doraemonkit.util.ClipboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.FragmentMineBinding
import com.veltetia.cloudstorage.event.AddAdStartFeed
import com.veltetia.cloudstorage.event.LoginSuccessEvent
import com.veltetia.cloudstorage.event.RemoveAdStartFeed
import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity
import com.veltetia.cloudstorage.ui.mine.activity.AboutActivity
import com.veltetia.cloudstorage.ui.mine.activity.FeedbackActivity
import com.veltetia.cloudstorage.ui.mine.viewmodel.MineFragmentViewModel
import com.veltetia.cloudstorage.ui.vip.VipActivity
import com.veltetia.cloudstorage.ui.web.WebViewActivity

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DialogHelper
import unnamed.FileSizeUtil
import unnamed.UserInfoManager
import unnamed.gone
import unnamed.visible

class MineFragment : BaseLazyFragment<MineFragmentViewModel,FragmentMineBinding>() {

    /**
     * Feedback needs a logged-in user, and otherwise only a toast asking the user to log in
     * appears.
     */
    private fun onFeedbackClick(view: View) {
        if (UserInfoManager.isLoggedIn()) {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        } else {
            ToastUtil.showShort("请先登录")
        }
    }

    private fun onCustomerServiceClick(view: View) {

        DialogHelper.showCustomerServiceDialog(requireActivity())
    }

    private fun onAboutClick(view: View) {
        startActivity(Intent(requireContext(), AboutActivity::class.java))
    }

    /**
     * The service, privacy, personal-info and SDK rows each open WebViewActivity on a link from
     * ProjectConfig.config.
     */
    private fun onServiceClick(view: View) {
        WebViewActivity.start(requireActivity(), ProjectConfig.config.serviceLink())
    }

    private fun onPrivacyClick(view: View) {
        WebViewActivity.start(requireActivity(), ProjectConfig.config.privacyLink())
    }

    private fun onPersonalInfoClick(view: View) {
        WebViewActivity.start(requireActivity(), ProjectConfig.config.personalInfoLink())
    }


    /**
     * Reads current values from ProjectConfig.config and UserInfoManager each time and keeps no
     * state of its own, so calling it repeatedly from the observer and event handlers is harmless.
     */
    private fun refreshUserInfo() {


        mDataBinding.run {
            //vip
            if (ProjectConfig.config.isMember) {
                if (ProjectConfig.config.isOpenPay) {
                    ivAvatarVip.visible()
                } else {
                    ivAvatarVip.gone()
                }
                tvVipAction.text = "立即续费"
            } else {
                tvVipAction.text = "立即获取"
                ivAvatarVip.gone()
            }
            // The logout and delete-account buttons are visible only when logged in, and
            // logged-out users see a tap-to-login prompt instead of a name.
            if (UserInfoManager.isLoggedIn()) {
                tvExit.visible()
                tvLogout.visible()
                tvUserName.setText(UserInfoManager.getDisplayName())
            } else {
                tvUserName.setText("点击登录")
                tvExit.gone()
                tvLogout.gone()
            }
            // The login icon serves as both placeholder and error image, so a missing or failed
            // head image URL still shows a picture.
            Glide.with(ivAvatar)
                .load(
                    UserInfoManager.getHeadImageUrl()
                )
                .centerCrop()
                .error(R.drawable.ic_login)
                .placeholder(R.drawable.ic_login)
                .into(ivAvatar)

            //储存信息
            tvStorage.text =
                "${FileSizeUtil.formatSize(UserInfoManager.getUsedStorageSize())}/${FileSizeUtil.formatSize(UserInfoManager.getTotalStorageSize())}"
            // Used storage as a whole-number percentage of total, rounded half up: used 3 and
            // total 8 give 300/8 = 37.5, shown as 38. The zero check uses the integer part of the
            // total, so any total below 1 yields 0 and no division happens.
            val progress =
                if (UserInfoManager.getTotalStorageSize().toInt() == 0) 0 else UserInfoManager.getUsedStorageSize().multiply(
                    BigDecimal(
                        100
                    )
                ).divide(UserInfoManager.getTotalStorageSize(), 0, RoundingMode.HALF_UP).toInt()
            LogUtil.d("progress", progress.toString())
            storageProgress.progress = progress
        }

    }


    private fun onLoginClick(view: View) {
        // Acts only when no account is bound, and starting SmsLoginActivity is passed as a
        // callback to the login dialog rather than run directly.
        if (!UserInfoManager.isAnyAccountBound()) {
            UserInfoManager.showLoginDialog(requireContext()) {
                //跳转登录页
                startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
            }
        }
    }

    private fun onVerifyClick(view: View) {

        DialogHelper.showOkDialog(requireActivity())
    }

    private fun onSdkClick(view: View) {

        WebViewActivity.start(requireActivity(), ProjectConfig.config.sdkLink())
    }

    private fun onLogoutClick(view: View) {
        // The view model logout runs only inside the dialog's onCompleted callback, and unregister
        // below follows the same pattern.
        DialogHelper.showConfirmWithCancel(requireActivity(), onCompleted = {
            mViewModel.logout()

        })

    }


    private fun onDeleteAccountClick(view: View) {
        DialogHelper.showUnregisterDialog(requireActivity(), onCompleted = {
            mViewModel.unregister()
        })
    }

    /**
     * Copies the filing number to the clipboard, then opens the filing link by putting it under
     * the url extra instead of calling WebViewActivity.start.
     */
    private fun onFilingClick(view: View) {

        ClipboardUtils.copyText(ProjectConfig.config.filingNumber())
        ToastUtil.showShort("复制成功")
        var intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra("url", ProjectJsonConfig.filingLink())
        startActivity(intent)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun regEvent(): Boolean {
        return true
    }

    override fun initDataObserver() {

        // Each emission of the VIP status LiveData redraws the whole header, not only its VIP
        // parts.
        mViewModel.getVipStatus().observe(this){

            refreshUserInfo()
        }

    }

    override fun initView() {
        mDataBinding.run {
            ImmersionBar.with(this@MineFragment)
                .statusBarView(vStatusBar)
                .statusBarDarkFont(true)
                .init()
            itemVerify.setOnClickListener {
                onVerifyClick(it)
            }
            tvUserName.setOnClickListener {
                onLoginClick(it)
            }

            //init会员
            if (ProjectConfig.config.isOpenPay) {
                clVip.visible()
            } else {
                clVip.gone()
            }
            clVip.setOnClickListener { onVipClick(it) }
            // Avatar taps are forwarded to the user name view, so they go through the same login
            // check.
            ivAvatar.setOnClickListener { onAvatarClick(mDataBinding, it) }
            itemFeedback.setOnClickListener { onFeedbackClick(it) }

            itemCustomerService.setOnClickListener { onCustomerServiceClick(it) }
            itemAbout.setOnClickListener { onAboutClick(it) }
            itemService.setOnClickListener { onServiceClick(it) }
            itemPrivacy.setOnClickListener { onPrivacyClick(it) }
            itemPersonalInfo.setOnClickListener { onPersonalInfoClick(it) }
            itemSdk.setOnClickListener { onSdkClick(it) }
            tvExit.setOnClickListener { onLogoutClick(it) }
            tvLogout.setOnClickListener { onDeleteAccountClick(it) }
            tvFilingNumber.text = ("备案号：" + ProjectConfig.config.filingNumber())
            tvFilingNumber.setOnClickListener { onFilingClick(it) }

            // Runs only in initView, not on later refreshes: it warns when the integer part of
            // used size is nonzero and used is at least total. The message mentions upgrading only
            // when payment is open, and dismissing does nothing.
            if(UserInfoManager.getUsedStorageSize().toInt() != 0 && UserInfoManager.getUsedStorageSize() >= UserInfoManager.getTotalStorageSize()){
                DialogHelper.showConfirmDialog(
                    requireActivity(),"提醒",if(ProjectConfig.config.isOpenPay)"您的云空间不足，请删除文件或升级会员，否则无法继续上传" else "您的云空间不足，请删除文件，否则无法继续上传"
                ) {

                }
            }
        }
    }

    private fun onVipClick(view: View) {
        startActivity(Intent(requireContext(), VipActivity::class.java))
    }

    private fun onAvatarClick(mDataBinding: FragmentMineBinding, view: View) {
        mDataBinding.tvUserName.performClick()
    }
    

    /**
     * The handlers run on the main thread because they change views, and each ends by redrawing
     * the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        mDataBinding.flAd.gone()
        refreshUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // VIP info is requested on every resume, but only for logged-in users.
        if (UserInfoManager.isLoggedIn()){
            mViewModel.getVipInfo()
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        mDataBinding.flAd.visible()

        // Filling only an empty container keeps repeated add events or lazy loads from stacking a
        // second ad inside flAd.
        if (mDataBinding.flAd.childCount == 0) {
            adStartFeed(mDataBinding.flAd)
        }
        refreshUserInfo()
    }
    override fun lazyLoadData() {

        //展示信息流广告
        if (ProjectConfig.config.isADFree) {
            mDataBinding.flAd.gone()
        } else {
            mDataBinding.flAd.visible()

            if (mDataBinding.flAd.childCount == 0) {
                adStartFeed(mDataBinding.flAd)
            }
        }
    }


}
