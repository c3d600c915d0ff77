/*
 * Binds each finished upload row with a preview image, the file name, the formatted size and a
 * fixed destination label. For media files, Glide loads filePath directly as the full path to the
 * local file, unlike the download rows, which join the folder and the name. Other file types get
 * the img_icon4 drawable.
 */
package com.veltetia.cloudstorage.ui.main.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileTransferFinishBinding
import java.math.BigDecimal
import unnamed.FileSizeUtil
import unnamed.FileUtils
import unnamed.UploadRecord

class FileUploadFinishAdapter :
    BaseQuickAdapter<UploadRecord, BaseDataBindingHolder<ItemFileTransferFinishBinding>>(R.layout.item_file_transfer_finish) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemFileTransferFinishBinding>,
        item: UploadRecord
    ) {
        val binding: ItemFileTransferFinishBinding = holder.dataBinding ?: return
        if (FileUtils.isMediaFile(item.fileName)) {
            Glide.with(context)
                .load(item.filePath)
                .centerCrop()
                .into(binding.ivAvatar)

        } else {
            Glide.with(context)
                .load(R.drawable.img_icon4)
                .into(binding.ivAvatar)
        }
        binding.tvNickname.text = item.fileName

        val sizeStr = FileSizeUtil.formatSize(BigDecimal(item.fileSize))
        // The destination text is always the fixed label "uploaded to: root directory" and is
        // never read from the record.
        binding.tvSize.text = "$sizeStr | 上传到：根目录"
    }
}
