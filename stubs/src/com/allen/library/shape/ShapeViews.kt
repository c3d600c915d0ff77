// Stand-in for SuperTextView's shape views (not served): views whose shapeBuilder paints a solid colour, stroke and corner radius as their background.
package com.allen.library.shape

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class ShapeBuilder {
    private var solid = Color.TRANSPARENT
    private var stroke = Color.TRANSPARENT
    private var strokeWidthPx = 0
    private var radius = 0f

    fun setSolidColor(color: Int): ShapeBuilder = apply { solid = color }
    fun setStrokeColor(color: Int): ShapeBuilder = apply { stroke = color }
    fun setStrokeWidth(px: Int): ShapeBuilder = apply { strokeWidthPx = px }
    fun solidColor(color: Int): ShapeBuilder = setSolidColor(color)
    fun strokeColor(color: Int): ShapeBuilder = setStrokeColor(color)
    fun strokeWidth(px: Int): ShapeBuilder = setStrokeWidth(px)
    fun cornerRadius(px: Float): ShapeBuilder = apply { radius = px }

    /** Sets the shape as the view's background. */
    fun applyTo(view: View) {
        view.background = GradientDrawable().apply {
            setColor(solid)
            setStroke(strokeWidthPx, stroke)
            cornerRadius = radius
        }
    }

    fun into(view: View) = applyTo(view)
}

class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}

class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}

class ShapeRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
