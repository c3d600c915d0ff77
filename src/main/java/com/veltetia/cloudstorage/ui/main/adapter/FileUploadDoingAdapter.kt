package com.veltetia.cloudstorage.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileTransferDoingBinding
import java.math.BigDecimal
import java.util.Locale
import unnamed.FileSizeUtil
import unnamed.UploadTask
import unnamed.visible

class FileUploadDoingAdapter :
    BaseQuickAdapter<UploadTask, BaseDataBindingHolder<ItemFileTransferDoingBinding>>(R.layout.item_file_transfer_doing) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemFileTransferDoingBinding>,
        item: UploadTask
    ) {
        val binding = holder.dataBinding ?: return
        binding.tvNickname.text = item.fileName
        binding.tvSize.text = "${FileSizeUtil.formatSize(BigDecimal(item.currentSize))}/${FileSizeUtil.formatSize(BigDecimal(item.totalSize))}"
        binding.tvSpeed.text = "${String.format(Locale.CHINESE, "%.1f", item.speed).replace("-", "")}MB/s"

        val progress = (item.currentSize * 100 / item.totalSize).toInt()
        binding.progressBar.progress = progress
        LogUtil.e("FileDownloadDoingAdapter", "progress == $progress")

        val iconRes = if (item.isPaused) {
            R.drawable.ic_download_play
        } else {
            R.drawable.ic_download_pause
        }
        binding.btnIv.visible()
        binding.btnIv.setImageResource(iconRes)
    }

}
