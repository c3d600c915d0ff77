package com.veltetia.cloudstorage.ui.vip.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemVipBinding
import com.veltetia.cloudstorage.repository.bean.VipComboModel

import unnamed.ColorUtil
import unnamed.DisplayMetricsUtil
import unnamed.TextViewUtil
import unnamed.ViewUtil

class VipAdapter : BaseQuickAdapter<VipComboModel, BaseDataBindingHolder<ItemVipBinding>>(R.layout.item_vip) {
    /**
     * Starts at 0, so the first row renders as selected.
     */
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseDataBindingHolder<ItemVipBinding>, item: VipComboModel) {
        val dataBinding = holder.dataBinding
        dataBinding?.apply {
            /* binding 不为空时走这里 */
            TextViewUtil.strikeThrough(tvOriginalPrice)

            // Only the top row shows headView.
            if (holder.layoutPosition == 0) {
                ViewUtil.show(headView)
            } else {
                ViewUtil.hide(headView)
            }

            // A null price is measured as "0.00", which has 4 characters and keeps the 20 size.
            // Longer prices, such as "199.00" with 6 characters, shrink to 15. A null price is
            // still displayed as empty.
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
                // Both branches set fill, stroke colour and width, because recycled holders would
                // otherwise keep the previous row's look. If shapeBuilder is null, no styling is
                // applied.
                clRoot.shapeBuilder
                    ?.setSolidColor(ColorUtil.parseColor("#FFFBF5"))
                    ?.setStrokeColor(ColorUtil.parseColor("#ECC684"))
                    ?.setStrokeWidth(DisplayMetricsUtil.dpToPx(3))
                    ?.applyTo(clRoot)
            } else {
                clRoot.shapeBuilder
                    ?.setSolidColor(ColorUtil.parseColor("#FFFFFF"))
                    ?.setStrokeColor(ColorUtil.parseColor("#E5E5E5"))
                    ?.setStrokeWidth(DisplayMetricsUtil.dpToPx(2))
                    ?.applyTo(clRoot)


            }
        }
    }
}
