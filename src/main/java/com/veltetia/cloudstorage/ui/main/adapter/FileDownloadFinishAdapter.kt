/*
 * Binds each finished download row with a preview image, the file name, the formatted final size
 * and the folder the file was saved to. For media files, Glide decodes the saved file found by
 * joining filePath and fileName and crops it to fill the image view. Every other file type gets
 * the fixed img_icon4 drawable.
 */
package com.veltetia.cloudstorage.ui.main.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileTransferFinishBinding
import java.io.File
import java.math.BigDecimal
import unnamed.DownloadEntity
import unnamed.FileSizeUtil
import unnamed.FileUtils

class FileDownloadFinishAdapter :
    BaseQuickAdapter<DownloadEntity, BaseDataBindingHolder<ItemFileTransferFinishBinding>>(R.layout.item_file_transfer_finish) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemFileTransferFinishBinding>,
        item: DownloadEntity
    ) {
        val binding: ItemFileTransferFinishBinding = holder.dataBinding ?: return
        // Both branches load into ivAvatar, so a recycled row never keeps the previous row's
        // thumbnail.
        if (FileUtils.isMediaFile(item.fileName)) {
            Glide.with(context)
                .load(File(item.filePath, item.fileName))
                .centerCrop()
                .into(binding.ivAvatar)

        } else {
            Glide.with(context)
                .load(R.drawable.img_icon4)
                .into(binding.ivAvatar)
        }
        binding.tvNickname.text = item.fileName

        val sizeStr = FileSizeUtil.formatSize(BigDecimal(item.fileSize))
        // The label reads "downloaded to:" and is followed by the record's folder path, not by the
        // full file path.
        binding.tvSize.text = "$sizeStr | 下载到：${item.filePath}"
    }
}
