/*
 * Drives a phone and code login screen whose agreement checkbox gates login, code sending and the
 * AuthHelper login. A 60-second countdown that re-posts itself each second disables resending
 * while it runs. Login and code sending go through the view model, and its codeSent and
 * loginSuccess data start the countdown and open MainActivity. A WeChatAuthEvent of type 1 with a
 * non-empty code closes the screen.
 */
package com.veltetia.cloudstorage.ui.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View

import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.base.BusinessBaseActivity
import com.veltetia.cloudstorage.databinding.ActivitySmsLoginBinding
import com.veltetia.cloudstorage.event.WeChatAuthEvent
import com.veltetia.cloudstorage.ui.login.viewmodel.SmsLoginActivityViewModel
import com.veltetia.cloudstorage.ui.main.MainActivity
import com.veltetia.cloudstorage.ui.web.WebViewActivity

import java.util.regex.Pattern

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AuthHelper
import unnamed.setOnClickDelayListener
import unnamed.showDrawableLeft
import unnamed.span
import unnamed.text
import unnamed.toColor

class SmsLoginActivity :
    BusinessBaseActivity<SmsLoginActivityViewModel, ActivitySmsLoginBinding>() {


    /**
     * Starts false on each launch, so the user must tick the agreement text before any login path
     * is allowed.
     */
    private var agreedToTerms = false
    /**
     * Time of the last send-code tap, refreshed even on ignored taps, so steady tapping keeps
     * being ignored.
     */
    private var lastSendTime = 0L

    override fun initView() {
        with(mDataBinding) {
            toolbar.ivBack.setOnClickListener { onBackPressed() }
            toolbar.tvTitle.text = ""
            tvAgreement.text = span {
                text("已阅读并同意")
                span("《用户协议》") {
                    foregroundColor("#C83D02".toColor())
                    onClick {
                        WebViewActivity.start(requireActivity(), ProjectConfig.config.serviceLink())
                    }
                }
                text("和")
                span("《隐私政策》") {
                    foregroundColor("#C83D02".toColor())
                    onClick {
                        WebViewActivity.start(requireActivity(), ProjectConfig.config.privacyLink())
                    }
                }
            }.build()
            // Both agreement links are set to open WebViewActivity with the matching ProjectConfig
            // link.
            tvAgreement.setOnClickListener {
                // After a tap on a link span, LinkMovementMethod leaves that span selected. This
                // early return keeps link taps from also toggling the checkbox.
                if (tvAgreement.selectionStart != tvAgreement.selectionEnd) return@setOnClickListener
                agreedToTerms = !agreedToTerms
                tvAgreement.showDrawableLeft(if (agreedToTerms) R.drawable.icon_check_box_select else R.drawable.icon_check_box_default)
            }

            tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            // Hides the highlight that the link selection would otherwise paint.
            tvAgreement.highlightColor = Color.TRANSPARENT
            loginButton.setOnClickListener {
                //登录
                if (agreedToTerms) {
                    if (phoneInput.text.toString().isEmpty()) {
                        ToastUtil.showShort("请输入验证码")
                        return@setOnClickListener
                    }
                    // Login needs agreement, a non-empty phoneInput and an 11-digit codeInput that
                    // passes matchesPhonePattern. The two texts are passed to login in this order.
                    if (matchesPhonePattern(codeInput.text.toString())) {
                        mViewModel.login(
                            codeInput.text.toString(),
                            phoneInput.text.toString()
                        )
                    } else {
                        ToastUtil.showShort("请输入正确的手机号")
                    }
                } else {
                    ToastUtil.showShort("请先勾选同意相关协议")
                }
            }

            // Tapping clearIcon starts AuthHelper's login only once the terms box is ticked.
            clearIcon.setOnClickListener {
                //微信登录
                if (agreedToTerms) AuthHelper(requireContext()).startLogin("login")
                else ToastUtil.showShort("请先勾选同意相关协议")
            }
            initListener()
        }
    }

    /**
     * Equals 60 only while no countdown runs, which is what the send-tap guard tests.
     */
    private var countdownSeconds = 60
    /**
     * Set when the view model reports a sent code and cleared when the countdown ends.
     */
    private var codeSent = false

    @SuppressLint("SetTextI18n")
    private fun updateCountdown() {
        // From 60 the label shows 60S down to 1S, one step a second, then resets to its idle text
        // and value on the following tick.
        if (countdownSeconds == 0) {
            mDataBinding.tvSendSms.text = "获取"
            codeSent = false
            countdownSeconds = 60
        } else {
            mDataBinding.tvSendSms.text = "${countdownSeconds}S"
            countdownSeconds--
            mDataBinding.tvSendSms.postDelayed({ updateCountdown() }, 1000)
        }
    }

    private fun initListener() {
        mDataBinding.apply {
            tvSendSms.setOnClickDelayListener {
                // Ignore rapid repeated taps and taps while the countdown is running
                if (System.currentTimeMillis() - lastSendTime < 500L || countdownSeconds < 60) {
                    lastSendTime = System.currentTimeMillis()
                    return@setOnClickDelayListener
                }
                lastSendTime = System.currentTimeMillis()
                if (!matchesPhonePattern(codeInput.text.toString())) {
                    ToastUtil.showShort("请输入正确的手机号")
                    return@setOnClickDelayListener
                }
                if (!codeSent) {
                    mViewModel.sendMsg(codeInput.text.toString())
                }
            }
        }
    }


    /**
     * The length check comes before the regex, which also needs 13 to 19 as the first two digits.
     * For example, 13812345678 passes, while 12812345678 and any 10-digit input fail.
     */
    private fun matchesPhonePattern(input: String): Boolean {
        if (input.isNotEmpty() && input.length == 11) {
            val regex = "^(13|14|15|16|17|18|19)\\d{9}\$"
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(input)
            return matcher.matches()
        } else {
            return false
        }
    }

    override fun initDataObserver() {
        mViewModel.getCodeSent().observe(this) {
            // The first tick drops countdownSeconds to 59 at once, so send taps are blocked from
            // this moment.
            updateCountdown()
            codeSent = true
            mDataBinding.phoneInput.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        mViewModel.getLoginSuccess().observe(this) {
            // Opens MainActivity in a new task and finishes this screen, so Back does not return
            // here.
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_sms_login

    override fun regEvent(): Boolean = true

    /**
     * EventBus delivers this on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WeChatAuthEvent) {
        // An empty code or any other type leaves the screen open.
        if (event.code.isNotEmpty()) {
            when (event.type) {
                1 -> {
                    finish()
                }
            }
        }
    }
    override fun statusBarView(): View? {
        return mDataBinding.toolbar.vStatusBar
    }
}
