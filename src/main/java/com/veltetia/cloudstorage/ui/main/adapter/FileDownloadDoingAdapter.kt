/*
 * Binds each in-progress download row with its file name, bytes done over total bytes, speed in
 * MB/s and a progress bar. BaseQuickAdapter calls convert once for every row it binds, and no
 * state is kept between rows.
 */
package com.veltetia.cloudstorage.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileTransferDoingBinding
import java.math.BigDecimal
import java.util.Locale
import unnamed.DownloadEntity
import unnamed.FileSizeUtil

class FileDownloadDoingAdapter :
    BaseQuickAdapter<DownloadEntity, BaseDataBindingHolder<ItemFileTransferDoingBinding>>(R.layout.item_file_transfer_doing) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemFileTransferDoingBinding>,
        item: DownloadEntity
    ) {
        val binding = holder.dataBinding ?: return
        binding.tvNickname.text = item.fileName
        binding.tvSize.text = "${FileSizeUtil.formatSize(BigDecimal(item.currentSize))}/${FileSizeUtil.formatSize(BigDecimal(item.totalSize))}"
        // Locale.CHINESE fixes how "%.1f" renders, so a speed of 3.456 shows as "3.5MB/s" whatever
        // the device locale is.
        binding.tvSpeed.text = "${String.format(Locale.CHINESE, "%.1f", item.speedMB)}MB/s"

        // The percent comes from multiplying by 100 before dividing, then toInt() drops the
        // fraction: 1023 of 2048 bytes gives 102300/2048, which shows as 49.
        val progress = (item.currentSize * 100 / item.totalSize).toInt()
        binding.progressBar.progress = progress
        LogUtil.e("FileDownloadDoingAdapter", "progress == $progress")
    }

}
