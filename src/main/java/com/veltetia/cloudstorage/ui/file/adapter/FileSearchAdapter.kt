/*
 * Binds search results: the name with the current keyword highlighted in blue, a folder or file
 * icon, a size-and-upload-path line, the check mark and a media preview. The keyword is
 * adapter-wide state that only setKeyword changes. A new keyword takes effect only on rows bound
 * after the change, so the caller must refresh the list for visible rows to update.
 */
package com.veltetia.cloudstorage.ui.file.adapter

import android.graphics.Color
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ItemFileSearchBinding
import com.veltetia.cloudstorage.repository.bean.FileListBean
import java.math.BigDecimal
import unnamed.FileSizeUtil
import unnamed.FileUtils
import unnamed.HighlightUtils
import unnamed.gone
import unnamed.visible

class FileSearchAdapter: BaseQuickAdapter<FileListBean, BaseDataBindingHolder<ItemFileSearchBinding>>(
    R.layout.item_file_search){
    /**
     * Stays empty until setKeyword is called.
     */
    private var keyword = ""

    override fun convert(holder: BaseDataBindingHolder<ItemFileSearchBinding>, item: FileListBean) {
        val binding = holder.dataBinding
        var size = StringBuilder()
        binding?.let{

            it.tvName.setText(HighlightUtils.highlight(Color.parseColor("#28B3FF"), item.name.toString(), keyword))

            when(item.file_type){
                1-> it.ivIcon.setImageResource(R.drawable.ic_folder)
                else -> it.ivIcon.setImageResource(R.drawable.ic_result_file)
            }
            // A null or empty size shows as "0B". Any other value is parsed as a BigDecimal, which
            // throws NumberFormatException for non-numeric text.
            if (item.file_size.isNullOrEmpty()){
                size.append("0B")
            }else{
                size.append(FileSizeUtil.formatSize(BigDecimal(item.file_size.toString())))
            }
            // The info line is the size, a bar, then the upload path. A null filePath prints as
            // "null".
            var result = "$size | 上传到：${item.filePath}"

            it.tvInfo.text = result

            // The check image is set on every bind in both states, so recycled rows don't show
            // another item's selection.
            val src = if (item.check) R.drawable.all_selector else R.drawable.ic_shape
            it.ivCheck.setImageResource(src)

            if (FileUtils.isMediaFile(item.name.toString())){
                it.ivReal.visible()
                Glide.with(it.ivReal).load(item.url).centerCrop().into(it.ivReal)
            }else{
                it.ivReal.gone()
            }
        }
    }

    /**
     * Only stores the keyword and triggers no rebind.
     */
    fun setKeyword(key: String){
        keyword = key
    }
}
