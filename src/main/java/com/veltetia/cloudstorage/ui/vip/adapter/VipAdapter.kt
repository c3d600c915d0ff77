/*
 * Binds VipComboModel items into item_vip rows, showing title, price and a struck-through original
 * price. Row 0 also shows a header view, long prices get smaller text, and the row at
 * selectedPosition gets a cream fill with a 3dp gold border while other rows get white with a 2dp
 * grey border.
 */
package com.veltetia.cloudstorage.ui.vip.adapter

import android.graphics.Paint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemVipBinding
import com.veltetia.cloudstorage.repository.bean.VipComboModel

import unnamed.DisplayMetricsUtil
import unnamed.gone
import unnamed.toColor
import unnamed.visible

class VipAdapter : BaseQuickAdapter<VipComboModel, BaseDataBindingHolder<ItemVipBinding>>(R.layout.item_vip) {
    /**
     * Adapter position of the highlighted plan; starting at 0 highlights the first row.
     */
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseDataBindingHolder<ItemVipBinding>, item: VipComboModel) {
        val dataBinding = holder.dataBinding
        // If the binding is null the row is left untouched; the strike-through flag is OR-ed on
        // every bind.
        dataBinding?.apply {
            /* binding 不为空时走这里 */
            tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            if (holder.layoutPosition == 0) {
                headView.visible()
            } else {
                headView.gone()
            }

            // A null price counts as "0.00"; e.g. "99.00" (5 chars) gets 20f, while "128.00" (6
            // chars) gets 15f.
            if ((item.price ?:"0.00").length > 5) {
                tvPrice.textSize = 15f
            } else {
                tvPrice.textSize = 20f
            }
            tvTitle.setText(item.title?:"")
            tvPrice.setText(item.price?:"")
            tvOriginalPrice.setText("￥${item.fake_price}")

            /**
             * 选中状态
             */
            if (selectedPosition == holder.layoutPosition) {
                // Each builder call is null-safe, so a null shapeBuilder leaves the background
                // unchanged.
                clRoot.shapeBuilder
                    ?.setSolidColor("#FFFBF5".toColor())
                    ?.setStrokeColor("#ECC684".toColor())
                    ?.setStrokeWidth(DisplayMetricsUtil.dpToPx(3))
                    ?.applyTo(clRoot)
            } else {
                clRoot.shapeBuilder
                    ?.setSolidColor("#FFFFFF".toColor())
                    ?.setStrokeColor("#E5E5E5".toColor())
                    ?.setStrokeWidth(DisplayMetricsUtil.dpToPx(2))
                    ?.applyTo(clRoot)


            }
        }
    }
}
