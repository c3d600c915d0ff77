/*
 * Runs a membership purchase screen: three plan cards are filled from the view model's plan
 * LiveData, and the pay button sends the view model's current combo to payment. The plan 1
 * observer also selects and highlights its card, so the first plan becomes the default. Payment
 * results come back in two ways: LiveData (the WeChat order to launch, the Alipay outcome) and
 * EventBus subscribers (WeChat pay, WeChat login, Alipay). Success shows a wait toast and leaves
 * through finishWithResult. initView must read the "from" extra before any exit path, and it ends
 * by asking the view model to load plans, which fires the observers.
 */
package com.veltetia.cloudstorage.ui.vip

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.allen.library.shape.ShapeConstraintLayout
import com.jallenia.base.base.AdBaseActivity
import com.jallenia.base.config.AppInfo
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ActivityVipBinding
import com.veltetia.cloudstorage.event.WXLoginEvent
import com.veltetia.cloudstorage.event.WeChatAuthEvent
import com.veltetia.cloudstorage.event.ZFBResultEvent
import com.veltetia.cloudstorage.repository.bean.VipComboModel
import com.veltetia.cloudstorage.ui.main.MainActivity
import com.veltetia.cloudstorage.ui.vip.viewmodel.VipActivityViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuthHelper
import unnamed.showDrawableLeft
import unnamed.span
import unnamed.toColor
import unnamed.UserInfoManager
import unnamed.setOnClickDelayListener

/**
 * Reads the boolean "from" extra: when true, back navigates to MainActivity.
 */
class VipActivity : AdBaseActivity<VipActivityViewModel, ActivityVipBinding>() {

    /**
     * Set once in initView from the "from" extra; finishWithResult reads it to choose between
     * opening MainActivity and a plain back.
     */
    private var fromMain = false
    /**
     * Only launchLogin writes this, resetting it to null; payments take their combo from
     * mViewModel.currentCombo.
     */
    private var selectedCombo: VipComboModel? = null

    companion object {}

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun regEvent() = true

    override fun statusBarView(): View = mDataBinding.I

    override fun enterLoadInterstitialAd(): Boolean = true

    override fun initDataObserver() {
        // ── Package 1 ──
        mViewModel.plan1.observe(this) { data ->
            refreshPayButtonText()
            // Only the plan 1 observer selects its combo and highlights a card, so plan 1 is
            // preselected when data arrives; plans 2 and 3 only render text.
            mViewModel.selectCombo(data)
            highlightSelectedPlan(mDataBinding.b)
            mDataBinding.y.text = formatPlanLabel(data)
            // Strike-through
            mDataBinding.u.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // The unit price below divides the price by 30 and rounds half-up to one decimal, e.g.
            // 59.9 / 30 = 1.9966… shown as "2.0元/天".
            mDataBinding.u.text = "原价：￥${data.fake_price}"
            // Unit price: price / 30 days
            mDataBinding.r.text =
                BigDecimal(data.price).divide(BigDecimal(30), 1, RoundingMode.HALF_UP).toString() +
                    "元/天"
        }

        // ── Package 2 ──
        mViewModel.plan2.observe(this) { data ->
            mDataBinding.z.text = formatPlanLabel(data)
            // Strike-through
            mDataBinding.v.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Divided by 3 and rounded half-up to one decimal, e.g. 89 / 3 = 29.666… shown as
            // "29.7元/月".
            mDataBinding.v.text = "原价：￥${data.fake_price}"
            // Unit price: price / 3 months
            mDataBinding.s.text =
                BigDecimal(data.price).divide(BigDecimal(3), 1, RoundingMode.HALF_UP).toString() +
                    "元/月"
        }

        // ── Package 3 ──
        mViewModel.plan3.observe(this) { data ->
            mDataBinding.A.text = formatPlanLabel(data)
            // Strike-through
            mDataBinding.w.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Divided by 12 with the same rounding, e.g. 68 / 12 = 5.666… shown as "5.7元/月".
            mDataBinding.w.text = "原价：￥${data.fake_price}"
            // Unit price: price / 12 months
            mDataBinding.t.text =
                BigDecimal(data.price).divide(BigDecimal(12), 1, RoundingMode.HALF_UP).toString() +
                    "元/月"
        }

        // ── WeChat pay order ──
        mViewModel.wechatPayResult.observe(this) { data ->
            val req = PayReq()
            // Each PayReq field is copied one-to-one from the order data the view model emits.
            req.appId = data.appid
            req.nonceStr = data.noncestr
            req.packageValue = data.`package`
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.sign = data.sign
            req.timeStamp = data.timestamp

            // The outcome of this request comes back later as a WeChatAuthEvent, handled in
            // onPaySuccessEvent.
            AuthHelper(requireActivity()).sendWechatPay(req)
        }

        // ── Alipay result ──
        mViewModel.alipayResult.observe(this) { success ->
            if (success) {
                // Success mirrors the WeChat path: wait toast, then leave; failure or cancel shows
                // an interstitial instead.
                LogUtil.d("zfj", "支付宝支付成功")
                ToastUtil.showLong("请稍后，将会在5-10s内更新会员信息")
                finishWithResult()
            } else {
                LogUtil.d("zfj", "支付宝支付失败或者取消支付")
                showPayFailureAd()
            }
        }
    }

    override fun initView() {
        // ── Back button ──
        mDataBinding.g.setOnClickListener { onBackClick(it) }

        // "from" extra: back should navigate to MainActivity
        fromMain = intent.getBooleanExtra("from", false)

        // ── Payment type ──
        mDataBinding.h.setImageResource(R.drawable.date_select)
        // These icons start in the auto-renew state, but the performClick below switches at once
        // to one-time pay, so one-time pay is the default and the view model gets
        // setAutoRenew(false).
        mDataBinding.f.setImageResource(R.drawable.date_unselect)

        mDataBinding.j.setOnClickListener { selectAutoRenew(it) }
        mDataBinding.i.setOnClickListener { selectOneTimePay(it) }
        mDataBinding.i.performClick()

        // ── Open membership ──
        mDataBinding.x.setOnClickDelayListener {
            // Channel "004": the agreement checkbox must be ticked
            if (AppInfo.channel == "004" && !mDataBinding.o.isSelected) {
                ToastUtil.showShort("请勾选会员协议")
                return@setOnClickDelayListener
            }
            // The checks run in order: no bound account leads to login; a member whose vipType is
            // 4 is stopped; otherwise pay directly when logged in, or through payWithLogin.
            val userInfo = UserInfoManager
            if (userInfo.isAnyAccountBound()) {
                if (ProjectConfig.config.isMember() && userInfo.getMemberInfo()?.vipType == 4) {
                    ToastUtil.showShort("您已经是永久会员")
                    return@setOnClickDelayListener
                }
                if (mViewModel.isLoggedIn()) {
                    mViewModel.pay(mViewModel.currentCombo, false)
                } else {
                    mViewModel.payWithLogin(this, mViewModel.currentCombo, false)
                }
            } else {
                // The login result returns as a WXLoginEvent, whose handler repeats the pay step.
                launchLogin()
            }
        }

        // ── Package selection ──
        mDataBinding.b.setOnClickListener { onPlan1Click(it) }
        // Each plan handler returns early until its LiveData has a value, so taps before loading
        // do nothing.
        mDataBinding.c.setOnClickListener { onPlan2Click(it) }
        mDataBinding.d.setOnClickListener { onPlan3Click(it) }

        // ── Channel "004": agreement checkbox ──
        if (AppInfo.channel == "004") {
            // Only channel "004" gets the checkbox drawable and the toggle; other channels still
            // show the agreement text, and the pay check does not look at it.
            mDataBinding.o.showDrawableLeft(R.drawable.selector_hw_agreement_bg)
            mDataBinding.o.setOnClickListener { onAgreementClick(it) }
        }
        mDataBinding.o.text = span {
            span("开通会员即表示同意") { }
            // MemberLinkSpan is the only clickable segment. LinkMovementMethod below lets it
            // receive taps, and the transparent highlight removes the tap background.
            span("《会员协议》", MemberLinkSpan(this@VipActivity))
        }
        mDataBinding.o.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.o.highlightColor = Color.TRANSPARENT

        // ── Pay hint ──
        mDataBinding.p.text = span {
            span("注: 购买会员后如果需要修改昵称可在") {
                // All three segments use the same color, so the hint reads as one styled line.
                foregroundColor("#28B3FF".toColor())
            }
            span("【会员中心】") {
                foregroundColor("#28B3FF".toColor())
            }
            span("进行修改") {
                foregroundColor("#28B3FF".toColor())
            }
        }
        mDataBinding.p.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.p.highlightColor = Color.TRANSPARENT

        // ── Load plans ──
        mViewModel.loadPlans()
    }

    // ────────────────────────────── Helpers ──────────────────────────────

    /**
     * Format plan display text: "<price>/<storage>GB"
     */
    private fun formatPlanLabel(data: VipComboModel?): String {
        // A null model yields "/nullGB", since the storage template prints null. A model with
        // price 30 and storage_size 100 gives "30/100GB".
        val price = data?.price ?: ""
        val storage = "${data?.storage_size}GB"
        return "$price/$storage"
    }

    /**
     * All three cards are reset to white first and the chosen one is painted last, so exactly one
     * card shows the highlight color.
     */
    private fun highlightSelectedPlan(selected: ShapeConstraintLayout) {
        mDataBinding.b.shapeBuilder?.setSolidColor("#ffffff".toColor())
            ?.into(mDataBinding.b)
        mDataBinding.c.shapeBuilder?.setSolidColor("#ffffff".toColor())
            ?.into(mDataBinding.c)
        mDataBinding.d.shapeBuilder?.setSolidColor("#ffffff".toColor())
            ?.into(mDataBinding.d)
        selected.shapeBuilder?.setSolidColor("#28B3FF".toColor())
            ?.into(selected)
    }

    /**
     * Rebuilds the same fixed label each time; it is called after every plan change and after a
     * successful login.
     */
    private fun refreshPayButtonText() {
        mDataBinding.x.text = span {
            span("立即开通") { }
        }
            .build()
    }

    /**
     * The h and f icons always mirror each other, and the view model flag follows the chosen
     * option.
     */
    private fun selectAutoRenew(v: View) {
        mDataBinding.h.setImageResource(R.drawable.date_select)
        mDataBinding.f.setImageResource(R.drawable.date_unselect)
        mViewModel.setAutoRenew(true)
    }

    private fun selectOneTimePay(v: View) {
        mDataBinding.h.setImageResource(R.drawable.date_unselect)
        mDataBinding.f.setImageResource(R.drawable.date_select)
        mViewModel.setAutoRenew(false)
    }

    private fun onBackClick(v: View) {
        // Routes the on-screen back button through the same logic as the system back.
        onBackPressed()
    }

    override fun onBackPressed() {
        // Because of this override, system back also honors fromMain.
        finishWithResult()
    }

    private fun finishWithResult() {
        // Opened with the "from" flag: go to MainActivity instead of a plain back
        if (fromMain) {
            // The screen starts MainActivity, finishes itself and applies a fade. The else branch
            // calls super.onBackPressed directly, because calling the overridden method would loop
            // back here.
            startActivity(Intent(requireActivity(), MainActivity::class.java))
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            super.onBackPressed()
        }
    }

    private fun onPlan1Click(v: View) {
        // Reads the plan already delivered to the observer; selectCombo updates the combo that the
        // pay button sends.
        val data = mViewModel.plan1.value ?: return
        mViewModel.selectCombo(data)
        highlightSelectedPlan(mDataBinding.b)
        refreshPayButtonText()
    }

    private fun onPlan2Click(v: View) {
        val data = mViewModel.plan2.value ?: return
        mViewModel.selectCombo(data)
        highlightSelectedPlan(mDataBinding.c)
        refreshPayButtonText()
    }

    private fun onPlan3Click(v: View) {
        val data = mViewModel.plan3.value ?: return
        mViewModel.selectCombo(data)
        highlightSelectedPlan(mDataBinding.d)
        refreshPayButtonText()
    }

    private fun onAgreementClick(v: View) {
        // The pay check for channel "004" reads this selected state.
        mDataBinding.o.isSelected = !mDataBinding.o.isSelected
    }

    private fun launchLogin() {
        selectedCombo = null
        // Opens the login flow; its outcome arrives through onWXLoginSuccessEvent.
        AuthHelper(requireContext()).startLogin("login")
    }

    private fun showLoginFailureAd() {
        // Posting to the view's queue defers the interstitial until the current event handling is
        // done; both ad callbacks are empty.
        mDataBinding.x.post {
            showLoginInterstitial(this)
        }
    }

    private fun showLoginInterstitial(activity: VipActivity) {
        activity.adStartInterstitial({ }, { })
    }

    private fun showPayFailureAd() {
        // Same deferral as the login-failure path, used by the Alipay and WeChat pay failure
        // branches.
        mDataBinding.x.post {
            showPayFailureInterstitial(this)
        }
    }

    private fun showPayFailureInterstitial(activity: VipActivity) {
        activity.adStartInterstitial({ }, { })
    }

    // ────────────────────────────── EventBus listeners ──────────────────────────────

    /**
     * WeChat payment success/failure callback
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: WeChatAuthEvent) {
        // Only events with type 3 are handled here, and errCode 0 counts as success; other types
        // are ignored.
        if (event.type == 3) {
            if (event.errCode == 0) {
                LogUtil.d("zfj", "微信支付成功")
                ToastUtil.showLong("请稍后，将会在5-10s内更新会员信息")
                finishWithResult()
            } else {
                LogUtil.d("zfj", "微信支付失败或者取消支付")
                showPayFailureAd()
            }
        }
    }

    /**
     * WeChat login success/failure callback
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginSuccessEvent(event: WXLoginEvent) {
        // After a successful login the screen repeats the pay step of the button, without checking
        // the agreement or membership again.
        if (event.success) {
            refreshPayButtonText()
            if (mViewModel.isLoggedIn()) {
                mViewModel.pay(mViewModel.currentCombo, false)
            } else {
                mViewModel.payWithLogin(this, mViewModel.currentCombo, false)
            }
        } else {
            LogUtil.d("zfj", "微信登录失败")
            showLoginFailureAd()
        }
    }

    /**
     * Alipay result callback
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZfbPaySuccessEvent(event: ZFBResultEvent) {
        // No field of the event is read: each ZFBResultEvent shows the wait toast and leaves the
        // screen.
        ToastUtil.showLong("请稍后，将会在5-10s内更新会员信息")
        finishWithResult()
    }
}
