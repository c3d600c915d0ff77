/*
 * Binds each in-progress upload row like the download rows and adds a pause/resume button. The
 * fragment registers btn_iv as a child click view and reads the same paused flag to choose between
 * pausing and resuming. That keeps the icon shown here in step with the action the tap performs.
 */
package com.veltetia.cloudstorage.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileTransferDoingBinding
import java.math.BigDecimal
import java.util.Locale
import unnamed.FileSizeUtil
import unnamed.UploadRecord
import unnamed.visible

class FileUploadDoingAdapter :
    BaseQuickAdapter<UploadRecord, BaseDataBindingHolder<ItemFileTransferDoingBinding>>(R.layout.item_file_transfer_doing) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemFileTransferDoingBinding>,
        item: UploadRecord
    ) {
        val binding = holder.dataBinding ?: return
        binding.tvNickname.text = item.fileName
        binding.tvSize.text = "${FileSizeUtil.formatSize(BigDecimal(item.currentSize))}/${FileSizeUtil.formatSize(BigDecimal(item.totalSize))}"
        // Any minus sign is stripped from the formatted text, so a speed of -2.0 is shown as
        // "2.0MB/s".
        binding.tvSpeed.text = "${String.format(Locale.CHINESE, "%.1f", item.speedMb).replace("-", "")}MB/s"

        // A totalSize of zero or less shows 0% instead of dividing. Otherwise 300 of 1200 bytes
        // gives 30000/1200 = 25.
        val progress = if (item.totalSize > 0) (item.currentSize * 100 / item.totalSize).toInt() else 0
        binding.progressBar.progress = progress
        LogUtil.e("FileDownloadDoingAdapter", "progress == $progress")

        // The icon shows the action a tap will take: a paused upload shows play, and an active
        // upload shows pause.
        val iconRes = if (item.paused) {
            R.drawable.ic_download_play
        } else {
            R.drawable.ic_download_pause
        }
        // The button is made visible on every bind. The download adapter shares this layout but
        // never touches btnIv.
        binding.btnIv.visible()
        binding.btnIv.setImageResource(iconRes)
    }

}
