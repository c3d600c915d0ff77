package unnamed

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import com.allen.library.shape.ShapeFrameLayout

/**
 * What PrivacyDialog.createPrivacyDialog shows and does: the texts, colours, icons and shapes of
 * the agreement dialog, and its actions. Sizes are in px; colours are "#RRGGBB"/"#AARRGGBB".
 */
class PrivacyConfig(val activity: Activity) {
    private val density = activity.resources.displayMetrics.density

    // ---- texts ----
    /** The heading (setTitle); null shows the default wording. */
    var agreementText: String? = null
        private set
    var welcomeTitle: String? = null
        private set
    var agreeTextColor: String? = null
        private set
    var titleColor: String? = null
        private set
    var plainTextColor = "#666666"
        private set
    var linkColor = "#28B3FF"
        private set
    /** Text on the agree area and button. */
    var primaryTextColor = "#FFFFFFFF"
        private set
    var permissionItems: List<FunctionInfo> = emptyList()
        private set
    /** Shown after the welcome title (the business id). */
    var extraText: () -> String = { "" }
        private set

    // ---- which version, icons ----
    /** The full version (black-listed channel) needs the box ticked before Agree works. */
    var isFullVersion = false
        private set
    var checkedIcon = 0
        private set
    var uncheckedIcon = 0
        private set
    var cancelable = false
        private set
    var logoResId = 0
        private set
    var titleImage = 0
        private set
    var buttonBackground = 0
        private set
    var isSpringFestival = false
        private set
    var showAd = false
        private set

    // ---- agree area / button ----
    var allowSolidColor = "#28B3FF"
        private set
    var allowStrokeColor = "#28B3FF"
        private set
    var allowStrokeWidth = 0
        private set
    var allowCornerRadius = 24 * density
        private set
    var allowMarginStart = 0
        private set
    var allowMarginEnd = 0
        private set

    // ---- refuse button ----
    var refuseSolidColor = "#FFFFFFFF"
        private set
    var refuseStrokeColor = "#FFDDDDDD"
        private set
    var refuseStrokeWidth = (1 * density).toInt()
        private set
    var refuseCornerRadius = 24 * density
        private set
    var refuseMarginStart = 0
        private set
    var refuseMarginEnd = 0
        private set
    var refuseTextColor = "#999999"
        private set
    var isRefuseTextCustom = false
        private set

    // ---- the box at the bottom ----
    var bottomSolidColor = "#FFFFFFFF"
        private set
    var bottomStrokeColor = "#FFFFFFFF"
        private set
    var bottomStrokeWidth = 0
        private set
    var bottomCornerRadius = 0f
        private set
    var gradientDirection = GradientDrawable.Orientation.TOP_BOTTOM
        private set
    var gradientColor = "#FFFFFFFF"
        private set
    var borderGradientDirection = GradientDrawable.Orientation.LEFT_RIGHT
        private set
    var borderEndColor = "#FFFFFFFF"
        private set

    // ---- actions ----
    var onAgree: () -> Unit = {}
        private set
    var onRefuse: () -> Unit = {}
        private set
    var onAgreementClick: () -> Unit = {}
        private set
    var onPrivacyClick: () -> Unit = {}
        private set
    var onDismiss: () -> Unit = {}
        private set
    /** Gets the frame where an ad may be shown. */
    var adContentCallback: (ShapeFrameLayout) -> Unit = {}
        private set

    fun setTitle(title: String) { agreementText = title }
    fun setBlackChannel(black: Boolean) { isFullVersion = black }
    fun setCancelable(cancelable: Boolean) { this.cancelable = cancelable }
    fun setBusinessId(provider: () -> String) { extraText = provider }
    fun setLogoResId(resId: Int) { logoResId = resId }
    fun setFeatures(features: List<FunctionInfo>) { permissionItems = features }
    fun setTitleColor(color: String) { titleColor = color }
    fun setLinkColor(color: String) { linkColor = color }
    fun setButtonColor(color: String) { allowSolidColor = color; allowStrokeColor = color }
    fun setButtonBackground(resId: Int) { buttonBackground = resId }
    fun setTitleImage(resId: Int) { titleImage = resId }
    fun setSpringFestival(spring: Boolean) { isSpringFestival = spring }
    fun setShowAd(show: Boolean) { showAd = show }
    fun setCheckedIcon(resId: Int) { checkedIcon = resId }
    fun setUncheckedIcon(resId: Int) { uncheckedIcon = resId }
    fun setOnServiceClick(action: () -> Unit) { onAgreementClick = action }
    fun setOnPrivacyClick(action: () -> Unit) { onPrivacyClick = action }
    fun setOnExit(action: () -> Unit) { onRefuse = action }
    fun setOnDismiss(action: () -> Unit) { onDismiss = action }
    fun setOnAdViewReady(callback: (ShapeFrameLayout) -> Unit) { adContentCallback = callback }
    fun setOnAgree(action: () -> Unit) { onAgree = action }
    fun setBackgroundColor(color: String) { bottomSolidColor = color }
    fun setGradientDirection(direction: GradientDrawable.Orientation) { gradientDirection = direction }
    fun setGradientColor(color: String) { gradientColor = color }
    fun setCornerRadius(px: Int) { bottomCornerRadius = px.toFloat() }
    fun setBorderWidth(px: Int) { bottomStrokeWidth = px }
    fun setBorderGradientDirection(direction: GradientDrawable.Orientation) { borderGradientDirection = direction }
    fun setBorderStartColor(color: String) { bottomStrokeColor = color }
    fun setBorderEndColor(color: String) { borderEndColor = color }
}
