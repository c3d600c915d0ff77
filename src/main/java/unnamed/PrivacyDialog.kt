/*
 * Builds and shows a full-screen, non-cancelable privacy consent dialog whose texts, colors,
 * shapes and callbacks come from a PrivacyConfig. createPrivacyDialog inflates the binding, fills
 * the shared title, link text and permission list, then inflates one of two stubs depending on
 * isFullVersion. It hands that view to bindContent, which wires the agree and refuse controls.
 * Agreeing calls onAgree and dismisses; refusing calls onRefuse, dismisses and ends the process.
 * Color strings go through Color.parseColor, so a malformed value throws while the dialog is being
 * built.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.allen.library.shape.ShapeLinearLayout
import com.allen.library.shape.ShapeTextView
import com.dramero.privacy_dialog.R
import com.dramero.privacy_dialog.databinding.DialogPrivacy5Binding
import kotlin.system.exitProcess

object PrivacyDialog {
    /**
     * Wires the inflated stub view in one of two ways. In the full version the allow button
     * accepts only after the user ticks the checkbox. In the compact version one tap on the allow
     * area or on the checkbox agrees, after a 700 ms pause that shows the checked icon. Both
     * versions start the checkbox on uncheckedIcon.
     */
    private fun bindContent(view: View, dialog: Dialog, privacyConfig: PrivacyConfig) {
        view.findViewById<TextView>(R.id.B).apply {
            text = span {
                // Only the lead-in span changes with the version; the bracketed spans run the same
                // agreement and privacy callbacks as the link text in the dialog body.
                if (!privacyConfig.isFullVersion) {
                    span("已阅读并同意") {
                        foregroundColor(Color.parseColor(privacyConfig.plainTextColor))
                    }
                } else {
                    span("查看完整版") {
                        foregroundColor(Color.parseColor(privacyConfig.plainTextColor))
                    }
                }
                span("《服务协议》") {
                    foregroundColor(Color.parseColor(privacyConfig.linkColor))
                    onClick {
                        privacyConfig.onAgreementClick()
                    }
                }
                span("及") {
                    foregroundColor(Color.parseColor(privacyConfig.plainTextColor))
                }
                span("《隐私协议》") {
                    foregroundColor(Color.parseColor(privacyConfig.linkColor))
                    onClick {
                        privacyConfig.onPrivacyClick()
                    }
                }
            }
            movementMethod = LinkMovementMethod.getInstance() // 必须设置才能点击
            // Clears the highlight drawn behind a link span while it is pressed.
            highlightColor = Color.TRANSPARENT
        }

        val disagreeButton = view.findViewById<ShapeTextView>(R.id.D)
        val ivCheckbox = view.findViewById<ImageView>(R.id.g).apply {
            setImageResource(privacyConfig.uncheckedIcon)
        }
        if (privacyConfig.isFullVersion) {
            // The tick state lives only in this local, which both the checkbox toggle and the
            // allow listener capture, so it starts unticked each time the dialog is built.
            var isCheckPrivacy = false
            view.findViewById<ShapeTextView>(R.id.C).apply {
                setTextColor(Color.parseColor(privacyConfig.primaryTextColor))
                shapeBuilder
                    ?.solidColor(Color.parseColor(privacyConfig.allowSolidColor))
                    ?.strokeColor(Color.parseColor(privacyConfig.allowStrokeColor))
                    ?.strokeWidth(privacyConfig.allowStrokeWidth)
                    ?.cornerRadius(privacyConfig.allowCornerRadius)
                    ?.applyTo(this)
                // The cast requires the button's parent to be a LinearLayout, otherwise it throws
                // ClassCastException; only the horizontal margins come from the config, and top
                // and bottom stay as laid out.
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    setMarginsRelative(
                        privacyConfig.allowMarginStart,
                        topMargin,
                        privacyConfig.allowMarginEnd,
                        bottomMargin
                    )
                }

            }
            view.findViewById<View>(R.id.j).apply {
                setOnClickListener {
                    isCheckPrivacy = !isCheckPrivacy
                    ivCheckbox.setImageResource(if (isCheckPrivacy) privacyConfig.checkedIcon else privacyConfig.uncheckedIcon)
                }
            }
            view.findViewById<ShapeTextView>(R.id.C).apply {
                setOnClickListener {
                    // Without the tick the tap only shows a toast, and the dialog stays open
                    // because it cannot be cancelled any other way.
                    if (isCheckPrivacy) {
                        privacyConfig.onAgree()
                        dialog.dismiss()
                    } else {
                        Toast.makeText(view.context, "请先阅读并同意协议", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            disagreeButton.apply {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    setMarginsRelative(
                        privacyConfig.refuseMarginStart,
                        topMargin,
                        privacyConfig.refuseMarginEnd,
                        bottomMargin
                    )
                }
                shapeBuilder
                    ?.solidColor(Color.parseColor(privacyConfig.refuseSolidColor))
                    ?.strokeColor(Color.parseColor(privacyConfig.refuseStrokeColor))
                    ?.strokeWidth(privacyConfig.refuseStrokeWidth)
                    ?.cornerRadius(privacyConfig.refuseCornerRadius)
                    ?.applyTo(this)
                setTextColor(Color.parseColor(privacyConfig.refuseTextColor))
                setOnClickListener {
                    privacyConfig.onRefuse()
                    dialog.dismiss()
                    // exitProcess ends the process right after onRefuse returns, so onRefuse must
                    // finish its work synchronously; anything it posts to run later never runs.
                    exitProcess(0)
                }
            }
        } else {
            view.findViewById<ShapeLinearLayout>(R.id.m).apply allowView@{
                val tvTitle = view.findViewById<TextView>(R.id.s)
                val tvContent = view.findViewById<TextView>(R.id.r)
                val primaryColor = Color.parseColor(privacyConfig.primaryTextColor)
                tvTitle.setTextColor(primaryColor)
                // Keeps the title's RGB at alpha 200 of 255, about 78 percent opacity; for #333333
                // this gives #C8333333.
                tvContent.setTextColor(
                    Color.argb(
                        200,
                        Color.red(primaryColor),
                        Color.green(primaryColor),
                        Color.blue(primaryColor)
                    )
                )
                // Each shape chain is null-safe, so a null shapeBuilder leaves the view with its
                // layout-defined shape instead of failing.
                shapeBuilder
                    ?.solidColor(Color.parseColor(privacyConfig.allowSolidColor))
                    ?.strokeColor(Color.parseColor(privacyConfig.allowStrokeColor))
                    ?.strokeWidth(privacyConfig.allowStrokeWidth)
                    ?.cornerRadius(privacyConfig.allowCornerRadius)
                    ?.applyTo(this)
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = privacyConfig.allowMarginStart
                    marginEnd = privacyConfig.allowMarginEnd
                }
                setOnClickListener {
                    // The first tap is the agreement: a second one within the delay queues no more.
                    setOnClickListener(null)
                    ivCheckbox.apply {
                        setImageResource(privacyConfig.checkedIcon)
                        // Posted on the checkbox, so onAgree and dismiss run on the UI thread 700
                        // ms after the tap, while the checked icon stays visible.
                        postDelayed({
                            privacyConfig.onAgree()
                            dialog.dismiss()
                        }, 700)
                    }
                }
                // A tap on the checkbox goes through the allow layout's click handling, so both
                // targets agree the same way; once the first tap clears that listener,
                // performClick does nothing further.
                ivCheckbox.setOnClickListener {
                    this@allowView.performClick()
                }
            }
            disagreeButton.apply {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    setMarginsRelative(
                        privacyConfig.refuseMarginStart,
                        topMargin,
                        privacyConfig.refuseMarginEnd,
                        bottomMargin
                    )
                }
                shapeBuilder
                    ?.solidColor(Color.parseColor(privacyConfig.refuseSolidColor))
                    ?.strokeColor(Color.parseColor(privacyConfig.refuseStrokeColor))
                    ?.strokeWidth(privacyConfig.refuseStrokeWidth)
                    ?.cornerRadius(privacyConfig.refuseCornerRadius)
                    ?.applyTo(this)
                setTextColor(Color.parseColor(privacyConfig.refuseTextColor))
                setOnClickListener {
                    privacyConfig.onRefuse()
                    dialog.dismiss()
                    exitProcess(0) // 立即退出应用
                }
                // Unless the config marks the refuse text as custom, the compact version replaces
                // the layout text with its default exit label.
                if (!privacyConfig.isRefuseTextCustom) {
                    text = "退出"
                }
            }
        }
    }

    /**
     * Returns the dialog already shown. A fresh binding per call means each stub is inflated at
     * most once; the !! would throw if the stub had already been inflated.
     */
    fun createPrivacyDialog(privacyConfig: PrivacyConfig): Dialog {
        val dialog = Dialog(privacyConfig.activity, R.style.a)

        // 初始化布局
        val binding = DialogPrivacy5Binding.inflate(privacyConfig.activity.layoutInflater)


        binding.bottomLayout.shapeBuilder
            ?.solidColor(Color.parseColor(privacyConfig.bottomSolidColor))
            ?.strokeColor(Color.parseColor(privacyConfig.bottomStrokeColor))
            ?.strokeWidth(privacyConfig.bottomStrokeWidth)
            ?.cornerRadius(privacyConfig.bottomCornerRadius)
            ?.applyTo(binding.bottomLayout)

        val currentAppName = privacyConfig.activity.resources.getString(R.string.app_name)

        // Null config texts fall back to built-in defaults, and both text colors default to
        // #333333.
        binding.agreeText.text = privacyConfig.agreementText ?: "用户协议及隐私条款"
        binding.titleText.text = privacyConfig.welcomeTitle ?: "欢迎您使用${currentAppName}! "


        binding.agreeText.setTextColor(Color.parseColor(privacyConfig.agreeTextColor ?: "#333333"))
        binding.titleText.setTextColor(Color.parseColor(privacyConfig.titleColor ?: "#333333"))

        // Link spans need LinkMovementMethod, set just below, for their onClick handlers to
        // receive taps.
        binding.contentText.text = span {
            text("我们将通过")
            span("《用户协议》") {
                foregroundColor(Color.parseColor(privacyConfig.linkColor))
                onClick {
                    privacyConfig.onAgreementClick()
                }
            }
            text("和")
            span("《隐私政策》") {
                foregroundColor(Color.parseColor(privacyConfig.linkColor))
                onClick {
                    privacyConfig.onPrivacyClick()
                }
            }
            text(" 帮助您了解我们为您提供的服务，以及收集、处理个人信息的方式。")
        }
        binding.contentText.movementMethod = LinkMovementMethod.getInstance()

        // 1. 首先设置权限说明部分
        binding.policyText.text = buildString {
            // The header has no trailing newline, so the first permission line follows it
            // directly.
            append("${currentAppName}稍后会向您申请获取相关权限，在此，我们会对一些重要权限做说明，请您仔细审阅并理解。")
        }
        // Each permission item appends one line built from getName and getFunction, ending in a
        // newline. Two items give the header followed by two lines; an empty list leaves only the
        // header.
        privacyConfig.permissionItems.forEach {
            binding.policyText.text = binding.policyText.text.toString() +
                    "* 我们会申请${it.getName()}权限信息，申请该权限是为了${it.getFunction()}，提供应用功能服务；\n"
        }

        // 2. 处理额外文本
        val extraText = privacyConfig.extraText()
        if (extraText.isNotEmpty()) {
            // The extra text reaches the title only when welcomeTitle is null, because a
            // configured title wins; an empty extraText leaves the title set above.
            binding.titleText.text = privacyConfig.welcomeTitle ?: "欢迎您使用${currentAppName}! ($extraText)"
        }

        //开始构建
        val contentView = if (privacyConfig.isFullVersion) {
            // Only the chosen stub is inflated, and bindContent searches for ids inside that view
            // alone, so each stub layout must hold the ids its branch looks up.
            binding.secondStub.viewStub!!.inflate().apply {
                visibility = View.VISIBLE
            }
        } else {
            binding.firstStub.viewStub!!.inflate().apply {
                visibility = View.VISIBLE
            }
        }
        bindContent(contentView, dialog, privacyConfig)

        // 4. 设置广告内容
        privacyConfig.adContentCallback(binding.shapeFrame)
        dialog.setContentView(binding.root)

        // The window is stretched to match its parent once shown, so the dialog covers the whole
        // screen rather than the style's default size.
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        dialog.apply {
            // Neither outside touches nor the back key dismiss the dialog, which leaves the agree
            // and refuse paths as the only ways to close it.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
        return dialog
    }
}
