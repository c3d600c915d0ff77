package com.veltetia.cloudstorage.ui.mine.activity

import android.view.View
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.base.BusinessBaseActivity
import com.veltetia.cloudstorage.databinding.ActivityFeedbackBinding
import com.veltetia.cloudstorage.ui.mine.viewmodel.FeedbackViewModel

/** The feedback form: the text and a way to reach the user go to the server; then the screen closes. */
class FeedbackActivity : BusinessBaseActivity<FeedbackViewModel, ActivityFeedbackBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun statusBarView(): View? = mDataBinding.toolbar.vStatusBar

    override fun initView() {
        mDataBinding.toolbar.tvTitle.text = "意见反馈"
        mDataBinding.toolbar.ivBack.setOnClickListener { onBackPressed() }
        mDataBinding.tvSubmit.setOnClickListener {
            val content = mDataBinding.etContent.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtil.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            mViewModel.submitFeedback(content, mDataBinding.etContact.text.toString().trim())
        }
    }

    override fun initDataObserver() {
        mViewModel.successData.observe(this) {
            ToastUtil.showShort("提交成功")
            finish()
        }
    }
}
